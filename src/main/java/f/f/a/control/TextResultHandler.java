/*
 * Turns a JSON array response, read from the "request" bundle key, into one line per element's
 * "value" field and shows the result in the activity's infoText.
 */
package f.f.a.control;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldetix.app.sdkailayun.ControlAiLaYunActivity;

import org.json.JSONArray;

public class TextResultHandler extends Handler {

    public final ControlAiLaYunActivity activity;

    public TextResultHandler(ControlAiLaYunActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String data = msg.getData().getString("request");
        try {
            JSONArray devInfo = new JSONArray(data); //将String转换为JSONArray
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < devInfo.length(); i++) {
                // optString gives an empty string for a missing key, so such an element still adds
                // a blank line; e.g. [{"value":"a"},{}] becomes "a\n\n".
                stringBuffer.append(devInfo.getJSONObject(i).optString("value") + "\n");
            }
            activity.infoText.setText(stringBuffer.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
