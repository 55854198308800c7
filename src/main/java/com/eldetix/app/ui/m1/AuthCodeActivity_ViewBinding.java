/*
 * Connects AuthCodeActivity's annotated fields and click handler to the inflated layout. The
 * constructor looks up each view in source by numeric id and stores it in the matching activity
 * field. For the five clickable views it installs a debouncing listener that forwards to
 * activity.onClick, and it keeps those five views so unbind can detach their listeners. unbind
 * clears every field and listener and can run only once.
 */
package com.eldetix.app.ui.m1;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AuthCodeActivity_ViewBinding implements Unbinder
{
  /**
   * Bound activity; it becomes null after unbind, and that is how a second unbind is detected.
   */
  public AuthCodeActivity target;

  /**
   * Click views kept only for unbinding; the back and copy views have no activity field, so these
   * are their only references here.
   */
  public View viewByUser;

  public View viewByCode;

  public View viewSure;

  public View viewBack;

  public View viewCopy;

  /**
   * Uses ButterKnife's Required lookups, which throw if a view is missing or of the wrong type, so
   * the layout must contain every id listed here.
   */
  public AuthCodeActivity_ViewBinding(final AuthCodeActivity activity, View source)
  {
    this.target = activity;
    activity.layout_authCreate = Utils.findRequiredViewAsType(source, 2131230947, "field 'layout_authCreate'", LinearLayout.class);
    activity.tv_name = Utils.findRequiredViewAsType(source, 2131230798, "field 'tv_name'", TextView.class);
    activity.tv_no = Utils.findRequiredViewAsType(source, 2131230799, "field 'tv_no'", TextView.class);
    activity.tv_remain = Utils.findRequiredViewAsType(source, 2131230800, "field 'tv_remain'", TextView.class);
    activity.ed_day = Utils.findRequiredViewAsType(source, 2131230803, "field 'ed_day'", EditText.class);
    activity.checkBox = Utils.findRequiredViewAsType(source, 2131230722, "field 'checkBox'", CheckBox.class);
    activity.layout_authMsg = Utils.findRequiredViewAsType(source, 2131230948, "field 'layout_authMsg'", LinearLayout.class);
    activity.tv_authCode = Utils.findRequiredViewAsType(source, 2131230796, "field 'tv_authCode'", TextView.class);
    activity.tv_authCode_accredit = Utils.findRequiredViewAsType(source, 2131230797, "field 'tv_authCode_accredit'", TextView.class);
    activity.tv_authCode_user = Utils.findRequiredViewAsType(source, 2131230802, "field 'tv_authCode_user'", TextView.class);
    activity.tv_authCode_time = Utils.findRequiredViewAsType(source, 2131230801, "field 'tv_authCode_time'", TextView.class);
    activity.layout_byUser = Utils.findRequiredViewAsType(source, 2131230949, "field 'layout_byUser'", LinearLayout.class);
    // A view that is both a field and a click target is found untyped first and then cast, so the
    // same object gets both the field assignment and the listener.
    View view = Utils.findRequiredView(source, 2131230929, "field 'iv_byUser' and method 'onClick'");
    activity.iv_byUser = Utils.castView(view, 2131230929, "field 'iv_byUser'", ImageView.class);
    this.viewByUser = view;
    // The debouncing base class ignores a click that arrives too soon after the previous one, so a
    // quick double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() 
    {
      @Override
      public void doClick(View clicked)
      {
        activity.onClick(clicked);
      }
    });
    activity.ed_byUser = Utils.findRequiredViewAsType(source, 2131230875, "field 'ed_byUser'", EditText.class);
    view = Utils.findRequiredView(source, 2131230930, "field 'iv_byCode' and method 'onClick'");
    activity.iv_byCode = Utils.castView(view, 2131230930, "field 'iv_byCode'", ImageView.class);
    this.viewByCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() 
    {
      @Override
      public void doClick(View clicked)
      {
        activity.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, 2131230811, "field 'btn_sure' and method 'onClick'");
    activity.btn_sure = Utils.castView(view, 2131230811, "field 'btn_sure'", Button.class);
    this.viewSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() 
    {
      @Override
      public void doClick(View clicked)
      {
        activity.onClick(clicked);
      }
    });
    // Back and copy are bound only to onClick, as their description strings show, so no activity
    // field is set for them.
    view = Utils.findRequiredView(source, 2131231178, "method 'onClick'");
    this.viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() 
    {
      @Override
      public void doClick(View clicked)
      {
        activity.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, 2131230727, "method 'onClick'");
    this.viewCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() 
    {
      @Override
      public void doClick(View clicked)
      {
        activity.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind()
  {
    AuthCodeActivity boundActivity = this.target;
    // After the first call target is null, so a repeated unbind throws here instead of running
    // twice.
    if (boundActivity == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    boundActivity.layout_authCreate = null;
    boundActivity.tv_name = null;
    boundActivity.tv_no = null;
    boundActivity.tv_remain = null;
    boundActivity.ed_day = null;
    boundActivity.checkBox = null;
    boundActivity.layout_authMsg = null;
    boundActivity.tv_authCode = null;
    boundActivity.tv_authCode_accredit = null;
    boundActivity.tv_authCode_user = null;
    boundActivity.tv_authCode_time = null;
    boundActivity.layout_byUser = null;
    boundActivity.iv_byUser = null;
    boundActivity.ed_byUser = null;
    boundActivity.iv_byCode = null;
    boundActivity.btn_sure = null;
    // Each listener is removed before its view reference is dropped, so the views no longer hold
    // the activity through the anonymous classes.
    this.viewByUser.setOnClickListener(null);
    this.viewByUser = null;
    this.viewByCode.setOnClickListener(null);
    this.viewByCode = null;
    this.viewSure.setOnClickListener(null);
    this.viewSure = null;
    this.viewBack.setOnClickListener(null);
    this.viewBack = null;
    this.viewCopy.setOnClickListener(null);
    this.viewCopy = null;
  }
}
