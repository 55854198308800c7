/*
 * Shows a JSON array reply in tv_WebSite, one line per element's value field. Any reply that
 * parses is shown, whatever its result code.
 */
package app.ui.callbacks2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldetix.app.ui.m3.AboutMeActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebsiteTextHandler extends Handler {
    public final AboutMeActivity activity;

    public WebsiteTextHandler(AboutMeActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String response = msg.getData().getString("request");
        try {
            JSONArray array = new JSONArray(response);
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                // A missing value adds an empty line, and each line ends with a newline, even the
                // last.
                buffer.append(obj.optString("value") + "\n");
            }
            activity.tv_WebSite.setText(buffer.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
