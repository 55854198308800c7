/*
 * Binds M3_AddFilesFragment's path label, file list, bottom bar and count label, and builds
 * uploads from its selection. On an add click it checks space for selectedList and asks
 * FileUploadManager whether an upload may start. If so it turns each selected entry into an
 * UploadTask with a randomized remote path. It then publishes the task list to the shared upload
 * queue and opens FileUploadActivity. unbind clears the fields and listener once.
 */
package com.eldetix.app.ui.weltatro.addfile;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.eldetix.app.R;
import com.eldetix.app.common.view.NoScrollListview;
import com.eldetix.app.ui.weltatro.FileUploadActivity;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.api.CommonUtils2;
import app.api.FileUtils;
import com.eldetix.app.model.AppInfo;
import app.weltatro.FileUploadManager;
import app.weltatro.OssUploader;
import com.eldetix.app.user.UploadTask;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class M3_AddFilesFragment_ViewBinding implements Unbinder {
  public M3_AddFilesFragment target;

  public View viewAddApp;

  public M3_AddFilesFragment_ViewBinding(final M3_AddFilesFragment target, View source) {
    this.target = target;

    target.tv_path = Utils.findRequiredViewAsType(source, R.id.tv_path, "field 'tv_path'", TextView.class);
    target.noScrollListview_file = Utils.findRequiredViewAsType(source, R.id.nslv_files, "field 'noScrollListview_file'", NoScrollListview.class);
    target.layout_Bottom = Utils.findRequiredViewAsType(source, R.id.layout_Bottom, "field 'layout_Bottom'", LinearLayout.class);
    target.tv_files = Utils.findRequiredViewAsType(source, R.id.tv_files, "field 'tv_files'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.btn_add_app, "method 'onClick'");
    viewAddApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        if (clicked.getId() == R.id.btn_add_app) {
          // The space check sees the whole selectedList, including entries whose selected flag is
          // false, while only selected ones become tasks below.
          if (!FileUploadManager.getInstance().isSpaceInsufficient(target.selectedList)) {
            FileUploadManager uploadManager = FileUploadManager.getInstance();
            Context context = target.getActivity();
            List<AppInfo> selected = target.selectedList;
            // If canStartUpload is false, nothing is queued, no screen opens and no toast is
            // shown.
            if (uploadManager.canStartUpload()) {
              // Queue every selected file as an upload task
              ArrayList<UploadTask> tasks = new ArrayList<>();
              for (AppInfo appInfo : selected) {
                // Entries that were selected and later unchecked stay in selectedList but are
                // filtered out here.
                if (appInfo.selected) {
                  UploadTask task = new UploadTask();
                  task.type = 2;
                  task.fileName = appInfo.name;
                  task.filePath = appInfo.path;
                  task.fileSize = appInfo.label;
                  // A fresh random UUID per task keeps remote names distinct even for files with
                  // the same name. The path is bucket, upload directory and UUID joined by
                  // slashes, with getExtension's result appended directly after the UUID.
                  task.fileUrl = OssUploader.getInstance().bucketName + "/" + CommonUtils2.getUploadDir() + "/" + UUID.randomUUID().toString()
                          + FileUtils.getExtension(task.fileName);
                  tasks.add(task);
                }
              }
              // setValue replaces the whole task list in the store that the host activity placed
              // in the static queue. It therefore notifies that activity's observer, and setValue
              // must be called on the main thread.
              FileUploadManager.uploadQueue.getUploadTasks().setValue(tasks);
              // The upload screen is started from the fragment's activity context right after the
              // tasks are published.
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
    M3_AddFilesFragment target = this.target;
    // A repeated unbind throws here, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_path = null;
    target.noScrollListview_file = null;
    target.layout_Bottom = null;
    target.tv_files = null;

    viewAddApp.setOnClickListener(null);
    viewAddApp = null;
  }
}
