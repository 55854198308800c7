/*
 * Connects AddYunPhoneActivity's fields to the views under the given source and routes clicks on
 * eight views to the activity's onClick. The constructor looks up each view by id, casts it to the
 * field's type, and keeps the clickable ones in its own view fields so that unbind can remove
 * their listeners. unbind undoes all of this once and leaves the activity with no view references.
 */
package com.eldetix.app.ui.m3;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldetix.app.R;
import com.eldetix.app.common.view.LineView;
import com.eldetix.app.common.view.NoScrollGridView;
import com.eldetix.app.common.view.NoScrollListview;

public class AddYunPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already released.
   */
  public AddYunPhoneActivity target;

  /**
   * Each of the eight view fields holds one clickable view so that unbind can detach its listener.
   * rb_day and rb_month are also stored on the activity, while the other six are held only here.
   */
  public View view2131231022;

  public View view2131231019;

  public View view2131231178;

  public View view2131231020;

  public View view2131231021;

  public View view2131231137;

  public View view2131230942;

  public View view2131230941;

  /**
   * Every lookup is required: a missing id or a view of another type throws while the screen is
   * being set up, and the message names the field or method involved.
   */
  public AddYunPhoneActivity_ViewBinding(final AddYunPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.gv_grade = Utils.findRequiredViewAsType(source, R.id.gv_grade, "field 'gv_grade'", NoScrollGridView.class);
    target.listview_goods = Utils.findRequiredViewAsType(source, R.id.listview_goods, "field 'listview_goods'", NoScrollListview.class);
    target.tv_gradeName = Utils.findRequiredViewAsType(source, R.id.tv_gradeName, "field 'tv_gradeName'", TextView.class);
    target.tv_gradeConfig = Utils.findRequiredViewAsType(source, R.id.tv_gradeConfig, "field 'tv_gradeConfig'", TextView.class);
    target.tv_look = Utils.findRequiredViewAsType(source, R.id.tv_look, "field 'tv_look'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // For a view that is both a field and a click target, the view is found once, cast for the
    // field, kept here and then given a listener.
    view = Utils.findRequiredView(source, R.id.rb_day, "field 'rb_day' and method 'onClick'");
    target.rb_day = Utils.castView(view, R.id.rb_day, "field 'rb_day'", RadioButton.class);
    view2131231022 = view;
    // The debouncing listener calls doClick, which passes the clicked view to onClick, where a
    // switch on its id picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_month, "field 'rb_month' and method 'onClick'");
    target.rb_month = Utils.castView(view, R.id.rb_month, "field 'rb_month'", RadioButton.class);
    view2131231019 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ed_payNum = Utils.findRequiredViewAsType(source, R.id.ed_payNum, "field 'ed_payNum'", EditText.class);
    target.tv_msg_amountDiscount = Utils.findRequiredViewAsType(source, R.id.tv_msg_amountDiscount, "field 'tv_msg_amountDiscount'", TextView.class);
    target.tv_msg_amount = Utils.findRequiredViewAsType(source, R.id.tv_msg_amount, "field 'tv_msg_amount'", LineView.class);
    target.tv_msg_goods = Utils.findRequiredViewAsType(source, R.id.tv_msg_goods, "field 'tv_msg_goods'", TextView.class);
    target.listView_bacth = Utils.findRequiredViewAsType(source, R.id.listView_bacth, "field 'listView_bacth'", ListView.class);
    target.layout_BatchPay = Utils.findRequiredViewAsType(source, R.id.layout_BatchPay, "field 'layout_BatchPay'", LinearLayout.class);
    target.layout_idc = Utils.findRequiredViewAsType(source, R.id.layout_idc, "field 'layout_idc'", LinearLayout.class);
    target.gv_idcList = Utils.findRequiredViewAsType(source, R.id.gv_idcList, "field 'gv_idcList'", NoScrollGridView.class);
    // These six views have no field in the activity and are bound only for clicks.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131231178 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_b, "method 'onClick'");
    view2131231020 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_c, "method 'onClick'");
    view2131231021 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_buy, "method 'onClick'");
    view2131231137 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_tsy, "method 'onClick'");
    view2131230942 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_jsq, "method 'onClick'");
    view2131230941 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target is copied to a local and the field is set to null first, so a second call throws
    // instead of touching released views.
    AddYunPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field lets the activity outlive its views without holding on to them.
    target.gv_grade = null;
    target.listview_goods = null;
    target.tv_gradeName = null;
    target.tv_gradeConfig = null;
    target.tv_look = null;
    target.scrollView = null;
    target.rb_day = null;
    target.rb_month = null;
    target.ed_payNum = null;
    target.tv_msg_amountDiscount = null;
    target.tv_msg_amount = null;
    target.tv_msg_goods = null;
    target.listView_bacth = null;
    target.layout_BatchPay = null;
    target.layout_idc = null;
    target.gv_idcList = null;

    // Listeners are removed before the references are dropped, since each listener refers to the
    // activity.
    view2131231022.setOnClickListener(null);
    view2131231022 = null;
    view2131231019.setOnClickListener(null);
    view2131231019 = null;
    view2131231178.setOnClickListener(null);
    view2131231178 = null;
    view2131231020.setOnClickListener(null);
    view2131231020 = null;
    view2131231021.setOnClickListener(null);
    view2131231021 = null;
    view2131231137.setOnClickListener(null);
    view2131231137 = null;
    view2131230942.setOnClickListener(null);
    view2131230942 = null;
    view2131230941.setOnClickListener(null);
    view2131230941 = null;
  }
}
