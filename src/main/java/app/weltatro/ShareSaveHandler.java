/*
 * Handles the server's reply to a share-code lookup on the main looper. For code 1 it parses the
 * reply as a JSON array and collects each element's "id". If any ids were found, it asks
 * ShareManager to save those items with the code given at construction. For code 313 it shows the
 * reply text as a centered toast.
 */
package app.weltatro;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.eldetix.app.common.MainApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareSaveHandler extends Handler {
    public final ShareManager shareManager;
    public final Context context;
    public final String shareCode;

    public ShareSaveHandler(ShareManager shareManager, Looper mainLooper, Context context,String code) {
        super(mainLooper);
        this.shareManager=shareManager;
        this.context=context;
        this.shareCode=code;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Read before the switch, so both branches use the same reply text.
        String data = msg.getData().getString("request");
        switch (msg.what) {
            case 1:
                try {
                    JSONArray jsonArray = new JSONArray(data);

                    JSONArray shareBoxId = new JSONArray();
                    // Example: [{"id":5},{"id":9}] gives shareBoxId [5,9].
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // optInt returns 0 when "id" is missing, so such an entry adds 0.
                        int id   = jsonObject.optInt("id");
                        shareBoxId.put(id);
                    }

                    // An empty array sends no save request and shows nothing to the user.
                    if(shareBoxId.length()>0){
                        ShareManager.requestSaveShare(shareManager,context,shareBoxId,shareCode);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 313:
                Toast toast = Toast.makeText(MainApplication.appContext, data, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                break;
        }
    }
}
