/*
 * Connects M4_YpAppFragment to its inflated layout. The constructor looks up seven required views
 * by id into the fragment's fields and attaches click listeners to four of them; each listener
 * forwards to the fragment's onClick. unbind reverses this by nulling the fields and detaching the
 * listeners, and it may be called only once per binding.
 */
package com.eldetix.app.ui.weltatro.yunpanfragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.eldetix.app.R;
import com.eldetix.app.common.view.NoScrollListview;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class M4_YpAppFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which is how a second unbind is detected.
     */
    public M4_YpAppFragment target;

    /**
     * These four click targets are kept so that unbind can detach their listeners.
     */
    public View btnShareView;
    public View btnDelView;
    public View ivSelectView;
    public View tvSelectNumView;

    public M4_YpAppFragment_ViewBinding(final M4_YpAppFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent from source or the view is of another
        // type, so a layout missing any of these views fails at bind time.
        target.noScrollListview = Utils.findRequiredViewAsType(source, R.id.noScrollListview, "field 'noScrollListview'", NoScrollListview.class);
        target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
        target.layout_bottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layout_bottom'", RelativeLayout.class);
        target.iv_select = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'iv_select'", ImageView.class);
        target.tv_selectNum = Utils.findRequiredViewAsType(source, R.id.tv_selectNum, "field 'tv_selectNum'", TextView.class);
        target.btn_del = Utils.findRequiredViewAsType(source, R.id.btn_del, "field 'btn_del'", Button.class);
        target.btn_share = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'btn_share'", Button.class);
        // The share button is looked up a second time as a plain View so a listener can be
        // attached to it.
        view = Utils.findRequiredView(source, R.id.btn_share, "method 'onClick'");
        btnShareView = view;
        // DebouncingOnClickListener drops further taps that arrive before the current one has been
        // handled, then hands the view to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_del, "method 'onClick'");
        btnDelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_select, "method 'onClick'");
        ivSelectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_selectNum, "method 'onClick'");
        tvSelectNumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        M4_YpAppFragment target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the fragment's view fields are null, so code that touches them must run only
        // while the fragment is bound.
        target.noScrollListview = null;
        target.tv_empty = null;
        target.layout_bottom = null;
        target.iv_select = null;
        target.tv_selectNum = null;
        target.btn_del = null;
        target.btn_share = null;

        // Detaching the listeners stops the views from holding references back to the fragment.
        btnShareView.setOnClickListener(null);
        btnShareView = null;
        btnDelView.setOnClickListener(null);
        btnDelView = null;
        ivSelectView.setOnClickListener(null);
        ivSelectView = null;
        tvSelectNumView.setOnClickListener(null);
        tvSelectNumView = null;
    }
}
