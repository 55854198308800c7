/*
 * Binds OrderHistoryActivity's refresh layout and recycler view fields and routes its one
 * clickable view to onClick through a debounced listener; unbind undoes this once.
 */
package com.eldetix.app.ui.m3;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OrderHistoryActivity_ViewBinding implements Unbinder {
    public OrderHistoryActivity target;
    public View view2131231178;

    public OrderHistoryActivity_ViewBinding(OrderHistoryActivity target, View source) {
        this.target = target;
        target.refreshLayout = Utils.findRequiredViewAsType(source, 2131230737, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, 2131230730, "field 'recyclerView'", RecyclerView.class);
        // Only this view gets a listener; the refresh layout and recycler view are looked up as
        // fields alone.
        View view = Utils.findRequiredView(source, 2131231178, "method 'onClick'");
        this.view2131231178 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        OrderHistoryActivity target = this.target;
        // Throws on a second unbind, since the first one sets target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.refreshLayout = null;
        target.recyclerView = null;
        // Removing the listener drops the view's path to the activity held by the anonymous
        // listener.
        this.view2131231178.setOnClickListener(null);
        this.view2131231178 = null;
    }
}
