package app.ui.callbacks;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldetix.app.ui.m1.ControlYunActivity;

/**
 * Reply to the control check of an own device after the session started: hides the loading dialog; a
 * refusal is shown in the message dialog (exit or reopen).
 */
public class ControlCommandHandler extends Handler {
    public final ControlYunActivity activity;

    public ControlCommandHandler(ControlYunActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.messageHandler.sendEmptyMessage(2);
        if (msg.what != 1) {
            ControlYunActivity.showMessageDialog(activity, msg.getData().getString("request"));
        }
    }
}
