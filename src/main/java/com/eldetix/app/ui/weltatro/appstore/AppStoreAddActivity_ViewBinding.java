/*
 * Binds AppStoreAddActivity's views. The constructor looks up the three EditTexts by id and stores
 * them in the activity's fields, then routes taps on back, select and submit to the activity's
 * onClick. It keeps those three views so unbind can detach their listeners and null every
 * reference. Each lookup throws if the layout lacks the id or the view has the wrong type.
 */
package com.eldetix.app.ui.weltatro.appstore;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldetix.app.R;

public class AppStoreAddActivity_ViewBinding implements Unbinder {
    public AppStoreAddActivity target;
    public View viewBack;
    public View viewSelect;
    public View viewSubmit;

    public AppStoreAddActivity_ViewBinding(final AppStoreAddActivity target, View source) {
        this.target = target;

        View view;
        target.ed_name = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'ed_name'", EditText.class);
        target.ed_url = Utils.findRequiredViewAsType(source, R.id.ed_url, "field 'ed_url'", EditText.class);
        target.ed_remark = Utils.findRequiredViewAsType(source, R.id.ed_remark, "field 'ed_remark'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        viewBack = view;
        // DebouncingOnClickListener ignores a tap that arrives before the previous one has been
        // dispatched, so a rapid double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_select, "method 'onClick'");
        viewSelect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
        viewSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        AppStoreAddActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ed_name = null;
        target.ed_url = null;
        target.ed_remark = null;

        // Listeners are detached before the view references are dropped, so a later tap cannot
        // reach the released activity.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewSelect.setOnClickListener(null);
        viewSelect = null;
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
    }
}
