/*
 * Shows the result of an app upload on the given looper's thread. what equal to 1 gives the
 * success message that the cloud phone is receiving the upload, and every other value gives an
 * empty toast.
 */
package app.ui.weltatro.yunpanfragment.listener;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldetix.app.ui.weltatro.yunpanfragment.M4_YpAppFragment;

public class YpAppUploadHandler extends Handler {
    public final M4_YpAppFragment fragment;
    public YpAppUploadHandler (final M4_YpAppFragment fragment, Looper looper){
        super(looper);
        this.fragment=fragment;
    }
    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1:
                fragment.activity.showToastText("上传成功，稍等几分钟，云手机正在接收。。");
                break;
            default:
                fragment.activity.showToastText("");
                break;
        }
    }
}
