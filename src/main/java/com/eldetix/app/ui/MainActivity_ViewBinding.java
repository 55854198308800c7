/*
 * Binds MainActivity. The pager and three radio buttons are assigned to the activity's fields, and
 * r1, r2, r3 and shareView each get a debouncing listener that forwards to onClick. unbind may run
 * only once. It clears target, viewPager, r1 and r3, and detaches all four listeners.
 */
package com.eldetix.app.ui;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;

import com.eldetix.app.R;
import com.eldetix.app.common.view.MyViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  public View viewR1;

  public View viewR2;

  public View viewR3;

  public View viewShare;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", MyViewPager.class);
    target.r1 = Utils.findRequiredViewAsType(source, R.id.r1, "field 'r1'", RadioButton.class);
    target.r2 = Utils.findRequiredViewAsType(source, R.id.r2, "field 'r2'", RadioButton.class);
    target.r3 = Utils.findRequiredViewAsType(source, R.id.r3, "field 'r3'", RadioButton.class);
    View view;
    // r1 to r3 are looked up twice, once as typed fields and once as click targets, and both
    // lookups return the same view.
    view = Utils.findRequiredView(source, R.id.r1, "method 'onClick'");
    this.viewR1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.r2, "method 'onClick'");
    this.viewR2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.r3, "method 'onClick'");
    this.viewR3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareView, "method 'onClick'");
    this.viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second call throws here because the first call nulled target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    this.target = null;

    target.viewPager = null;
    target.r1 = null;
    target.r3 = null;

    // Removing the listeners drops their captured reference to the activity.
    this.viewR1.setOnClickListener(null);
    this.viewR1 = null;
    this.viewR2.setOnClickListener(null);
    this.viewR2 = null;
    this.viewR3.setOnClickListener(null);
    this.viewR3 = null;
    this.viewShare.setOnClickListener(null);
    this.viewShare = null;
  }
}
