/*
 * Startup login step on the given looper. A what 1 user-info reply becomes Credentials (id, mobile
 * and the constructor's token), which are saved, and MainActivity opens one second later. A parse
 * failure or a what 9 reply sends the user to login through WelcomeActivity.goToLoginDelayed, and
 * other codes are ignored.
 */
package app.ui.handler;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldetix.app.common.AppManager;
import com.eldetix.app.common.BaseActivity;
import com.eldetix.app.ui.MainActivity;
import com.eldetix.app.ui.WelcomeActivity;

import com.eldetix.app.user.Credentials;

import org.json.JSONObject;

/**
 * 启动页 - 登录回调Handler：保存用户信息后跳转MainActivity。
 */
public class WelcomeLoginHandler extends Handler {

    public final WelcomeActivity activity;
    public final String token;

    public WelcomeLoginHandler(WelcomeActivity activity, Looper looper, String token) {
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
                    // optString gives empty strings for absent keys, so a partial reply still
                    // saves credentials and still opens MainActivity.
                    user.accessKey = object.optString("id");
                    object.optString("sn");
                    object.optString("avatar");
                    object.optString("realName");
                    object.optString("nickname");
                    object.optString("username");
                    user.accessSecret = object.optString("mobile");
                    user.appId = token;
                    BaseActivity.sharedHelper.getUserStore().saveCredentials(user);
                    // new Handler() binds to the thread running handleMessage, which is this
                    // handler's looper, so the 1000 ms delay and the launch run there; the
                    // credentials are already saved when the delay starts.
                    new Handler().postDelayed(() -> {
                        activity.startActivity(new Intent(activity, MainActivity.class));
                        AppManager.getInstance().finishCurrentActivity();
                    }, 1000L);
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
