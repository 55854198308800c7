/*
 * Runs on the given Looper and acts only on messages whose what is 1, while the fragment is
 * attached. It parses the JSON array under "request" and puts each object's value on its own line.
 * The trimmed text is shown in an AlertDialog whose single button just closes it.
 */
package com.cloudphone.app.ui.callbacks;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldetix.app.ui.m1.HomeFragment;

import org.json.JSONArray;
import org.json.JSONException;

/** Shows the notice texts ([{value}]) in a dialog, when there are any. */
public class HomeNoticeHandler extends Handler {
    private final HomeFragment fragment;

    public HomeNoticeHandler(HomeFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // getActivity() is checked because the dialog needs the activity as its context. A
        // detached fragment drops the notice.
        if (msg.what == 1 && fragment.getActivity() != null) {
            try {
                JSONArray array = new JSONArray(msg.getData().getString("request"));
                StringBuilder text = new StringBuilder();
                for (int i = 0; i < array.length(); i++) {
                    text.append(array.getJSONObject(i).optString("value")).append("\n");
                }
                // An empty array, or values that are all blank, give only whitespace here, so no
                // dialog appears.
                if (text.toString().trim().length() > 0) {
                    new AlertDialog.Builder(fragment.getActivity()).setTitle("公告").setMessage(text.toString().trim())
                            .setPositiveButton("确定", null).show();
                }
            } catch (JSONException e) {
                // Malformed JSON shows no dialog.
                e.printStackTrace();
            }
        }
    }
}
