package com.eldetix.app.ui.m1;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetix.app.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/** Binds HomeFragment's seven views and sends clicks on its seven click targets to onClick. */
public class HomeFragment_ViewBinding implements Unbinder {
    public HomeFragment target;
    public View[] clickViews;

    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_task__listview, "field 'recyclerView'", RecyclerView.class);
        target.rb_gb = Utils.findRequiredViewAsType(source, R.id.rb_gb, "field 'rb_gb'", RadioButton.class);
        target.rb_group = Utils.findRequiredViewAsType(source, R.id.rb_group, "field 'rb_group'", RadioButton.class);
        target.tv_buyPhone = Utils.findRequiredViewAsType(source, R.id.tv_buypoint, "field 'tv_buyPhone'", TextView.class);
        target.tv_marquee = Utils.findRequiredViewAsType(source, R.id.tv_marquee, "field 'tv_marquee'", TextView.class);
        target.layout_buyPhone = Utils.findRequiredViewAsType(source, R.id.layout_buypoint, "field 'layout_buyPhone'", LinearLayout.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
        int[] ids = {R.id.iv_refresh, R.id.tv_assigned, R.id.tv_addpoint, R.id.tv_selectgroup, R.id.tv_setgb, R.id.tv_buypoint, 2131231210};
        clickViews = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'onClick'");
            clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }
    }

    @Override
    public void unbind() {
        HomeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.recyclerView = null;
        target.rb_gb = null;
        target.rb_group = null;
        target.tv_buyPhone = null;
        target.tv_marquee = null;
        target.layout_buyPhone = null;
        target.radioGroup = null;
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        clickViews = null;
    }
}
