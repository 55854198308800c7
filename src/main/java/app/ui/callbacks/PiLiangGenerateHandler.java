package app.ui.callbacks;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldetix.app.common.AppManager;
import com.eldetix.app.ui.m1.PiLiangActivity;

/**
 * Handles the new-device generation reply. On what == 1 it tells the user to wait, then finishes
 * the current activity.
 */
public class PiLiangGenerateHandler extends Handler {
    public final PiLiangActivity activity;

    public PiLiangGenerateHandler(PiLiangActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 1) {
            this.activity.showToastText("正在生成新机中 ,请稍等1分钟");
            AppManager.getInstance().finishCurrentActivity();
        }
    }
}
