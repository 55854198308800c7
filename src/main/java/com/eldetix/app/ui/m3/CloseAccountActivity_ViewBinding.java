/*
 * Binds CloseAccountActivity's phone and code inputs and its code button to its fields. Clicks on
 * the code, return and submit views go to onClick through debouncing listeners. unbind, allowed
 * once, clears the fields and the listeners.
 */
package com.eldetix.app.ui.m3;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CloseAccountActivity_ViewBinding implements Unbinder {
    public CloseAccountActivity target;
    /**
     * Kept so unbind can remove the listeners. Of these, only the code button is also stored on
     * the activity, as btn_code.
     */
    public View viewCode;
    public View viewReturn;
    public View viewSubmit;

    public CloseAccountActivity_ViewBinding(final CloseAccountActivity target, View source) {
        this.target = target;
        target.ed_phone = Utils.findRequiredViewAsType(source, 2131230875, "field 'ed_phone'", EditText.class);
        target.ed_code = Utils.findRequiredViewAsType(source, 2131230877, "field 'ed_code'", EditText.class);
        // One lookup serves both the btn_code field, cast to Button, and the click listener.
        View view = Utils.findRequiredView(source, 2131230812, "field 'btn_code' and method 'onClick'");
        target.btn_code = Utils.castView(view, 2131230812, "field 'btn_code'", Button.class);
        this.viewCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view2 = Utils.findRequiredView(source, 2131231178, "method 'onClick'");
        this.viewReturn = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view3 = Utils.findRequiredView(source, 2131230811, "method 'onClick'");
        this.viewSubmit = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CloseAccountActivity target = this.target;
        // Thrown on a second unbind, because target is nulled on the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.ed_phone = null;
        target.ed_code = null;
        target.btn_code = null;
        // btn_code is nulled on the activity above, but its listener is removed here through
        // viewCode, which is the same view.
        this.viewCode.setOnClickListener(null);
        this.viewCode = null;
        this.viewReturn.setOnClickListener(null);
        this.viewReturn = null;
        this.viewSubmit.setOnClickListener(null);
        this.viewSubmit = null;
    }
}
