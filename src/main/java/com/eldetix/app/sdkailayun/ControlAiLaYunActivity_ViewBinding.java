/*
 * Binds the views of ControlAiLaYunActivity to its fields and click handler. The constructor looks
 * up eight views by id under source and stores them in the activity's fields. It then finds
 * fifteen clickable views and gives each a debouncing listener that forwards the clicked view to
 * target.onClick. unbind reverses this: it clears target, nulls the activity's view fields, and
 * detaches and drops every click view. The layout with these ids must already be inflated into
 * source, and unbind may run only once.
 */
package com.eldetix.app.sdkailayun;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.eldetix.app.R;
import com.smart.play.api.SdkView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ControlAiLaYunActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, so it doubles as the bound flag that unbind checks.
     */
    public ControlAiLaYunActivity target;

    /**
     * The click views are kept only so unbind can detach their listeners.
     */
    public View clickView1;
    public View clickView2;
    public View clickView3;
    public View clickView4;
    public View clickView5;
    public View clickView6;
    public View clickView7;
    public View clickView8;
    public View clickView9;
    public View clickView10;
    public View clickView11;
    public View clickView12;
    public View clickView13;
    public View clickView14;
    public View clickView15;

    public ControlAiLaYunActivity_ViewBinding(final ControlAiLaYunActivity target, View source) {
        this.target = target;

        // The lookups are the required kind, so a layout missing any of these ids fails here
        // rather than leaving a null field. Each view is also cast to the declared type.
        target.sdkView = Utils.findRequiredViewAsType(source, R.id.sdkView, "field 'sdkView'", SdkView.class);
        target.layout_right = Utils.findRequiredViewAsType(source, R.id.layout_right, "field 'layout_right'", LinearLayout.class);
        target.layout_bottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layout_bottom'", LinearLayout.class);
        target.layout_top = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'layout_top'", LinearLayout.class);
        target.tv_device = Utils.findRequiredViewAsType(source, R.id.tv_device, "field 'tv_device'", TextView.class);
        target.tv_huazhi = Utils.findRequiredViewAsType(source, R.id.tv_huazhi, "field 'tv_huazhi'", TextView.class);
        target.tv_wangsu = Utils.findRequiredViewAsType(source, R.id.tv_wangsu, "field 'tv_wangsu'", TextView.class);
        target.tv_shijian = Utils.findRequiredViewAsType(source, R.id.tv_shijian, "field 'tv_shijian'", TextView.class);
        // Every click view forwards to the same onClick, so the activity must tell the views apart
        // by id.
        clickView1 = Utils.findRequiredView(source, R.id.iv_hide_controlpanel, "method 'onClick'");
        // The debouncing listener drops repeated clicks that arrive before its reset runs, so a
        // quick double tap calls onClick once.
        clickView1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        clickView2 = Utils.findRequiredView(source, R.id.iv_controlpanel, "method 'onClick'");
        clickView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        clickView3 = Utils.findRequiredView(source, R.id.btn_change_landscape, "method 'onClick'");
        clickView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        clickView4 = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
        clickView4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        clickView5 = Utils.findRequiredView(source, R.id.iv_show_controlpanel, "method 'onClick'");
        clickView5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // ll_add and ll_add2 are separate ids, each with its own listener.
        clickView6 = Utils.findRequiredView(source, R.id.ll_add, "method 'onClick'");
        clickView6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        clickView7 = Utils.findRequiredView(source, R.id.ll_add2, "method 'onClick'");
        clickView7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        clickView8 = Utils.findRequiredView(source, R.id.iv_clip, "method 'onClick'");
        clickView8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        clickView9 = Utils.findRequiredView(source, R.id.btn_clip, "method 'onClick'");
        clickView9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        clickView10 = Utils.findRequiredView(source, R.id.scanbar, "method 'onClick'");
        clickView10.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // tv_device is both stored as a field and given a click listener, so one view is looked up
        // twice.
        clickView11 = Utils.findRequiredView(source, R.id.tv_device, "method 'onClick'");
        clickView11.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // tv_huazhi is likewise both a field and a click source.
        clickView12 = Utils.findRequiredView(source, R.id.tv_huazhi, "method 'onClick'");
        clickView12.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        clickView13 = Utils.findRequiredView(source, R.id.btn_add_data, "method 'onClick'");
        clickView13.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        clickView14 = Utils.findRequiredView(source, R.id.btn_badnetwork, "method 'onClick'");
        clickView14.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // view_wangsu is the clickable view, while tv_wangsu is bound above only as a field and
        // gets no listener.
        clickView15 = Utils.findRequiredView(source, R.id.view_wangsu, "method 'onClick'");
        clickView15.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is read into a local and the field is cleared first, so a second unbind hits
        // the check and throws.
        ControlAiLaYunActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // From here on, the activity's view fields are null, and activity code must not use them
        // after unbinding.
        target.sdkView = null;
        target.layout_right = null;
        target.layout_bottom = null;
        target.layout_top = null;
        target.tv_device = null;
        target.tv_huazhi = null;
        target.tv_wangsu = null;
        target.tv_shijian = null;

        // Each listener is removed before its reference is dropped. This relies on the constructor
        // having set all fifteen views.
        clickView1.setOnClickListener(null);
        clickView1 = null;
        clickView2.setOnClickListener(null);
        clickView2 = null;
        clickView3.setOnClickListener(null);
        clickView3 = null;
        clickView4.setOnClickListener(null);
        clickView4 = null;
        clickView5.setOnClickListener(null);
        clickView5 = null;
        clickView6.setOnClickListener(null);
        clickView6 = null;
        clickView7.setOnClickListener(null);
        clickView7 = null;
        clickView8.setOnClickListener(null);
        clickView8 = null;
        clickView9.setOnClickListener(null);
        clickView9 = null;
        clickView10.setOnClickListener(null);
        clickView10 = null;
        clickView11.setOnClickListener(null);
        clickView11 = null;
        clickView12.setOnClickListener(null);
        clickView12 = null;
        clickView13.setOnClickListener(null);
        clickView13 = null;
        clickView14.setOnClickListener(null);
        clickView14 = null;
        // The last detach leaves no listener holding the activity.
        clickView15.setOnClickListener(null);
        clickView15 = null;
    }
}
