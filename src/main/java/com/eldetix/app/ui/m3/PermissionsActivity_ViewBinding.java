/*
 * Fills the activity's three Switch fields from the layout and gives four views a debounced
 * listener that calls onClick. Each clickable view is kept in a field so unbind can detach it.
 * unbind also nulls the switch fields and may run only once.
 */
package com.eldetix.app.ui.m3;

import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PermissionsActivity_ViewBinding implements Unbinder {
    public PermissionsActivity target;
    public View view2131231178;
    public View view2131230947;
    public View view2131230948;
    public View view2131230949;

    public PermissionsActivity_ViewBinding(PermissionsActivity target, View source) {
        this.target = target;
        // Each lookup throws if the id is absent or the view is not a Switch, so the layout must
        // contain all three.
        target.s1 = Utils.findRequiredViewAsType(source, 2131231141, "field 's1'", Switch.class);
        target.s2 = Utils.findRequiredViewAsType(source, 2131231142, "field 's2'", Switch.class);
        target.s3 = Utils.findRequiredViewAsType(source, 2131231143, "field 's3'", Switch.class);
        // Four clickable ids follow the same pattern; onClick receives the view and decides by its
        // id.
        View view = Utils.findRequiredView(source, 2131231178, "method 'onClick'");
        this.view2131231178 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, 2131230947, "method 'onClick'");
        this.view2131230947 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, 2131230948, "method 'onClick'");
        this.view2131230948 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, 2131230949, "method 'onClick'");
        this.view2131230949 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy lets the switch fields be cleared after this.target is nulled; a second
        // call sees null and throws.
        PermissionsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.s1 = null;
        target.s2 = null;
        target.s3 = null;
        // The switches' change listeners set in initData are not touched here; only the four click
        // listeners are removed.
        this.view2131231178.setOnClickListener(null);
        this.view2131231178 = null;
        this.view2131230947.setOnClickListener(null);
        this.view2131230947 = null;
        this.view2131230948.setOnClickListener(null);
        this.view2131230948 = null;
        this.view2131230949.setOnClickListener(null);
        this.view2131230949 = null;
    }
}
