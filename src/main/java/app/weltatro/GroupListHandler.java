/*
 * Rebuilds FileUpLoadPiLiangActivity's group list from the server's group reply and then posts
 * GroupAdapterRunnable to the list view to build the adapter. Only message code 1 is handled.
 */
package app.weltatro;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.eldetix.app.model.Message2;

import com.eldetix.app.ui.weltatro.FileUpLoadPiLiangActivity;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupListHandler extends Handler {
    public final FileUpLoadPiLiangActivity activity;

    public GroupListHandler(FileUpLoadPiLiangActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            String json = msg.getData().getString("request");
            try {
                JSONObject jsonObject = new JSONObject(json);
                // optJSONArray returns null when "lists" is missing, and the null check in the
                // loop then leaves only the default group.
                JSONArray jsonArray = jsonObject.optJSONArray("lists");
                // The list is cleared and the selection layout hidden before parsing. A later
                // parse error therefore leaves only the groups added so far, and no adapter is
                // posted.
                activity.groupList.clear();
                activity.layout_select.setVisibility(View.GONE);
                Message2 group = new Message2();
                // A time of -1 marks the default group, which GroupAdapterRunnable requests
                // without a groupId.
                group.time = -1;
                group.text = "默认分组";
                activity.groupList.add(group);
                for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    Message2 item = new Message2();
                    item.time = obj.optInt("id");
                    item.text = obj.optString("groupName");
                    activity.groupList.add(item);
                }
                // Sorting uses Message2's natural order, so the default group's position depends
                // on that ordering.
                Collections.sort(activity.groupList);
                activity.noScrollListview.post(new GroupAdapterRunnable(activity));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
