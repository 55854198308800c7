package app.ui.callbacks;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldetix.app.ui.m1.ControlYunActivity;

/**
 * Reply to the device-status check after the server closed the session: a known device gets the
 * message dialog (exit or reopen), otherwise the screen closes.
 */
public class ControlMessageHandler extends Handler {
    public final ControlYunActivity activity;

    public ControlMessageHandler(ControlYunActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            ControlYunActivity.showMessageDialog(activity, "云手机连接已断开");
        } else {
            activity.finish();
        }
    }
}
