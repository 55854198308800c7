/*
 * Parses the JSON array under "request" in a what == 1 message into Contact objects that fill the
 * fragment's phoneModels. It then selects the first entry and shows its model in tvContent. The
 * list is cleared before it is filled, so each reply replaces the previous models.
 */
package app.ui.callbacks;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldetix.app.ui.m1.HomeFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.eldetix.app.model.Contact;

/**
 * Handler for device model list load
 */
public class HomeDeviceModelHandler extends Handler {
    private final HomeFragment fragment;

    public HomeDeviceModelHandler(HomeFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            try {
                String request = msg.getData().getString("request");
                JSONArray jsonArray = new JSONArray(request);
                // Only the JSONArray constructor above throws JSONException, so bad input fails
                // before this clear and leaves phoneModels unchanged.
                fragment.phoneModels.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    Contact phoneModel = new Contact();
                    jsonObject.optLong("id");
                    // The fields hold model data: name gets brand, phone gets model and email gets
                    // manufacturer.
                    phoneModel.name = jsonObject.optString("brand");
                    phoneModel.phone = jsonObject.optString("model");
                    phoneModel.email = jsonObject.optString("manufacturer");
                    fragment.phoneModels.add(phoneModel);
                }
                // An empty array leaves selectedModelIndex and tvContent as they were. Otherwise
                // index 0 is selected and its model text is shown.
                if (fragment.phoneModels.size() > 0) {
                    fragment.selectedModelIndex = 0;
                    fragment.tvContent.setText(fragment.phoneModels.get(0).phone);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
