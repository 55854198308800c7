/*
 * Deletes the group at a fixed list position. A click closes the menu popup and posts the group's
 * id as JSON to the delete-group URL, along with the signed-in user's appId. GroupDeleteHandler
 * then deals with the reply.
 */
package app.ui.callbacks;

import android.os.Looper;

import com.eldetix.app.common.BaseActivity;
import com.eldetix.app.ui.m1.GroupListActivity;

import app.api.ApiConfig;
import app.api.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupDeleteListener implements android.view.View.OnClickListener {
    public final GroupListActivity activity;
    public final android.widget.PopupWindow popup;
    public final int index;

    public GroupDeleteListener(GroupListActivity activity, android.widget.PopupWindow popup, int index) {
        this.activity = activity;
        this.popup = popup;
        this.index = index;
    }

    @Override
    public void onClick(android.view.View v) {
        // The popup is closed before the request is built, so it closes even when building the
        // JSON fails.
        popup.dismiss();
        // The id sent is the group's time field, read from groupItems when the click happens.
        long groupId = activity.groupItems.get(index).time;
        try {
            JSONObject json = new JSONObject();
            json.put("id", groupId);
            // The reply goes to GroupDeleteHandler on the main looper, so its UI calls run on the
            // UI thread.
            HttpClient.getInstance().request(
                    1, activity, ApiConfig.getInstance().deleteGroupUrl, json,
                    new GroupDeleteHandler(activity, Looper.getMainLooper()),
                    BaseActivity.sharedHelper.getUserStore().getUser().appId);
        } catch (JSONException e) {
            // If building the JSON fails, the error is only logged; no request goes out and the
            // user sees no message.
            e.printStackTrace();
        }
    }
}
