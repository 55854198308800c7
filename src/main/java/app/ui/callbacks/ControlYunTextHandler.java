package app.ui.callbacks;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldetix.app.ui.m1.ControlYunActivity;

import org.json.JSONArray;

/**
 * Puts each element's "value" from the reply array into tipText, one per line.
 */
public class ControlYunTextHandler extends Handler {
    public final ControlYunActivity activity;

    public ControlYunTextHandler(ControlYunActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        String response = message.getData().getString("request");
        try {
            JSONArray array = new JSONArray(response);
            StringBuffer buffer = new StringBuffer();
            int i = 0;
            while (i < array.length()) {
                // Example: [{"value":"a"},{"value":"b"}] gives "a\nb\n", ending with a newline.
                buffer.append(array.getJSONObject(i).optString("value") + "\n");
                ++i;
            }
            this.activity.tipText.setText(buffer.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
