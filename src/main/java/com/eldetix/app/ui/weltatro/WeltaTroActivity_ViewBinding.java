/*
 * Connects the cloud-drive activity's layout to its public view fields and click handling. The
 * constructor finds each required view by id, casts it into the matching target field, and gives
 * eleven clickable views a debouncing listener that forwards to target.onClick. Those clickable
 * views are also stored in this object's own fields, because unbind needs them to detach the
 * listeners after it nulls the target's fields. A second unbind throws IllegalStateException,
 * because target is cleared on the first call.
 */
package com.eldetix.app.ui.weltatro;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldetix.app.common.view.MyViewPager;

public class WeltaTroActivity_ViewBinding implements Unbinder {
  public WeltaTroActivity target;

  public View upLoadMsgView;

  public View backView;

  public View addFileView;

  public View clearShareView;

  public View refreshView;

  public View sortTypeOneView;

  public View sortTypeTwoView;

  public View r1View;

  public View r2View;

  public View r3View;

  public View r4View;

  public WeltaTroActivity_ViewBinding(WeltaTroActivity target, View source) {
    this.target = target;

    target.ed_share = Utils.findRequiredViewAsType(source, 2131230884, "field 'ed_share'", EditText.class);
    View view;
    // tv_upLoadMsg is both a bound field and a click target, so the view is found once, cast
    // separately into the field, and the same reference receives the listener.
    view = Utils.findRequiredView(source, 2131231222, "field 'tv_upLoadMsg' and method 'onClick'");
    target.tv_upLoadMsg = Utils.castView(view, 2131231222, "field 'tv_upLoadMsg'", TextView.class);
    upLoadMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.tv_Space = Utils.findRequiredViewAsType(source, 2131231186, "field 'tv_Space'", TextView.class);
    target.tv_SpaceUseSize = Utils.findRequiredViewAsType(source, 2131231193, "field 'tv_SpaceUseSize'", TextView.class);
    target.progressBar_SpaceUseSize = Utils.findRequiredViewAsType(source, 2131231005, "field 'progressBar_SpaceUseSize'", ProgressBar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, 2131231231, "field 'viewPager'", MyViewPager.class);
    // The four radio buttons are bound here as fields and are looked up again below by the same
    // ids as click targets.
    target.r1 = Utils.findRequiredViewAsType(source, 2131231019, "field 'r1'", RadioButton.class);
    target.r2 = Utils.findRequiredViewAsType(source, 2131231020, "field 'r2'", RadioButton.class);
    target.r3 = Utils.findRequiredViewAsType(source, 2131231021, "field 'r3'", RadioButton.class);
    target.r4 = Utils.findRequiredViewAsType(source, 2131231022, "field 'r4'", RadioButton.class);
    view = Utils.findRequiredView(source, 2131231178, "method 'onClick'");
    backView = view;
    // Every listener forwards to the single WeltaTroActivity.onClick, which branches on the view
    // id; the debouncing listener drops rapid repeated taps before they reach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, 2131231221, "method 'onClick'");
    addFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, 2131230846, "method 'onClick'");
    clearShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, 2131231031, "method 'onClick'");
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, 2131230865, "method 'onClick'");
    sortTypeOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, 2131231110, "method 'onClick'");
    sortTypeTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, 2131231019, "method 'onClick'");
    r1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, 2131231020, "method 'onClick'");
    r2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, 2131231021, "method 'onClick'");
    r3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, 2131231022, "method 'onClick'");
    r4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    WeltaTroActivity target = this.target;
    // This guard stops a repeated unbind before it reaches the listener fields, which the first
    // call nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Target fields are cleared first; then each stored view loses its listener, so the views no
    // longer reference the activity through these callbacks.
    target.ed_share = null;
    target.tv_upLoadMsg = null;
    target.tv_Space = null;
    target.tv_SpaceUseSize = null;
    target.progressBar_SpaceUseSize = null;
    target.viewPager = null;
    target.r1 = null;
    target.r2 = null;
    target.r3 = null;
    target.r4 = null;

    upLoadMsgView.setOnClickListener(null);
    upLoadMsgView = null;
    backView.setOnClickListener(null);
    backView = null;
    addFileView.setOnClickListener(null);
    addFileView = null;
    clearShareView.setOnClickListener(null);
    clearShareView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;
    sortTypeOneView.setOnClickListener(null);
    sortTypeOneView = null;
    sortTypeTwoView.setOnClickListener(null);
    sortTypeTwoView = null;
    r1View.setOnClickListener(null);
    r1View = null;
    r2View.setOnClickListener(null);
    r2View = null;
    r3View.setOnClickListener(null);
    r3View = null;
    r4View.setOnClickListener(null);
    r4View = null;
  }
}
