package app.weltatro;

import app.adapter.ButtonListAdapter;

import com.eldetix.app.ui.weltatro.FileUploadActivityOld;

/**
 * 点击某一项的监听
 */
public class ListItemClickListener implements ButtonListAdapter.ButtonClickListener {
    public final FileUploadActivityOld activity;

    public ListItemClickListener(FileUploadActivityOld activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        // position indexes listItems. That item's path and name go to startFileUpload.
        FileUploadActivityOld.startFileUpload(activity,activity.listItems.get(position).path,activity.listItems.get(position).name);
    }
}
