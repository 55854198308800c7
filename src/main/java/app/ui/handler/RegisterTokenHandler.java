/*
 * Token step of the sign-in that follows registration. A what 1 reply is parsed for "token", and
 * RegisterActivity.requestUrl then uses it. Unparseable replies show a retry toast, and other what
 * codes are dropped.
 */
package app.ui.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldetix.app.ui.RegisterActivity;

import org.json.JSONObject;

/**
 * 注册页 - 获取Token回调Handler。
 */
public class RegisterTokenHandler extends Handler {

    public final RegisterActivity activity;

    public RegisterTokenHandler(RegisterActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String requestStr = msg.getData().getString("request");
        if (msg.what == 1) {
            try {
                JSONObject object = new JSONObject(requestStr);
                // A missing "token" key gives an empty string that is still passed on.
                String token = object.optString("token");
                RegisterActivity.requestUrl(activity, token);
            } catch (Exception e) {
                e.printStackTrace();
                activity.showToastText("登录失败，请重试");
            }
        }
    }
}
