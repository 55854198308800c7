/*
 * Handles the SDK start response on its looper, reading it from the "request" bundle key. Message
 * 9 shows the error code and response through the activity's exit message; message 1 parses the
 * keys and starts whichever SDK the activity holds.
 */
package f.f.a.control;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldetix.app.sdkailayun.ControlAiLaYunActivity;
import com.smart.sdk.CloudAppSdk;
import com.smart.sdk.CloudPhoneSdk;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudSdkStartHandler extends Handler {

    public final ControlAiLaYunActivity activity;

    public CloudSdkStartHandler(ControlAiLaYunActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String data=msg.getData().getString("request");
        switch(msg.what){
            case 9:
                int code = msg.getData().getInt("code");
                ControlAiLaYunActivity.showExitMessage(activity, "" + code + ">" + data);
                break;
            case 1:
                try {
                    JSONObject ret = new JSONObject(data);
                    // Expects {"data":{"accessKey":..,"accessSecretKey":..}}; invalid JSON or a
                    // missing key ends in the exit message with the raw response.
                    JSONObject jsonData = ret.getJSONObject("data");
                    String accessKey = jsonData.getString("accessKey");
                    String secretKey = jsonData.getString("accessSecretKey");
                    // The cast must match sdkType: "CloudGame" means a CloudAppSdk, anything else
                    // a CloudPhoneSdk.
                    if ("CloudGame".equals(activity.sdkType)) {
                        CloudAppSdk sdk = (CloudAppSdk) activity.sdk;
                        sdk.start(accessKey, secretKey);
                    } else {
                        CloudPhoneSdk sdk = (CloudPhoneSdk) activity.sdk;
                        sdk.start(accessKey, secretKey);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ControlAiLaYunActivity.showExitMessage(activity, "" + data);
                }
                break;
        }
        // Reached after every case that returns normally, unknown codes included, asking the
        // loading handler for message 2 after 300 ms.
        activity.loadingHandler.sendEmptyMessageDelayed(2,300);
    }
}
