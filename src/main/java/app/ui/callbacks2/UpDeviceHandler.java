/*
 * Loads the device list for the upgrade screen when message code 1 carries a response the activity
 * accepts. It rebuilds yunPhones from the JSON array, one Download per device, then selects the
 * first device. It fills the grade, name and remaining-time views and calls fetchPhoneDetail for
 * that device. Other message codes are ignored.
 */
package app.ui.callbacks2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldetix.app.model.Download;

import com.eldetix.app.ui.m3.AddYunPhoneUpActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpDeviceHandler extends Handler {
    public final AddYunPhoneUpActivity activity;

    public UpDeviceHandler(AddYunPhoneUpActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            String response = msg.getData().getString("request");
            // A rejected response shows a toast and returns before yunPhones is cleared, leaving
            // the previous list and selection intact.
            if (!activity.isValid(response)) {
                activity.showToastText("没有查询到你的云手机");
                return;
            }
            try {
                JSONArray array = new JSONArray(response);
                // Cleared only after the array parses. A JSONException part way through leaves a
                // partial list and skips the selection update.
                activity.yunPhones.clear();
                for (int i = 0; i < array.length(); i++) {
                    Download phone = new Download();
                    JSONObject object = array.getJSONObject(i);
                    phone.name = object.optString("deviceName");
                    phone.url = object.optString("instanceCode");
                    phone.path = object.optString("grade");
                    phone.length = object.optLong("remainTime");
                    phone.md5 = activity.formatRemainingTime(phone.length);
                    activity.yunPhones.add(phone);
                }
                // An empty array leaves selectedPhoneIndex and the text views unchanged and skips
                // fetchPhoneDetail.
                if (activity.yunPhones.size() > 0) {
                    activity.selectedPhoneIndex = 0;
                    activity.tv_grade.setText(activity.yunPhones.get(activity.selectedPhoneIndex).path);
                    activity.tv_name.setText(activity.yunPhones.get(activity.selectedPhoneIndex).name);
                    activity.tv_remainTime.setText("" + activity.yunPhones.get(activity.selectedPhoneIndex).md5);
                    AddYunPhoneUpActivity.fetchPhoneDetail(activity);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
