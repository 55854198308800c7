/*
 * Binds nine views of AddYunPhoneUpActivity to its fields. Clicks on the return, phone-picker and
 * pay views go to its onClick through debouncing listeners. unbind, allowed once, clears those
 * fields, removes the three listeners and drops the kept views.
 */
package com.eldetix.app.ui.m3;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldetix.app.common.view.LineView;
import com.eldetix.app.common.view.NoScrollGridView;

public class AddYunPhoneUpActivity_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind. A null target there means the bindings were already released.
     */
    public AddYunPhoneUpActivity target;
    /**
     * Click-only views with no activity field, kept solely so unbind can take their listeners off.
     */
    public View viewReturn;
    public View viewSelectPhone;
    public View viewPay;

    public AddYunPhoneUpActivity_ViewBinding(final AddYunPhoneUpActivity target, View source) {
        this.target = target;
        // A missing id or mismatched view type makes the lookup throw IllegalStateException, so
        // the layout must contain all nine of these views.
        target.tv_grade = Utils.findRequiredViewAsType(source, 2131230929, "field 'tv_grade'", TextView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, 2131231193, "field 'tv_name'", TextView.class);
        target.tv_remainTime = Utils.findRequiredViewAsType(source, 2131231194, "field 'tv_remainTime'", TextView.class);
        target.listView_grade = Utils.findRequiredViewAsType(source, 2131230969, "field 'listView_grade'", ListView.class);
        target.tv_msg_amountDiscount = Utils.findRequiredViewAsType(source, 2131230980, "field 'tv_msg_amountDiscount'", TextView.class);
        // tv_msg_amount is bound as LineView, so the view under that id must be a LineView or a
        // subclass of it.
        target.tv_msg_amount = Utils.findRequiredViewAsType(source, 2131230982, "field 'tv_msg_amount'", LineView.class);
        target.tv_msg_goods = Utils.findRequiredViewAsType(source, 2131230981, "field 'tv_msg_goods'", TextView.class);
        target.layout_idc = Utils.findRequiredViewAsType(source, 2131230917, "field 'layout_idc'", LinearLayout.class);
        target.gv_idcList = Utils.findRequiredViewAsType(source, 2131230918, "field 'gv_idcList'", NoScrollGridView.class);
        View view = Utils.findRequiredView(source, 2131231178, "method 'onClick'");
        this.viewReturn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Each listener holds target. Because of debouncing, a second click that arrives
                // while one is being handled is dropped.
                target.onClick(p0);
            }
        });
        View view2 = Utils.findRequiredView(source, 2131230948, "method 'onClick'");
        this.viewSelectPhone = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view3 = Utils.findRequiredView(source, 2131231137, "method 'onClick'");
        this.viewPay = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AddYunPhoneUpActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tv_grade = null;
        target.tv_name = null;
        target.tv_remainTime = null;
        target.listView_grade = null;
        target.tv_msg_amountDiscount = null;
        target.tv_msg_amount = null;
        target.tv_msg_goods = null;
        target.layout_idc = null;
        target.gv_idcList = null;
        // Removing the listeners stops the views from reaching the activity through the captured
        // target.
        this.viewReturn.setOnClickListener(null);
        this.viewReturn = null;
        this.viewSelectPhone.setOnClickListener(null);
        this.viewSelectPhone = null;
        this.viewPay.setOnClickListener(null);
        this.viewPay = null;
    }
}
