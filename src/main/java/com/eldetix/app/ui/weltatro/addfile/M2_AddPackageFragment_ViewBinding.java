/*
 * Binds M2_AddPackageFragment's grid, bottom bar and count label, and handles its add button. On
 * click the whole fileList is checked for space and passed to FileUploadManager.startUpload; if
 * space is short, a toast is shown instead. unbind clears the fields and the listener, and fails
 * if repeated.
 */
package com.eldetix.app.ui.weltatro.addfile;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.eldetix.app.R;
import com.eldetix.app.common.view.NoScrollGridView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.weltatro.FileUploadManager;

public class M2_AddPackageFragment_ViewBinding implements Unbinder {
  public M2_AddPackageFragment target;

  public View viewAddApp;

  public M2_AddPackageFragment_ViewBinding(final M2_AddPackageFragment target, View source) {
    this.target = target;

    target.noScrollGridView = Utils.findRequiredViewAsType(source, R.id.nsgv_files, "field 'noScrollGridView'", NoScrollGridView.class);
    target.layout_Bottom = Utils.findRequiredViewAsType(source, R.id.layout_Bottom, "field 'layout_Bottom'", LinearLayout.class);
    target.tv_files = Utils.findRequiredViewAsType(source, R.id.tv_files, "field 'tv_files'", TextView.class);
    // Only the click listener is bound for this button; the fragment has no field for it.
    View view = Utils.findRequiredView(source, R.id.btn_add_app, "method 'onClick'");
    viewAddApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        if (clicked.getId() == R.id.btn_add_app) {
          // Space is checked against, and the upload started with, the full fileList of found
          // archives.
          if (!FileUploadManager.getInstance().isSpaceInsufficient(target.fileList)) {
            FileUploadManager.getInstance().startUpload(target.getActivity(), target.fileList);
          } else {
            target.activity.showToastText("剩余空间不够");
          }
        }
      }
    });
  }

  @Override
  public void unbind() {
    M2_AddPackageFragment target = this.target;
    // Guards against a second unbind after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noScrollGridView = null;
    target.layout_Bottom = null;
    target.tv_files = null;

    viewAddApp.setOnClickListener(null);
    viewAddApp = null;
  }
}
