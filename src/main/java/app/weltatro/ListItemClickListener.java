package app.weltatro;

import app.adapter.ButtonListAdapter;

import com.eldetix.app.ui.m1.FileUploadActivity;

/**
 * 点击某一项的监听
 */
public class ListItemClickListener implements ButtonListAdapter.ButtonClickListener {
    public final FileUploadActivity activity;

    public ListItemClickListener(FileUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        // position indexes installedApps. That item's path and name go to showUploadPopup.
        FileUploadActivity.showUploadPopup(activity,activity.installedApps.get(position).path,activity.installedApps.get(position).name);
    }
}
