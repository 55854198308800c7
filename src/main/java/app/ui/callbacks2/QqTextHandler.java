/*
 * Joins each array element's value field into one newline-terminated string and sets it on the
 * fragment's tv_QQ view. It works like WebSiteTextHandler apart from the target view.
 */
package app.ui.callbacks2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldetix.app.ui.m3.MeFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class QqTextHandler extends Handler {
    public final MeFragment fragment;

    public QqTextHandler(MeFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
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
                buffer.append(obj.optString("value") + "\n");
            }
            // Reached only if the whole array parses; otherwise the exception is printed and tv_QQ
            // keeps its previous text.
            fragment.tv_QQ.setText(buffer.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
