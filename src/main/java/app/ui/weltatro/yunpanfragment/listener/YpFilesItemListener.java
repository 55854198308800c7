package app.ui.weltatro.yunpanfragment.listener;

import android.content.Intent;

import app.adapter.FileAdapter;
import com.eldetix.app.ui.weltatro.FileUpLoadPiLiangActivity;
import com.eldetix.app.ui.weltatro.yunpanfragment.M2_YpFilesFragment;
import app.weltatro.FileListManager;

public class YpFilesItemListener implements FileAdapter.OnItemListener {
    public final M2_YpFilesFragment fragment;
    public YpFilesItemListener(M2_YpFilesFragment fragment)
    {
        this.fragment = fragment;
    }
    @Override
    public void toggleSelection(int position) {
        fragment.files.get(position).checked = !fragment.files.get(position).checked;
        fragment.refreshSelectState();
    }

    @Override
    public void onItemClick(int pos) {
        if (FileListManager.getInstance().isLoaded) {
            Intent intent = new Intent(fragment.e(), FileUpLoadPiLiangActivity.class);
            final String fileId=fragment.files.get(pos).fileId;
            intent.putExtra("fileId", fileId);
            fragment.a(intent);
        } else {
            M2_YpFilesFragment.pushToDevice(fragment,pos);
        }
    }
}
