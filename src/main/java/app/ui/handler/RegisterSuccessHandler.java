/*
 * On what 1 from the registration request, toasts success and then starts login through
 * RegisterActivity.login. It uses the creating thread's looper.
 */
package app.ui.handler;

import android.os.Handler;
import android.os.Message;

import com.eldetix.app.ui.RegisterActivity;

/**
 * 注册页 - 注册成功回调Handler。
 */
public class RegisterSuccessHandler extends Handler {

    public final RegisterActivity activity;

    public RegisterSuccessHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            activity.showToastText("注册成功");
            RegisterActivity.login(activity);
        }
    }
}
