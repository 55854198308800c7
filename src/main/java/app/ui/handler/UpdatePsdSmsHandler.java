/*
 * Toasts on UpdatePsdActivity when the SMS code request reports what 1. It attaches to the
 * creating thread's looper and ignores other codes.
 */
package app.ui.handler;

import android.os.Handler;
import android.os.Message;

import com.eldetix.app.ui.UpdatePsdActivity;

/**
 * 修改密码页 - 发送短信验证码回调Handler。
 */
public class UpdatePsdSmsHandler extends Handler {

    public final UpdatePsdActivity activity;

    public UpdatePsdSmsHandler(UpdatePsdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            activity.showToastText("短信发送成功");
        }
    }
}
