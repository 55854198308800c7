package app.ui.callbacks;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldetix.app.ui.m1.PiLiangActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Parses the brand reply, a JSON array of strings, and shows the brands only when there are any.
 */
public class PiLiangListHandler extends Handler {
    public final PiLiangActivity activity;

    public PiLiangListHandler(PiLiangActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 1) {
            try {
                // The reply body arrives in the message data under the key "request".
                String response = message.getData().getString("request");
                JSONArray array = new JSONArray(response);
                ArrayList brands = new ArrayList();
                for (int i = 0; i < array.length(); ++i) {
                    brands.add(array.optString(i));
                }
                // An empty array leaves the screen as it was.
                if (brands.size() > 0) {
                    PiLiangActivity.showBrands(this.activity, brands);
                }
            } catch (JSONException e) {
                // Malformed JSON is only logged, and nothing on screen changes.
                e.printStackTrace();
            }
        }
    }
}
