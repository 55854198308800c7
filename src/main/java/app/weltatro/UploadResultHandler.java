/*
 * Reports the result of a batch upload from FileUpLoadPiLiangActivity on the given looper.
 */
package app.weltatro;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldetix.app.common.AppManager;
import com.eldetix.app.ui.weltatro.FileUpLoadPiLiangActivity;

/**
 * 上传结果回调 handler
 */
public class UploadResultHandler extends Handler {
    public final FileUpLoadPiLiangActivity activity;
    public UploadResultHandler(FileUpLoadPiLiangActivity activity, Looper mainLooper) {
        super(mainLooper);
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Code 1 shows the success toast and closes the current activity through AppManager; any
        // other code only shows the failure toast.
        if (msg.what == 1) {
            // 提示上传成功
            activity.showToastText("上传成功，稍等几分钟，云手机正在接收。。");
            AppManager.getInstance().finishCurrentActivity();
        } else {
            activity.showToastText("上传失败");
        }
    }
}
