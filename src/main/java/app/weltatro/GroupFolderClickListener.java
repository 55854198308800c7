/*
 * Connects a button list in FileUploadActivity to its upload popup, so that each tap opens the
 * popup for one entry of the activity's packageApps. The tapped position must be a valid index
 * into that list.
 */
package app.weltatro;

import app.adapter.ButtonListAdapter;

import com.eldetix.app.ui.m1.FileUploadActivity;

public class GroupFolderClickListener implements ButtonListAdapter.ButtonClickListener {
    public final FileUploadActivity activity;

    public GroupFolderClickListener(FileUploadActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(int position) {
        // position indexes packageApps. That folder's path and name go to showUploadPopup.
        FileUploadActivity.showUploadPopup(activity,activity.packageApps.get(position).path,activity.packageApps.get(position).name);
    }
}
