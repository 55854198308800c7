/*
 * Binds UpdatePsdActivity's three input fields and its code button, and routes clicks on the code
 * button, the back row and the submit button to target.onClick. The three clickable views are kept
 * in fields so unbind can remove their listeners. unbind also nulls the activity's view fields and
 * can succeed only once.
 */
package com.eldetix.app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;

import com.eldetix.app.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UpdatePsdActivity_ViewBinding implements Unbinder {
  public UpdatePsdActivity target;

  public View viewCode;

  public View viewBack;

  public View viewRegister;

  public UpdatePsdActivity_ViewBinding(final UpdatePsdActivity target, View source) {
    this.target = target;

    View view;
    target.ed_phone = Utils.findRequiredViewAsType(source, R.id.ed_phone, "field 'ed_phone'", EditText.class);
    target.ed_psd = Utils.findRequiredViewAsType(source, R.id.ed_psd, "field 'ed_psd'", EditText.class);
    target.ed_code = Utils.findRequiredViewAsType(source, R.id.ed_code, "field 'ed_code'", EditText.class);
    // The view is looked up once as a View and then cast to Button, so the field and the click
    // target are the same object.
    view = Utils.findRequiredView(source, R.id.btn_code, "field 'btn_code' and method 'onClick'");
    target.btn_code = Utils.castView(view, R.id.btn_code,"field 'btn_code'", Button.class);
    viewCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back row is bound only for clicks and has no field on the activity.
    view = Utils.findRequiredView(source, R.id.linear_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'onClick'");
    viewRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    UpdatePsdActivity target = this.target;
    // Calling unbind a second time throws here rather than reaching the already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ed_phone = null;
    target.ed_psd = null;
    target.ed_code = null;
    target.btn_code = null;

    // Detaching each listener drops its captured reference to the activity.
    viewCode.setOnClickListener(null);
    viewCode = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;
  }
}
