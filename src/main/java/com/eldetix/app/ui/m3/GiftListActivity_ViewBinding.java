/*
 * Binds four GiftListActivity fields: the refresh layout, the list, the buy-phone layout and its
 * text view. It forwards clicks on iv_back and layout_buyPhone to onClick through debouncing
 * listeners, and unbind reverses this once.
 */
package com.eldetix.app.ui.m3;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldetix.app.R;

public class GiftListActivity_ViewBinding implements Unbinder {
    public GiftListActivity target;

    public View buyPhoneView;
    public View backView;

    public GiftListActivity_ViewBinding(final GiftListActivity target, View source) {
        this.target = target;

        View view;
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        // layout_buyPhone is bound here as a field and looked up again below as a click source;
        // both lookups use the same id and return the same view.
        target.layout_buyPhone = Utils.findRequiredViewAsType(source, R.id.layout_buyPhone, "field 'layout_buyPhone'", LinearLayout.class);
        target.tv_buyPhone = Utils.findRequiredViewAsType(source, R.id.tv_buyPhone, "field 'tv_buyPhone'", TextView.class);
        // iv_back is only a click source; the activity holds no field for it.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_buyPhone, "method 'onClick'");
        buyPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        GiftListActivity target = this.target;
        // The null check makes unbind single-use: target is cleared right after it, so a second
        // call throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.recyclerView = null;
        target.layout_buyPhone = null;
        target.tv_buyPhone = null;

        // The anonymous listeners capture target, so detaching them from the kept views stops
        // those views from holding the activity.
        backView.setOnClickListener(null);
        backView = null;
        buyPhoneView.setOnClickListener(null);
        buyPhoneView = null;
    }
}
