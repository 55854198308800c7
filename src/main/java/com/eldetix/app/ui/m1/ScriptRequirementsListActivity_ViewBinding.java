/*
 * Binds the list activity's views by id and routes clicks. The constructor fills refreshLayout and
 * recyclerView on the target and wires one view's clicks to target.onClick through a debouncing
 * listener. unbind reverses this and may run only once; a second call throws.
 */
package com.eldetix.app.ui.m1;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ScriptRequirementsListActivity_ViewBinding implements Unbinder {

    public ScriptRequirementsListActivity target;

    public View onClickView;

    public ScriptRequirementsListActivity_ViewBinding(ScriptRequirementsListActivity target, View source) {
        this.target = target;
        target.refreshLayout = Utils.findRequiredViewAsType(source, 2131230737, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, 2131230730, "field 'recyclerView'", RecyclerView.class);
        // The source parameter is reused to hold the clickable view once both fields are looked
        // up.
        source = Utils.findRequiredView(source, 2131231178, "method 'onClick'");
        this.onClickView = source;
        source.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ScriptRequirementsListActivity target = this.target;
        if (target != null) {
            this.target = null;
            target.refreshLayout = null;
            target.recyclerView = null;
            // The listener captures the target, so removing it stops the view from keeping the
            // activity reachable.
            this.onClickView.setOnClickListener(null);
            this.onClickView = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
