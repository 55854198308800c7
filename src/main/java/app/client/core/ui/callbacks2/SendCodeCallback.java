/*
 * Handler for the verification SMS request on the close-account screen: it shows a toast only when
 * the request succeeds.
 */
package app.client.core.ui.callbacks2;

import android.os.Handler;
import android.os.Message;

import com.eldetix.app.ui.m3.CloseAccountActivity;

public class SendCodeCallback extends Handler {
    public final CloseAccountActivity activity;

    public SendCodeCallback(CloseAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Any other result is passed over without a message.
        if (msg.what == 1) {
            activity.showToastText("短信发送成功");
        }
    }
}
