/*
 * Handles delete results for the app list on the given looper. When what is 1, it reports success
 * and asks FileListManager to reload the file list using the fragment's activity. Every other
 * value only reports failure, with no reload.
 */
package app.ui.weltatro.yunpanfragment.listener;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldetix.app.ui.weltatro.yunpanfragment.M4_YpAppFragment;
import app.weltatro.FileListManager;

public class YpAppDeleteHandler extends Handler {
    public final M4_YpAppFragment fragment;
    public YpAppDeleteHandler(final M4_YpAppFragment fragment, Looper looper){
        // handleMessage runs on whichever thread owns this looper.
        super(looper);
        this.fragment=fragment;
    }
    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1:
                fragment.activity.showToastText("文件删除成功");
                FileListManager.getInstance().loadFileList(fragment.getActivity());
                break;
            default:
                fragment.activity.showToastText("文件删除失败");
                break;
        }
    }
}
