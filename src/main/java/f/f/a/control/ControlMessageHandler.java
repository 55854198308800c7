/*
 * Handles control results on the given looper: message 1 shows a toast saying the restart
 * succeeded and to wait a minute; other codes are ignored.
 */
package f.f.a.control;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldetix.app.sdkailayun.ControlAiLaYunActivity;

public class ControlMessageHandler extends Handler {

    public final ControlAiLaYunActivity activity;

    public ControlMessageHandler(ControlAiLaYunActivity activity, Looper looper) {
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
