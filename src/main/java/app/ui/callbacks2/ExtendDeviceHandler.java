/*
 * Handles the device-list reply for the extend selection screen and ignores any message code other
 * than 1. It checks the response with the activity's isValid, builds one Download per device and
 * hands each one to addToGroup. If any group results, it posts ExtendAdapterRunnable to bind the
 * list.
 */
package app.ui.callbacks2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldetix.app.model.Download;

import com.eldetix.app.ui.m3.AddYunPhoneExtendSelectActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExtendDeviceHandler extends Handler {
    public final AddYunPhoneExtendSelectActivity activity;

    public ExtendDeviceHandler(AddYunPhoneExtendSelectActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            String response = msg.getData().getString("request");
            // A rejected response shows a toast and returns before groups is cleared, so the
            // earlier groups stay in place.
            if (!activity.isValid(response)) {
                activity.showToastText("没有查询到你的云手机");
                return;
            }
            try {
                JSONArray array = new JSONArray(response);
                activity.groups.clear();
                for (int i = 0; i < array.length(); i++) {
                    Download phone = new Download();
                    JSONObject obj = array.getJSONObject(i);
                    phone.name = obj.optString("deviceName");
                    phone.url = obj.optString("instanceCode");
                    phone.path = obj.optString("grade");
                    phone.length = obj.optLong("remainTime");
                    // md5 receives the activity's formatted form of the remainTime value that was
                    // just stored in length.
                    phone.md5 = activity.formatRemainingTime(phone.length);
                    AddYunPhoneExtendSelectActivity.addToGroup(activity, phone);
                }
                // When no group comes out, no adapter is built or bound.
                if (activity.groups.size() > 0) {
                    activity.noScrollListview.post(new ExtendAdapterRunnable(activity));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
