/*
 * Binds WebUrlActivity's WebView into its public field and routes clicks on the back row to
 * target.onClick. unbind nulls the field and removes the listener, and may run only once.
 */
package com.eldetix.app.ui;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;

import com.eldetix.app.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WebUrlActivity_ViewBinding implements Unbinder {
  public WebUrlActivity target;

  public View viewBack;

  public WebUrlActivity_ViewBinding(final WebUrlActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks mWebView or that view is not a WebView.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.mWebView, "field 'mWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.linear_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    WebUrlActivity target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
