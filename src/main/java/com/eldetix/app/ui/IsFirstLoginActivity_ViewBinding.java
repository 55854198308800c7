/*
 * Wires IsFirstLoginActivity to its layout. The constructor fills tv_server and routes clicks on
 * the enter and exit views, through debouncing listeners, to the activity's onClick. unbind
 * reverses this, and it can run only once.
 */
package com.eldetix.app.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.eldetix.app.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class IsFirstLoginActivity_ViewBinding implements Unbinder {
  public IsFirstLoginActivity target;

  /**
   * The enter and exit views are kept only so that unbind can detach their listeners.
   */
  public View viewEnter;

  public View viewExit;

  public IsFirstLoginActivity_ViewBinding(final IsFirstLoginActivity target, View source) {
    this.target = target;

    target.tv_server = Utils.findRequiredViewAsType(source, R.id.tv_server, "field 'tv_server'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.enter, "method 'onClick'");
    this.viewEnter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.exit, "method 'onClick'");
    this.viewExit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    IsFirstLoginActivity target = this.target;
    // target is cleared on the first call, so a second unbind call lands here and throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    this.target = null;

    target.tv_server = null;

    // Detaching the listeners drops the anonymous listeners, each of which holds the activity
    // reference.
    this.viewEnter.setOnClickListener(null);
    this.viewEnter = null;
    this.viewExit.setOnClickListener(null);
    this.viewExit = null;
  }
}
