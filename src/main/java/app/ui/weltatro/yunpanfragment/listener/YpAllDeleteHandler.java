/*
 * Turns a delete result message into feedback on the thread of the given looper. A what of 1 shows
 * a success toast and reloads the file list through the FileListManager singleton. Any other what
 * shows a failure toast.
 */
package app.ui.weltatro.yunpanfragment.listener;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldetix.app.ui.weltatro.yunpanfragment.M1_YpAllFragment;
import app.weltatro.FileListManager;

public class YpAllDeleteHandler  extends Handler {
    public final M1_YpAllFragment fragment;
    public YpAllDeleteHandler(final M1_YpAllFragment fragment, Looper looper){
        // The looper passed in fixes which thread handleMessage runs on.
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
