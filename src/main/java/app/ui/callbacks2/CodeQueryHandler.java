/*
 * On result code 1 with a reply that isValid accepts, reads infosList and refills the activity's
 * instances list, packing each phone into a Download object. Nothing is redrawn here;
 * CodeSelectListener reads the list later.
 */
package app.ui.callbacks2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldetix.app.model.Download;
import com.eldetix.app.ui.m3.CodeAddExtendActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CodeQueryHandler extends Handler {
    public final CodeAddExtendActivity activity;

    public CodeQueryHandler(CodeAddExtendActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            String response = msg.getData().getString("request");
            if (!activity.isValid(response)) {
                return;
            }
            try {
                JSONArray array = new JSONObject(response).getJSONArray("infosList");
                // Cleared only after infosList was found, so a reply without it keeps the previous
                // phones.
                activity.instances.clear();
                for (int i = 0; i < array.length(); i++) {
                    Download phone = new Download();
                    JSONObject object = array.getJSONObject(i);
                    // Download's fields are reused: name holds the device name, url the instance
                    // code, path the grade, length the remaining time and md5 its formatted text.
                    phone.name = object.optString("deviceName");
                    phone.url = object.optString("instanceCode");
                    phone.path = object.optString("grade");
                    phone.length = object.optLong("remainTime");
                    phone.md5 = activity.formatRemainingTime(phone.length);
                    activity.instances.add(phone);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
