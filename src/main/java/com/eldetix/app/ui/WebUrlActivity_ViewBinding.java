package com.eldetix.app.ui;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;

import com.eldetix.app.R;

import e.b.b_2;
import e.b.c_2;

public class WebUrlActivity_ViewBinding implements Unbinder {
  public WebUrlActivity target;

  public View viewBack;

  public WebUrlActivity_ViewBinding(final WebUrlActivity target, View source) {
    this.target = target;

    View view;
    target.mWebView = c_2.b(source, R.id.mWebView, "field 'mWebView'", WebView.class);
    view = c_2.a(source, R.id.linear_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    WebUrlActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
