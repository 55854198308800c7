/*
 * Startup token step on the given looper. A what 1 reply's "token" is passed to
 * WelcomeActivity.requestUrl, while a what 9 reply or an unparseable body falls back to
 * WelcomeActivity.goToLoginDelayed. Other what codes do nothing.
 */
package app.ui.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldetix.app.ui.WelcomeActivity;

import org.json.JSONObject;

/**
 * 启动页 - 获取Token回调Handler。
 */
public class WelcomeTokenHandler extends Handler {

    public final WelcomeActivity activity;

    public WelcomeTokenHandler(WelcomeActivity activity, Looper looper) {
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
                    // An absent token is passed on as an empty string and does not trigger the
                    // fallback.
                    String token = object.optString("token");
                    WelcomeActivity.requestUrl(activity, token);
                } catch (Exception e) {
                    e.printStackTrace();
                    WelcomeActivity.goToLoginDelayed(activity);
                }
                break;
            case 9:
                WelcomeActivity.goToLoginDelayed(activity);
                break;
            default:
                break;
        }
    }
}
