/*
 * Shows a success toast on LoginActivity when the SMS code request reports what 1; any other what
 * code is dropped without feedback.
 */
package app.ui.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldetix.app.ui.LoginActivity;

/**
 * 登录页 - 发送短信验证码回调Handler。
 */
public class LoginSmsHandler extends Handler {

    public final LoginActivity activity;

    public LoginSmsHandler(LoginActivity activity, Looper looper) {
        super(looper);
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
