/*
 * Binds M1_AddAppFragment's edit box, grid, bottom bar and count label, and handles its add
 * button. On click it asks FileUploadManager whether there is room for the whole appInfoList. If
 * so it starts the upload with that list; otherwise it shows a toast. unbind clears the fields and
 * the button's listener once.
 */
package com.eldetix.app.ui.weltatro.addfile;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.eldetix.app.R;
import com.eldetix.app.common.view.NoScrollGridView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.weltatro.FileUploadManager;

public class M1_AddAppFragment_ViewBinding implements Unbinder {
  public M1_AddAppFragment target;

  public View viewAddApp;

  public M1_AddAppFragment_ViewBinding(final M1_AddAppFragment target, View source) {
    this.target = target;

    target.editText = Utils.findRequiredViewAsType(source, R.id.edit, "field 'editText'", EditText.class);
    target.noScrollGridView = Utils.findRequiredViewAsType(source, R.id.nsgv_files, "field 'noScrollGridView'", NoScrollGridView.class);
    target.layout_Bottom = Utils.findRequiredViewAsType(source, R.id.layout_Bottom, "field 'layout_Bottom'", LinearLayout.class);
    target.tv_files = Utils.findRequiredViewAsType(source, R.id.tv_files, "field 'tv_files'", TextView.class);
    // The add button has no field on the fragment; it is kept here only so unbind can remove its
    // listener.
    View view = Utils.findRequiredView(source, R.id.btn_add_app, "method 'onClick'");
    viewAddApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        if (clicked.getId() == R.id.btn_add_app) {
          // The fragment's entire appInfoList goes to both the space check and startUpload, not a
          // pre-filtered selection.
          if (!FileUploadManager.getInstance().isSpaceInsufficient(target.appInfoList)) {
            FileUploadManager.getInstance().startUpload(target.getActivity(), target.appInfoList);
          } else {
            target.activity.showToastText("剩余空间不够");
          }
        }
      }
    });
  }

  @Override
  public void unbind() {
    M1_AddAppFragment target = this.target;
    // Calling unbind twice throws, since target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.noScrollGridView = null;
    target.layout_Bottom = null;
    target.tv_files = null;

    viewAddApp.setOnClickListener(null);
    viewAddApp = null;
  }
}
