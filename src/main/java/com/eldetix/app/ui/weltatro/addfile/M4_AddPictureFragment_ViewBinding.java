/*
 * Binds the picture fragment's grid, bottom layout and text view, and handles its confirm button.
 * A confirm click checks free space and upload readiness through FileUploadManager, then turns
 * each selected picture into an UploadTask. It posts the batch to the shared upload queue and
 * opens FileUploadActivity. unbind reverses the binding and may run only once.
 */
package com.eldetix.app.ui.weltatro.addfile;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldetix.app.R;
import com.eldetix.app.common.view.NoScrollGridView;
import com.eldetix.app.ui.weltatro.FileUploadActivity;

import app.api.CommonUtils2;
import app.api.FileUtils;
import com.eldetix.app.model.AppInfo;
import app.weltatro.FileUploadManager;
import app.weltatro.OssUploader;
import com.eldetix.app.user.UploadTask;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class M4_AddPictureFragment_ViewBinding implements Unbinder {
  public M4_AddPictureFragment target;

  public View confirmView;

  /**
   * source must contain every id looked up below, because the required-view lookups throw when one
   * is missing and name the field or method in the message.
   */
  public M4_AddPictureFragment_ViewBinding(final M4_AddPictureFragment target, View source) {
    this.target = target;

    View view;
    target.noScrollGridView = Utils.findRequiredViewAsType(source, R.id.noScrollListview, "field 'noScrollGridView'", NoScrollGridView.class);
    target.layout_Bottom = Utils.findRequiredViewAsType(source, R.id.ll, "field 'layout_Bottom'", LinearLayout.class);
    target.tv_files = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'tv_files'", TextView.class);
    // Only tv_confirm gets a listener, and the debouncing wrapper drops clicks that arrive in
    // quick succession.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
          if (!FileUploadManager.getInstance().isSpaceInsufficient(target.pictures)) {
            FileUploadManager manager = FileUploadManager.getInstance();
            Context context = target.getActivity();
            List<AppInfo> pictures = target.pictures;
            // If an upload cannot start yet, the click does nothing and shows no message.
            if (manager.canStartUpload()) {
              // Build an upload task for every selected picture
              ArrayList<UploadTask> tasks = new ArrayList<>();
              for (AppInfo picture : pictures) {
                if (picture.selected) {
                  UploadTask task = new UploadTask();
                  task.type = 3;
                  task.fileName = picture.name;
                  task.filePath = picture.path;
                  task.fileSize = picture.label;
                  // The key joins bucket name, upload directory and a random UUID plus the name's
                  // extension, so two pictures with the same display name still get distinct keys.
                  task.fileUrl = OssUploader.getInstance().bucketName + "/" + CommonUtils2.getUploadDir() + "/" + UUID.randomUUID().toString()
                      + FileUtils.getExtension(task.fileName);
                  tasks.add(task);
                }
              }
              // With nothing selected, the list is empty but is still posted and the upload screen
              // still opens. setValue needs the main thread, which click callbacks run on.
              FileUploadManager.uploadQueue.getUploadTasks().setValue(tasks);
              context.startActivity(new Intent(context, FileUploadActivity.class));
            }
          } else {
            target.activity.showToastText("剩余空间不够");
          }
        }
      }
    });
  }

  @Override
  public void unbind() {
    M4_AddPictureFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noScrollGridView = null;
    target.layout_Bottom = null;
    target.tv_files = null;

    // Detaching the listener drops its captured reference to the fragment.
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
