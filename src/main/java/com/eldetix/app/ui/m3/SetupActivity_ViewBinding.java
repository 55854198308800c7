/*
 * Gives three views of SetupActivity's layout debounced listeners that call its onClick, storing
 * each view so unbind can later remove the listener. No fields of the activity are bound.
 */
package com.eldetix.app.ui.m3;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SetupActivity_ViewBinding implements Unbinder {
    public SetupActivity target;
    public View view2131231178;
    public View view2131230947;
    public View view2131230948;

    /**
     * If any of the three ids is missing from source, findRequiredView throws and construction
     * fails.
     */
    public SetupActivity_ViewBinding(SetupActivity target, View source) {
        this.target = target;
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
    }

    @Override
    public void unbind() {
        // Unlike the other bindings there is no local copy, since no activity fields need
        // clearing; a second call still throws because target is already null.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Each listener is removed before its stored view is dropped, so the views stop calling
        // into the activity.
        this.view2131231178.setOnClickListener(null);
        this.view2131231178 = null;
        this.view2131230947.setOnClickListener(null);
        this.view2131230947 = null;
        this.view2131230948.setOnClickListener(null);
        this.view2131230948 = null;
    }
}
