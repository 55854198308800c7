package com.eldetix.app.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.eldetix.app.R;

import e.b.b_2;
import e.b.c_2;

public class IsFirstLoginActivity_ViewBinding implements Unbinder {
  public IsFirstLoginActivity target;

  public View viewEnter;

  public View viewExit;

  /**
   * Binds tv_server and sends clicks on enter and exit to onClick. Both views are kept so a() can
   * detach their listeners.
   */
  public IsFirstLoginActivity_ViewBinding(final IsFirstLoginActivity target, View source) {
    this.target = target;

    target.tv_server = c_2.b(source, R.id.tv_server, "field 'tv_server'", TextView.class);
    View view;
    view = c_2.a(source, R.id.enter, "method 'onClick'");
    this.viewEnter = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
    view = c_2.a(source, R.id.exit, "method 'onClick'");
    this.viewExit = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void a() {
    IsFirstLoginActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    this.target = null;

    target.tv_server = null;

    this.viewEnter.setOnClickListener(null);
    this.viewEnter = null;
    this.viewExit.setOnClickListener(null);
    this.viewExit = null;
  }
}
