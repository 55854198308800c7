/*
 * First step of login on the given looper. A what 1 reply is parsed for its "token", which is
 * handed to LoginActivity.requestUserInfo to fetch the user. What 9 shows the reply text in
 * tv_account_err, and a parse failure shows a fixed login-failed message there.
 */
package app.ui.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.eldetix.app.ui.LoginActivity;

import org.json.JSONObject;

/**
 * 登录页 - 获取Token回调Handler。
 */
public class LoginTokenHandler extends Handler {

    public final LoginActivity activity;

    public LoginTokenHandler(LoginActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String requestStr = msg.getData().getString("request");
        switch (msg.what) {
            case 1:
                try {
                    JSONObject object = new JSONObject(requestStr);
                    // A reply without "token" still goes on, passing an empty string to
                    // requestUserInfo.
                    String token = object.optString("token");
                    LoginActivity.requestUserInfo(activity, token);
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.tv_account_err.setText("登录失败");
                    activity.tv_account_err.setVisibility(View.VISIBLE);
                }
                break;
            case 9:
                activity.tv_account_err.setText(requestStr);
                activity.tv_account_err.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
