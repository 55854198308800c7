package app.weltatro;

import app.adapter.ButtonListAdapter;

import com.eldetix.app.ui.weltatro.FileUploadActivityOld;

public class GroupFolderClickListener implements ButtonListAdapter.ButtonClickListener {
    public final FileUploadActivityOld activity;

    public GroupFolderClickListener(FileUploadActivityOld activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(int position) {
        // position indexes groupFolders. That folder's path and name go to startFileUpload.
        FileUploadActivityOld.startFileUpload(activity,activity.groupFolders.get(position).path,activity.groupFolders.get(position).name);
    }
}
