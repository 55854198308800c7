package app.weltatro;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.json.JSONArray;
import org.json.JSONObject;

public class OssConfigHandler extends Handler {
    public final OssUploader ossConfig;

    public OssConfigHandler(OssUploader ossConfig, Looper mainLooper) {
        super(mainLooper);
        this.ossConfig = ossConfig;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String response = msg.getData().getString("request");

        try {
            // Only the first entry is read. Its "value" is a JSON string whose escaped slashes are
            // unescaped before parsing. The bucket and keys are set before initClient. An empty
            // array leaves the config unchanged.
            JSONArray jsonArray = new JSONArray(response);
            if (jsonArray.length() > 0) {
                JSONObject cache = jsonArray.getJSONObject(0);
                String s = cache.optString("value");
                s = s.replace("\\/","/");
                JSONObject object = new JSONObject(s);
                ossConfig.bucketName = object.optString("bucket");
                ossConfig.accessKeySecret = object.optString("secretKey");
                ossConfig.accessKeyId = object.optString("accessKey");
                OssUploader.initClient(ossConfig);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
