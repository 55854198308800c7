/*
 * Toasts on RegisterActivity when an SMS code send reports what 1. With no looper argument it
 * binds to the looper of the thread that creates it.
 */
package app.ui.handler;

import android.os.Handler;
import android.os.Message;

import com.eldetix.app.ui.RegisterActivity;

/**
 * 注册页 - 发送短信验证码回调Handler。
 */
public class RegisterSmsHandler extends Handler {

    public final RegisterActivity activity;

    public RegisterSmsHandler(RegisterActivity activity) {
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
