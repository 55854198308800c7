package app.ui.callbacks;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldetix.app.model.Contact;
import com.eldetix.app.ui.m1.PiLiangActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the model reply for a chosen brand into the activity's contacts and shows the first model.
 */
public class PiLiangBrandHandler extends Handler {
    public final PiLiangActivity activity;

    public PiLiangBrandHandler(PiLiangActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 1) {
            try {
                String response = message.getData().getString("request");
                JSONArray array = new JSONArray(response);
                // Contacts are cleared only after the reply parses, so malformed JSON keeps the
                // old entries.
                this.activity.contacts.clear();
                for (int i = 0; i < array.length(); ++i) {
                    JSONObject object = array.optJSONObject(i);
                    Contact contact = new Contact();
                    object.optLong("id");
                    contact.name = object.optString("brand");
                    // Contact fields are reused: name holds the brand, phone the model and email
                    // the manufacturer.
                    contact.phone = object.optString("model");
                    contact.email = object.optString("manufacturer");
                    this.activity.contacts.add(contact);
                }
                // The first model is shown and picked. An empty array leaves contacts empty and modelText unchanged.
                if (this.activity.contacts.size() > 0) {
                    this.activity.selectedIndex = 0;
                    this.activity.modelText.setText(this.activity.contacts.get(0).phone);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
