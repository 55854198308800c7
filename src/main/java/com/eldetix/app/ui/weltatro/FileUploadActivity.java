/*
 * Shows the upload queue in a list that does not scroll by itself and, on opening, starts the
 * upload loop if it is idle. initData puts a lifecycle-bound store into the static
 * FileUploadManager.uploadQueue and observes its task list. On each change the observer replaces
 * tasks, shows either the empty label or the list, and redraws through TaskAdapter. TaskAdapter
 * reads the activity's tasks field directly, so the field must be replaced before
 * notifyDataSetChanged is called.
 */
package com.eldetix.app.ui.weltatro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.eldetix.app.R;
import com.eldetix.app.common.AppManager;
import com.eldetix.app.common.BaseActivity;
import com.eldetix.app.common.view.NoScrollListview;
import com.eldetix.app.user.UploadTask;

import java.util.ArrayList;
import java.util.List;

import app.store.UploadTaskStore;
import app.weltatro.FileUploadManager;

/** The upload queue: each task's name, progress and speed. Opening it starts the upload loop. */
public class FileUploadActivity extends BaseActivity {
    public NoScrollListview noScrollListview;
    public TextView tv_empty;
    /**
     * Replaced as a whole by the observer; it starts empty so the adapter can count rows before
     * the first update arrives.
     */
    public List<UploadTask> tasks = new ArrayList<>();
    public TaskAdapter adapter = new TaskAdapter();

    @Override
    public int getLayoutId() {
        return R.layout.activity_file_upload;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        noScrollListview.setAdapter(adapter);
        // The store is scoped to this activity, and the static field is overwritten each time the
        // screen opens, so the manager's queue field then points at this activity's store.
        FileUploadManager.uploadQueue = ViewModelProviders.of(this).get(UploadTaskStore.class);
        FileUploadManager.uploadQueue.getUploadTasks().observe(this, new Observer<List<UploadTask>>() {
            @Override
            public void onChanged(List<UploadTask> list) {
                // A null list is treated as empty so getCount and getView never see null.
                tasks = list == null ? new ArrayList<UploadTask>() : list;
                // The empty label and the list are always shown one at a time.
                tv_empty.setVisibility(tasks.isEmpty() ? View.VISIBLE : View.GONE);
                noScrollListview.setVisibility(tasks.isEmpty() ? View.GONE : View.VISIBLE);
                adapter.notifyDataSetChanged();
            }
        });
        FileUploadManager manager = FileUploadManager.getInstance();
        // resumeUpload is skipped while the manager's uploading flag is set, so reopening the
        // screen during an upload does not call it again.
        if (!manager.uploading) {
            manager.resumeUpload();
        }
    }

    public void onClick(View view) {
        AppManager.getInstance().finishCurrentActivity();
    }

    public class TaskAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return tasks.size();
        }

        @Override
        public Object getItem(int position) {
            return tasks.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, not task identities.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(FileUploadActivity.this).inflate(R.layout.adapter_item_file, parent, false);
                // The selection icon is hidden only when a row is inflated; recycled rows keep it
                // hidden.
                view.findViewById(R.id.iv_select).setVisibility(View.GONE);
            }
            // Only the row at position 0 shows live progress, for example progress 42 with speed
            // "1.50" gives "42%  1.50MB/s". Every later row shows its size in MB and a waiting
            // label.
            UploadTask task = tasks.get(position);
            ((TextView) view.findViewById(R.id.text_title)).setText(task.fileName);
            ((TextView) view.findViewById(R.id.text_detail)).setText(position == 0
                    ? task.progress + "%  " + task.speed + "MB/s" : task.fileSize + "MB  等待上传");
            return view;
        }
    }
}
