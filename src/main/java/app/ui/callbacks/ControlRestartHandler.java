/*
 * Runs on the given looper and, when a message with what == 1 arrives, shows the activity's toast
 * asking the user to wait a minute after a restart; other codes are ignored.
 */
package app.ui.callbacks;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldetix.app.ui.m1.ControlYunActivity;

public class ControlRestartHandler extends Handler {
    private final ControlYunActivity activity;

    public ControlRestartHandler(ControlYunActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            activity.showToastText("重启成功,请稍等1分钟");
        }
    }
}
