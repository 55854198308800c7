/*
 * Attaches AddFilesMainActivity's view fields and click handling to an inflated layout, and
 * detaches them again in unbind. The constructor looks up each id in source, assigns the typed
 * view to the activity's field, and forwards clicks from six views to the activity's onClick. It
 * also keeps its own references to those clickable views. unbind nulls the activity's fields and
 * removes every listener it set; it may run only once.
 */
package com.eldetix.app.ui.weltatro.addfile;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;

import com.eldetix.app.R;
import com.eldetix.app.common.view.MyViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddFilesMainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  public AddFilesMainActivity target;

  /**
   * References to the clicked views are kept here so unbind can remove their listeners even after
   * the activity's fields are cleared.
   */
  public View viewUpLoadMsg;

  public View viewBack;

  public View viewR1;

  public View viewR2;

  public View viewR3;

  public View viewR4;

  public AddFilesMainActivity_ViewBinding(final AddFilesMainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout. The quoted text names the field
    // and method in that error message.
    view = Utils.findRequiredView(source, R.id.tv_upLoadMsg, "field 'tv_upLoadMsg' and method 'onClick'");
    target.tv_upLoadMsg = Utils.castView(view, R.id.tv_upLoadMsg,"field 'tv_upLoadMsg'", TextView.class);
    viewUpLoadMsg = view;
    // The debouncing listener ignores clicks that arrive before the previous one has been handled.
    // Accepted clicks go to the activity's onClick, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The pager and radio buttons are typed lookups. The radios are looked up again below to
    // attach click listeners.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", MyViewPager.class);
    target.r1 = Utils.findRequiredViewAsType(source, R.id.r1, "field 'r1'", RadioButton.class);
    target.r2 = Utils.findRequiredViewAsType(source, R.id.r2, "field 'r2'", RadioButton.class);
    target.r3 = Utils.findRequiredViewAsType(source, R.id.r3, "field 'r3'", RadioButton.class);
    target.r4 = Utils.findRequiredViewAsType(source, R.id.r4, "field 'r4'", RadioButton.class);
    // The back button has no field on the activity; only its click listener is bound.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.r1, "method 'onClick'");
    viewR1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.r2, "method 'onClick'");
    viewR2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.r3, "method 'onClick'");
    viewR3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.r4, "method 'onClick'");
    viewR4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AddFilesMainActivity target = this.target;
    // A second unbind fails here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after they are detached.
    target.tv_upLoadMsg = null;
    target.viewPager = null;
    target.r1 = null;
    target.r2 = null;
    target.r3 = null;
    target.r4 = null;

    // Each stored view loses its listener, so a late click cannot reach the unbound activity.
    viewUpLoadMsg.setOnClickListener(null);
    viewUpLoadMsg = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewR1.setOnClickListener(null);
    viewR1 = null;
    viewR2.setOnClickListener(null);
    viewR2 = null;
    viewR3.setOnClickListener(null);
    viewR3 = null;
    viewR4.setOnClickListener(null);
    viewR4 = null;
  }
}
