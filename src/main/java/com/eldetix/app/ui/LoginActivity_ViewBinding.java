/*
 * Binds LoginActivity's view fields and click targets. The constructor looks up each required view
 * by id and assigns it to the activity field. For nine click ids it also stores the view and
 * installs a debouncing listener that calls the activity's onClick. unbind may run only once; it
 * nulls the activity's bound fields, then detaches and drops every stored listener view.
 */
package com.eldetix.app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.eldetix.app.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  public LoginActivity target;

  /**
   * There is one field per click target, held only so that unbind can remove its listener.
   */
  public View viewLogin;

  public View viewBtnCode;

  public View viewScenePassword;

  public View viewSceneSms;

  public View viewRegister;

  public View viewForgotPassword;

  public View viewUrl1;

  public View viewUrl2;

  public View viewUrl3;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails fast, with an exception naming the field, when the id is
    // missing from the layout or the view has another type.
    target.tv_marquee = Utils.findRequiredViewAsType(source, R.id.tv_marquee, "field 'tv_marquee'", TextView.class);
    target.ed_phone = Utils.findRequiredViewAsType(source, R.id.ed_phone, "field 'ed_phone'", EditText.class);
    target.ed_psd = Utils.findRequiredViewAsType(source, R.id.ed_psd, "field 'ed_psd'", EditText.class);
    target.tv_account_err = Utils.findRequiredViewAsType(source, R.id.tv_account_err, "field 'tv_account_err'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.r1, "field 'checkBox'", CheckBox.class);
    target.layout1 = Utils.findRequiredViewAsType(source, R.id.layout1, "field 'layout1'", LinearLayout.class);
    target.layout2 = Utils.findRequiredViewAsType(source, R.id.layout2, "field 'layout2'", RelativeLayout.class);
    View view;
    // btn_code is both a field and a click target. The view is therefore found once, cast for the
    // field, and kept for the listener.
    view = Utils.findRequiredView(source, R.id.btn_code, "field 'btn_code' and method 'onClick'");
    target.btn_code = Utils.castView(view, R.id.btn_code,"field 'btn_code'", Button.class);
    this.viewBtnCode = view;
    // Every listener forwards to the single onClick, which dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ed_code = Utils.findRequiredViewAsType(source, R.id.ed_code, "field 'ed_code'", EditText.class);
    // loginView, the scene views, the register and forgot-password views and the three link views
    // are click-only. The activity has no fields for them.
    view = Utils.findRequiredView(source, R.id.loginView, "method 'onClick'");
    this.viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.scene_password, "method 'onClick'");
    this.viewScenePassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.scene_sms, "method 'onClick'");
    this.viewSceneSms = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.registerView, "method 'onClick'");
    this.viewRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.forgotPasswordView, "method 'onClick'");
    this.viewForgotPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.url1, "method 'onClick'");
    this.viewUrl1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.url2, "method 'onClick'");
    this.viewUrl2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.url3, "method 'onClick'");
    this.viewUrl3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // target is nulled before anything else, so a repeated unbind throws here instead of touching
    // released views.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    this.target = null;

    // After these fields are nulled, later use of them fails instead of acting on a detached
    // layout.
    target.tv_marquee = null;
    target.ed_phone = null;
    target.ed_psd = null;
    target.tv_account_err = null;
    target.checkBox = null;
    target.layout1 = null;
    target.layout2 = null;
    target.btn_code = null;
    target.ed_code = null;

    // Each listener is removed before its reference is dropped, because each anonymous listener
    // captures target.
    this.viewBtnCode.setOnClickListener(null);
    this.viewBtnCode = null;
    this.viewLogin.setOnClickListener(null);
    this.viewLogin = null;
    this.viewScenePassword.setOnClickListener(null);
    this.viewScenePassword = null;
    this.viewSceneSms.setOnClickListener(null);
    this.viewSceneSms = null;
    this.viewRegister.setOnClickListener(null);
    this.viewRegister = null;
    this.viewForgotPassword.setOnClickListener(null);
    this.viewForgotPassword = null;
    this.viewUrl1.setOnClickListener(null);
    this.viewUrl1 = null;
    this.viewUrl2.setOnClickListener(null);
    this.viewUrl2 = null;
    this.viewUrl3.setOnClickListener(null);
    this.viewUrl3 = null;
  }
}
