/*
 * Connects the five order text views and two payment icons of AddPayActivity to the activity, and
 * routes five clickable views to its onClick. The constructor looks up each id and stores the
 * display views on the target. It keeps the clickable views in its own fields, each with a
 * debouncing listener that forwards to target.onClick. unbind nulls those fields and removes the
 * listeners, and throws if it is called again.
 */
package com.eldetix.app.ui.m3;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddPayActivity_ViewBinding implements Unbinder {
    /**
     * Each lookup throws if the layout lacks the id, so the layout must contain all twelve views.
     */
    public AddPayActivity_ViewBinding(AddPayActivity target, View source) {
        this.target = target;
        target.tv_order_pay = Utils.findRequiredViewAsType(source, 2131231186, "field 'tv_order_pay'", TextView.class);
        target.tv_order_name = Utils.findRequiredViewAsType(source, 2131231193, "field 'tv_order_name'", TextView.class);
        target.tv_order_type = Utils.findRequiredViewAsType(source, 2131231194, "field 'tv_order_type'", TextView.class);
        target.tv_order_payNum = Utils.findRequiredViewAsType(source, 2131231195, "field 'tv_order_payNum'", TextView.class);
        target.tv_finallyPay = Utils.findRequiredViewAsType(source, 2131231197, "field 'tv_finallyPay'", TextView.class);
        // The two icons must be bound before any selection click, since updatePayIcons sets their
        // backgrounds directly.
        target.iv_zfb = Utils.findRequiredViewAsType(source, 2131230940, "", ImageView.class);
        target.iv_wx = Utils.findRequiredViewAsType(source, 2131230939, "", ImageView.class);
        View view = Utils.findRequiredView(source, 2131231178, "method 'onClick'");
        this.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, 2131231107, "method 'onClick'");
        this.agreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // This view and the next drive alipaySelected through the activity's onClick switch.
        view = Utils.findRequiredView(source, 2131230836, "method 'onClick'");
        this.alipaySelectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, 2131230835, "method 'onClick'");
        this.wxSelectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The pay view reuses the source parameter; its click runs the order branch of onClick.
        source = Utils.findRequiredView(source, 2131231137, "method 'onClick'");
        this.payView = source;
        source.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy lets the field be nulled first, so a second unbind sees null and throws.
        AddPayActivity target = this.target;
        if (target != null) {
            this.target = null;
            target.tv_order_pay = null;
            target.tv_order_name = null;
            target.tv_order_type = null;
            target.tv_order_payNum = null;
            target.tv_finallyPay = null;
            target.iv_zfb = null;
            target.iv_wx = null;
            // The listeners capture the target, so they are removed before the view references are
            // dropped.
            this.backView.setOnClickListener(null);
            this.backView = null;
            this.agreementView.setOnClickListener(null);
            this.agreementView = null;
            this.alipaySelectView.setOnClickListener(null);
            this.alipaySelectView = null;
            this.wxSelectView.setOnClickListener(null);
            this.wxSelectView = null;
            this.payView.setOnClickListener(null);
            this.payView = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }

    /**
     * Fields sit after the methods; the clickable views are kept only so unbind can remove their
     * listeners.
     */
    public AddPayActivity target;

    public View backView;

    public View agreementView;

    public View alipaySelectView;

    public View wxSelectView;

    public View payView;
}
