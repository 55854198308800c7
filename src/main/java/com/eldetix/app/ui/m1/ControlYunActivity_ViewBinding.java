/*
 * Wires ControlYunActivity's eight view fields and fifteen click targets to its inflated layout.
 * The constructor reads each field view from source by numeric id. It then finds each click
 * target, keeps it in its own field here and gives it a debouncing listener. Every click goes to
 * the single activity.onClick, which must tell the targets apart by the view passed in. unbind
 * nulls the activity fields, detaches every listener and drops the stored views, and fails if
 * called twice.
 */
package com.eldetix.app.ui.m1;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.baidu.armvm.api.SdkView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ControlYunActivity_ViewBinding implements Unbinder
{
  /**
   * The activity being bound; unbind clears it and checks it to reject a second call.
   */
  public ControlYunActivity target;

  /**
   * Stored only so unbind can remove the listener set on it; apart from viewDevice and viewHuazhi,
   * none of these views also fills an activity field.
   */
  public View clickView7f0800ff;

  public View clickView7f0800bf;

  public View clickView7f080056;

  public View clickView7f0800ab;

  public View clickView7f080103;

  public View clickView7f080191;

  public View clickView7f080192;

  public View clickView7f080185;

  public View clickView7f08007f;

  public View clickView7f080121;

  /**
   * Looked up with the same ids as the tv_device and tv_huazhi fields, so these are the same views
   * and tapping those labels reaches onClick.
   */
  public View viewDevice;

  public View viewHuazhi;

  public View clickView7f08007c;

  public View clickView7f0800df;

  public View clickView7f080208;

  public ControlYunActivity_ViewBinding(final ControlYunActivity activity, View source)
  {
    this.target = activity;
    // Like every lookup here, a Required lookup that throws if the id is absent from the layout or
    // the view has a different type, so the layout must match these ids exactly.
    activity.sdkView = Utils.findRequiredViewAsType(source, 2131231092, "field 'sdkView'", SdkView.class);
    activity.layout_right = Utils.findRequiredViewAsType(source, 2131230958, "field 'layout_right'", LinearLayout.class);
    activity.layout_bottom = Utils.findRequiredViewAsType(source, 2131230957, "field 'layout_bottom'", LinearLayout.class);
    activity.layout_top = Utils.findRequiredViewAsType(source, 2131230960, "field 'layout_top'", LinearLayout.class);
    activity.tv_device = Utils.findRequiredViewAsType(source, 2131230871, "field 'tv_device'", TextView.class);
    activity.tv_huazhi = Utils.findRequiredViewAsType(source, 2131230913, "field 'tv_huazhi'", TextView.class);
    activity.tv_wangsu = Utils.findRequiredViewAsType(source, 2131231235, "field 'tv_wangsu'", TextView.class);
    activity.tv_shijian = Utils.findRequiredViewAsType(source, 2131231111, "field 'tv_shijian'", TextView.class);
    // Click-only targets are found untyped, since only setOnClickListener is needed; the
    // description names just the method, so no activity field receives this view.
    View view = Utils.findRequiredView(source, 2131230975, "method 'onClick'");
    this.clickView7f0800ff = view;
    // All fifteen listeners forward to the same onClick, and the debouncing base class ignores
    // clicks that come too quickly after the last one.
    view.setOnClickListener(new DebouncingOnClickListener() 
    {
      @Override
      public void doClick(View clicked)
      {
        activity.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, 2131230911, "method 'onClick'");
    this.clickView7f0800bf = view;
    view.setOnClickListener(new DebouncingOnClickListener() 
    {
      @Override
      public void doClick(View clicked)
      {
        activity.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, 2131230806, "method 'onClick'");
    this.clickView7f080056 = view;
    view.setOnClickListener(new DebouncingOnClickListener() 
    {
      @Override
      public void doClick(View clicked)
      {
        activity.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, 2131230891, "method 'onClick'");
    this.clickView7f0800ab = view;
    view.setOnClickListener(new DebouncingOnClickListener() 
    {
      @Override
      public void doClick(View clicked)
      {
        activity.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, 2131230979, "method 'onClick'");
    this.clickView7f080103 = view;
    view.setOnClickListener(new DebouncingOnClickListener() 
    {
      @Override
      public void doClick(View clicked)
      {
        activity.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, 2131231121, "method 'onClick'");
    this.clickView7f080191 = view;
    view.setOnClickListener(new DebouncingOnClickListener() 
    {
      @Override
      public void doClick(View clicked)
      {
        activity.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, 2131231122, "method 'onClick'");
    this.clickView7f080192 = view;
    view.setOnClickListener(new DebouncingOnClickListener() 
    {
      @Override
      public void doClick(View clicked)
      {
        activity.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, 2131231109, "method 'onClick'");
    this.clickView7f080185 = view;
    view.setOnClickListener(new DebouncingOnClickListener() 
    {
      @Override
      public void doClick(View clicked)
      {
        activity.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, 2131230847, "method 'onClick'");
    this.clickView7f08007f = view;
    view.setOnClickListener(new DebouncingOnClickListener() 
    {
      @Override
      public void doClick(View clicked)
      {
        activity.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, 2131231009, "method 'onClick'");
    this.clickView7f080121 = view;
    view.setOnClickListener(new DebouncingOnClickListener() 
    {
      @Override
      public void doClick(View clicked)
      {
        activity.onClick(clicked);
      }
    });
    // Second lookup of the id already used for the tv_device field; the binding keeps its own
    // reference in viewDevice so unbind can detach it.
    view = Utils.findRequiredView(source, 2131230871, "method 'onClick'");
    this.viewDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() 
    {
      @Override
      public void doClick(View clicked)
      {
        activity.onClick(clicked);
      }
    });
    // Likewise reuses the tv_huazhi id, so that label is both displayed text and a click target.
    view = Utils.findRequiredView(source, 2131230913, "method 'onClick'");
    this.viewHuazhi = view;
    view.setOnClickListener(new DebouncingOnClickListener() 
    {
      @Override
      public void doClick(View clicked)
      {
        activity.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, 2131230844, "method 'onClick'");
    this.clickView7f08007c = view;
    view.setOnClickListener(new DebouncingOnClickListener() 
    {
      @Override
      public void doClick(View clicked)
      {
        activity.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, 2131230943, "method 'onClick'");
    this.clickView7f0800df = view;
    view.setOnClickListener(new DebouncingOnClickListener() 
    {
      @Override
      public void doClick(View clicked)
      {
        activity.onClick(clicked);
      }
    });
    // Last click target; unbind releases the targets in this same order.
    view = Utils.findRequiredView(source, 2131231240, "method 'onClick'");
    this.clickView7f080208 = view;
    view.setOnClickListener(new DebouncingOnClickListener() 
    {
      @Override
      public void doClick(View clicked)
      {
        activity.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind()
  {
    ControlYunActivity boundActivity = this.target;
    if (boundActivity == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    // Once these are null, the activity must not touch these views after unbind, or it gets a
    // NullPointerException.
    boundActivity.sdkView = null;
    boundActivity.layout_right = null;
    boundActivity.layout_bottom = null;
    boundActivity.layout_top = null;
    boundActivity.tv_device = null;
    boundActivity.tv_huazhi = null;
    boundActivity.tv_wangsu = null;
    boundActivity.tv_shijian = null;
    // Each listener is detached before its reference is dropped, so the views stop forwarding
    // clicks to the activity.
    this.clickView7f0800ff.setOnClickListener(null);
    this.clickView7f0800ff = null;
    this.clickView7f0800bf.setOnClickListener(null);
    this.clickView7f0800bf = null;
    this.clickView7f080056.setOnClickListener(null);
    this.clickView7f080056 = null;
    this.clickView7f0800ab.setOnClickListener(null);
    this.clickView7f0800ab = null;
    this.clickView7f080103.setOnClickListener(null);
    this.clickView7f080103 = null;
    this.clickView7f080191.setOnClickListener(null);
    this.clickView7f080191 = null;
    this.clickView7f080192.setOnClickListener(null);
    this.clickView7f080192 = null;
    this.clickView7f080185.setOnClickListener(null);
    this.clickView7f080185 = null;
    this.clickView7f08007f.setOnClickListener(null);
    this.clickView7f08007f = null;
    this.clickView7f080121.setOnClickListener(null);
    this.clickView7f080121 = null;
    // viewDevice and viewHuazhi lose only their listener here; the matching tv_device and
    // tv_huazhi fields were already nulled above.
    this.viewDevice.setOnClickListener(null);
    this.viewDevice = null;
    this.viewHuazhi.setOnClickListener(null);
    this.viewHuazhi = null;
    this.clickView7f08007c.setOnClickListener(null);
    this.clickView7f08007c = null;
    this.clickView7f0800df.setOnClickListener(null);
    this.clickView7f0800df = null;
    this.clickView7f080208.setOnClickListener(null);
    this.clickView7f080208 = null;
  }
}
