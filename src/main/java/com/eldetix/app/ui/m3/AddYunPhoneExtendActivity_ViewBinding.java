/*
 * Binds views of the AddYunPhoneExtendActivity layout to the activity's fields and routes clicks
 * on five views to its onClick. unbind undoes all of this. The constructor looks up each view in
 * source by its id and casts the typed ones. It keeps the clickable ones in its own fields. unbind
 * must run once, after binding, and it clears the activity's fields, the click listeners and the
 * kept views. Every click goes through a DebouncingOnClickListener, so rapid repeat clicks are
 * dropped before onClick sees them.
 */
package com.eldetix.app.ui.m3;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldetix.app.common.view.LineView;
import com.eldetix.app.common.view.NoScrollListview;

public class AddYunPhoneExtendActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. It is set to null in unbind, which is how a second unbind call is
     * detected.
     */
    public AddYunPhoneExtendActivity target;
    /**
     * The views that got click listeners are kept here only so unbind can remove those listeners.
     * rb_month is also stored on the activity; the other four are not.
     */
    public View viewRbMonth;
    public View viewReturn;
    public View viewSecondOption;
    public View viewThirdOption;
    public View viewPay;

    public AddYunPhoneExtendActivity_ViewBinding(final AddYunPhoneExtendActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws IllegalStateException, naming the field, if the id is
        // missing from source or the view has another type. A layout that drops one of these views
        // therefore fails here, at bind time.
        target.listview_goods = Utils.findRequiredViewAsType(source, 2131230970, "field 'listview_goods'", NoScrollListview.class);
        target.scrollView = Utils.findRequiredViewAsType(source, 2131231090, "field 'scrollView'", ScrollView.class);
        // rb_month is both a field and a click target, so it is looked up once as a plain View,
        // then cast for the field and reused for the listener.
        View view = Utils.findRequiredView(source, 2131231019, "field 'rb_month' and method 'onClick'");
        target.rb_month = Utils.castView(view, 2131231019, "field 'rb_month'", RadioButton.class);
        this.viewRbMonth = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The listener captures target, so it keeps the activity reachable until unbind
                // replaces the listener with null.
                target.onClick(p0);
            }
        });
        target.ed_payNum = Utils.findRequiredViewAsType(source, 2131231003, "field 'ed_payNum'", TextView.class);
        target.tv_msg_amountDiscount = Utils.findRequiredViewAsType(source, 2131230980, "field 'tv_msg_amountDiscount'", TextView.class);
        target.tv_msg_amount = Utils.findRequiredViewAsType(source, 2131230982, "field 'tv_msg_amount'", LineView.class);
        target.tv_msg_goods = Utils.findRequiredViewAsType(source, 2131230981, "field 'tv_msg_goods'", TextView.class);
        target.listView_bacth = Utils.findRequiredViewAsType(source, 2131230966, "field 'listView_bacth'", ListView.class);
        target.layout_BatchPay = Utils.findRequiredViewAsType(source, 2131230956, "field 'layout_BatchPay'", LinearLayout.class);
        // These four views are click targets only. Their description strings mention just the
        // method, and the activity gets no field for them.
        View view2 = Utils.findRequiredView(source, 2131231178, "method 'onClick'");
        this.viewReturn = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view3 = Utils.findRequiredView(source, 2131231020, "method 'onClick'");
        this.viewSecondOption = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view4 = Utils.findRequiredView(source, 2131231021, "method 'onClick'");
        this.viewThirdOption = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view5 = Utils.findRequiredView(source, 2131231137, "method 'onClick'");
        this.viewPay = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AddYunPhoneExtendActivity target = this.target;
        // A second unbind throws instead of silently doing nothing, because target was nulled by
        // the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.listview_goods = null;
        target.scrollView = null;
        target.rb_month = null;
        target.ed_payNum = null;
        target.tv_msg_amountDiscount = null;
        target.tv_msg_amount = null;
        target.tv_msg_goods = null;
        target.listView_bacth = null;
        target.layout_BatchPay = null;
        // Clearing each listener drops the anonymous listener and, with it, the activity reference
        // it captured.
        this.viewRbMonth.setOnClickListener(null);
        this.viewRbMonth = null;
        this.viewReturn.setOnClickListener(null);
        this.viewReturn = null;
        this.viewSecondOption.setOnClickListener(null);
        this.viewSecondOption = null;
        this.viewThirdOption.setOnClickListener(null);
        this.viewThirdOption = null;
        this.viewPay.setOnClickListener(null);
        this.viewPay = null;
    }
}
