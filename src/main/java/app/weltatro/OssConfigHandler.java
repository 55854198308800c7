/*
 * Reads the object storage configuration from a server reply and hands it to OssUploader. The
 * reply is a JSON array, and the "value" string of its first entry is itself JSON holding the
 * bucket and the key pair. Once those fields are set, OssUploader.initClient builds the client.
 */
package app.weltatro;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.json.JSONArray;
import org.json.JSONObject;

public class OssConfigHandler extends Handler {
    public final OssUploader uploader;

    public OssConfigHandler(OssUploader uploader, Looper mainLooper) {
        super(mainLooper);
        this.uploader = uploader;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String response = msg.getData().getString("request");

        try {
            JSONArray jsonArray = new JSONArray(response);
            // An empty array changes nothing, and initClient is not called.
            if (jsonArray.length() > 0) {
                JSONObject entry = jsonArray.getJSONObject(0);
                String value = entry.optString("value");
                // Turns each backslash-slash pair in the inner string into a plain slash before
                // the string is parsed.
                value = value.replace("\\/","/");
                JSONObject object = new JSONObject(value);
                uploader.bucketName = object.optString("bucket");
                uploader.accessKeySecret = object.optString("secretKey");
                uploader.accessKeyId = object.optString("accessKey");
                OssUploader.initClient(uploader);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
