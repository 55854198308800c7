/*
 * Handles taps on the image list. Toggling flips the item's read flag and calls
 * refreshSelectState. A click opens FileUpLoadPiLiangActivity for the file id if FileListManager
 * is loaded, and otherwise passes the position to M3_YpImageFragment.installFile.
 */
package app.ui.weltatro.yunpanfragment.listener;

import android.content.Intent;

import app.adapter.FileAdapter;
import com.eldetix.app.ui.weltatro.FileUpLoadPiLiangActivity;
import com.eldetix.app.ui.weltatro.yunpanfragment.M3_YpImageFragment;
import app.weltatro.FileListManager;

public class YpImageItemListener implements FileAdapter.OnItemListener {
    public final M3_YpImageFragment fragment;
    public YpImageItemListener(M3_YpImageFragment fragment)
    {
        this.fragment = fragment;
    }
    @Override
    public void toggleSelection(int position) {
        // Each call inverts read, so a second toggle undoes the first.
        fragment.files.get(position).read = !fragment.files.get(position).read;
        fragment.refreshSelectState();
    }

    @Override
    public void onItemClick(int pos) {
        if (FileListManager.getInstance().loaded) {
            Intent intent = new Intent(fragment.getActivity(), FileUpLoadPiLiangActivity.class);
            // The id is stored as a long under fileId, taken from the row at the clicked position.
            final long fileId=fragment.files.get(pos).id;
            intent.putExtra("fileId", fileId);
            fragment.startActivity(intent);
        } else {
            M3_YpImageFragment.installFile(fragment,pos);
        }
    }
}
