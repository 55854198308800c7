/*
 * Binds AddYunPhoneExtendSelectActivity's list, selection bar and count text to its fields. Clicks
 * on the return and confirm views go to its onClick through debouncing listeners. unbind reverses
 * this once, clearing the fields, the listeners and the kept views.
 */
package com.eldetix.app.ui.m3;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldetix.app.common.view.NoScrollListview;

public class AddYunPhoneExtendSelectActivity_ViewBinding implements Unbinder {
    public AddYunPhoneExtendSelectActivity target;
    /**
     * Held only so unbind can remove their listeners. Neither view is stored on the activity.
     */
    public View viewReturn;
    public View viewConfirm;

    public AddYunPhoneExtendSelectActivity_ViewBinding(final AddYunPhoneExtendSelectActivity target, View source) {
        this.target = target;
        // Throws IllegalStateException at bind time if a required id is absent from source or has
        // the wrong view type.
        target.noScrollListview = Utils.findRequiredViewAsType(source, 2131230968, "field 'noScrollListview'", NoScrollListview.class);
        target.layout_select = Utils.findRequiredViewAsType(source, 2131231103, "field 'layout_select'", RelativeLayout.class);
        target.tv_selectNum = Utils.findRequiredViewAsType(source, 2131231104, "field 'tv_selectNum'", TextView.class);
        View view = Utils.findRequiredView(source, 2131231178, "method 'onClick'");
        this.viewReturn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view2 = Utils.findRequiredView(source, 2131230820, "method 'onClick'");
        this.viewConfirm = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AddYunPhoneExtendSelectActivity target = this.target;
        // Guards against a second unbind, since target is set to null just below.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.noScrollListview = null;
        target.layout_select = null;
        target.tv_selectNum = null;
        this.viewReturn.setOnClickListener(null);
        this.viewReturn = null;
        this.viewConfirm.setOnClickListener(null);
        this.viewConfirm = null;
    }
}
