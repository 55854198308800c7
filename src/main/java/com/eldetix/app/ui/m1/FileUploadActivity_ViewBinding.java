/*
 * Connects FileUploadActivity's view fields to views looked up in the source view and routes
 * clicks on three views to the activity's onClick. Each lookup is required, so a missing id or a
 * wrong view type throws instead of leaving a field null. The three clickable views are kept so
 * that unbind can remove their listeners; unbind also nulls every bound field and can run only
 * once.
 */
package com.eldetix.app.ui.m1;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldetix.app.R;
import com.eldetix.app.common.view.NoScrollListview;

public class FileUploadActivity_ViewBinding implements Unbinder {
  public FileUploadActivity target;

  public View viewTopTv1;

  public View viewRb1;

  public View viewRb2;

  public FileUploadActivity_ViewBinding(final FileUploadActivity target, View source) {
    this.target = target;

    View view;
    target.layout_app = Utils.findRequiredViewAsType(source, R.id.layout_buyPhone, "field 'layout_app'", LinearLayout.class);
    target.tv_appInstall = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv_appInstall'", TextView.class);
    target.noScrollListview_appInstall = Utils.findRequiredViewAsType(source, R.id.List1, "field 'noScrollListview_appInstall'", NoScrollListview.class);
    target.tv_appPackage = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_appPackage'", TextView.class);
    target.noScrollListview_appPackage = Utils.findRequiredViewAsType(source, R.id.List2, "field 'noScrollListview_appPackage'", NoScrollListview.class);
    target.layout_file = Utils.findRequiredViewAsType(source, R.id.ll_weltatro, "field 'layout_file'", LinearLayout.class);
    target.noScrollListview_path = Utils.findRequiredViewAsType(source, R.id.listview3, "field 'noScrollListview_path'", NoScrollListview.class);
    target.noScrollListview_file = Utils.findRequiredViewAsType(source, R.id.listview4, "field 'noScrollListview_file'", NoScrollListview.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewTopTv1 = view;
    // Debouncing listeners ignore a second tap that arrives before the main thread runs their
    // pending reset, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_month, "method 'onClick'");
    viewRb1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_b, "method 'onClick'");
    viewRb2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FileUploadActivity target = this.target;
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_app = null;
    target.tv_appInstall = null;
    target.noScrollListview_appInstall = null;
    target.tv_appPackage = null;
    target.noScrollListview_appPackage = null;
    target.layout_file = null;
    target.noScrollListview_path = null;
    target.noScrollListview_file = null;

    // Listeners are removed before the references are dropped so the views stop calling into the
    // activity.
    viewTopTv1.setOnClickListener(null);
    viewTopTv1 = null;
    viewRb1.setOnClickListener(null);
    viewRb1 = null;
    viewRb2.setOnClickListener(null);
    viewRb2 = null;
  }
}
