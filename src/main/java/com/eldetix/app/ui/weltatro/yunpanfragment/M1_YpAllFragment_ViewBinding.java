/*
 * Binds the seven views of the all-files fragment and routes clicks on share, delete, the select
 * icon and the select text to its onClick, which tells them apart by view id. Each listener
 * debounces taps that come in quick succession. unbind nulls the fragment's view fields and
 * detaches the four listeners, and it may run only once.
 */
package com.eldetix.app.ui.weltatro.yunpanfragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldetix.app.R;
import com.eldetix.app.common.view.NoScrollListview;

public class M1_YpAllFragment_ViewBinding implements Unbinder {
  public M1_YpAllFragment target;

  /**
   * Each of the four click views is kept so that unbind can detach its listener.
   */
  public View shareView;

  public View deleteView;

  public View selectIconView;

  public View selectTextView;

  /**
   * source must contain every id below, because the required-view lookups throw when one is
   * missing and name the field or method in the message.
   */
  public M1_YpAllFragment_ViewBinding(final M1_YpAllFragment target, View source) {
    this.target = target;

    View view;
    target.noScrollListview = Utils.findRequiredViewAsType(source, R.id.noScrollListview, "field 'noScrollListview'", NoScrollListview.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    target.layout_bottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layout_bottom'", RelativeLayout.class);
    target.iv_select = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'iv_select'", ImageView.class);
    target.tv_selectNum = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'tv_selectNum'", TextView.class);
    target.btn_del = Utils.findRequiredViewAsType(source, R.id.btn_del, "field 'btn_del'", Button.class);
    target.btn_share = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'btn_share'", Button.class);
    // btn_share and btn_del are fetched again as plain Views only to attach listeners. They are
    // the same views already bound to the fields above.
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'onClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_del, "method 'onClick'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_select, "method 'onClick'");
    selectIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select, "method 'onClick'");
    selectTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    M1_YpAllFragment target = this.target;
    // Nulling target first makes a repeated unbind throw rather than reach released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noScrollListview = null;
    target.tv_empty = null;
    target.layout_bottom = null;
    target.iv_select = null;
    target.tv_selectNum = null;
    target.btn_del = null;
    target.btn_share = null;

    // Detaching each listener drops its captured reference to the fragment.
    shareView.setOnClickListener(null);
    shareView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    selectIconView.setOnClickListener(null);
    selectIconView = null;
    selectTextView.setOnClickListener(null);
    selectTextView = null;
  }
}
