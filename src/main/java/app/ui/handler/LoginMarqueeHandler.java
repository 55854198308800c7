/*
 * Takes the marquee reply on the given looper and shows it in LoginActivity's tv_marquee, joining
 * the JSON array's "value" fields into one scrolling line. The ticker is hidden when the payload
 * fails the activity's isValid check or cannot be parsed as an array of objects.
 */
package app.ui.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.eldetix.app.ui.LoginActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 登录页 - 跑马灯回调Handler。
 */
public class LoginMarqueeHandler extends Handler {

    public final LoginActivity activity;

    public LoginMarqueeHandler(LoginActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String requestStr = msg.getData().getString("request");
        if (!activity.isValid(requestStr)) {
            activity.tv_marquee.setVisibility(View.GONE);
            return;
        }
        try {
            JSONArray array = new JSONArray(requestStr);
            StringBuffer buffer = new StringBuffer();
            // Values are joined with no separator: [{"value":"A"},{"value":"B"}] becomes "AB"; an
            // element without "value" adds an empty string, and an empty array leaves a visible,
            // empty ticker.
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                buffer.append(object.optString("value"));
            }
            activity.tv_marquee.setVisibility(View.VISIBLE);
            activity.tv_marquee.setText(buffer.toString());
            // A TextView set to marquee ellipsis scrolls while selected, so this starts the scroll
            // without the view holding focus.
            activity.tv_marquee.setSelected(true);
        } catch (Exception e) {
            e.printStackTrace();
            activity.tv_marquee.setVisibility(View.GONE);
        }
    }
}
