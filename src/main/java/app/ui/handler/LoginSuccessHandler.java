/*
 * Handles the user-info reply during login on the given looper. For what 1 it builds Credentials
 * from the JSON and the constructor's token, then stores the typed phone and password and the
 * credentials, opens MainActivity and finishes the current activity. What 9 shows the reply text
 * as the error, and a parse failure shows a fixed login-failed message.
 */
package app.ui.handler;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.eldetix.app.common.AppManager;
import com.eldetix.app.common.BaseActivity;
import com.eldetix.app.ui.LoginActivity;
import com.eldetix.app.ui.MainActivity;

import com.eldetix.app.user.Credentials;

import org.json.JSONObject;

/**
 * 登录页 - 登录成功回调Handler：保存用户信息后跳转MainActivity。
 */
public class LoginSuccessHandler extends Handler {

    public final LoginActivity activity;
    /**
     * Token from the earlier token step; it becomes Credentials.appId.
     */
    public final String token;

    public LoginSuccessHandler(LoginActivity activity, Looper looper, String token) {
        super(looper);
        this.activity = activity;
        this.token = token;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String requestStr = msg.getData().getString("request");
        switch (msg.what) {
            case 1:
                try {
                    JSONObject object = new JSONObject(requestStr);
                    Credentials user = new Credentials();
                    // optString returns empty strings for absent keys, so a reply without "id" or
                    // "mobile" still saves credentials, only with empty fields.
                    user.accessKey = object.optString("id");
                    object.optString("sn");
                    object.optString("avatar");
                    object.optString("realName");
                    object.optString("nickname");
                    object.optString("username");
                    user.accessSecret = object.optString("mobile");
                    user.appId = token;
                    // The trimmed field text is read when the reply arrives, not when the request
                    // was sent.
                    activity.saveString("account", activity.ed_phone.getText().toString().trim());
                    activity.saveString("psd", activity.ed_psd.getText().toString().trim());
                    // Credentials are stored before MainActivity is started and the current
                    // activity is finished.
                    BaseActivity.sharedHelper.getUserStore().saveCredentials(user);
                    activity.startActivity(new Intent(activity, MainActivity.class));
                    AppManager.getInstance().finishCurrentActivity();
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.tv_account_err.setText("登录失败");
                    activity.tv_account_err.setVisibility(View.VISIBLE);
                }
                break;
            case 9:
                // For what 9 the payload is used as a ready-made error message and shown as it is.
                activity.tv_account_err.setText(requestStr);
                activity.tv_account_err.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
