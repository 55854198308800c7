/*
 * Rebuilds HomeFragment's group list from a group-list reply. On what 1 it parses the "request"
 * text. It then refills groups with a fixed default group plus one Message2 for each entry of
 * "lists", sorts the list and selects group -1.
 */
package app.ui.callbacks;

import com.eldetix.app.model.Message2;

import com.eldetix.app.ui.m1.HomeFragment;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupListLoadHandler extends android.os.Handler {
    public final HomeFragment homeFragment;

    public GroupListLoadHandler(HomeFragment fragment, android.os.Looper looper) {
        super(looper);
        this.homeFragment = fragment;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            String response = msg.getData().getString("request");
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray = jsonObject.optJSONArray("lists");
                // Groups are cleared only after the reply parses as an object, so unparseable text
                // leaves them as they were.
                homeFragment.groups.clear();

                Message2 defaultGroup = new Message2();
                // The default group gets id -1, the same id that selectGroup is called with below.
                defaultGroup.time = -1L;
                defaultGroup.text = "默认分组";
                homeFragment.groups.add(defaultGroup);

                // optJSONArray gives null when "lists" is missing, and the null check then leaves
                // only the default group; for example, a reply of {} yields one group.
                for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    Message2 group = new Message2();
                    // optInt reads a missing id as 0.
                    group.time = obj.optInt("id");
                    group.text = obj.optString("groupName");
                    homeFragment.groups.add(group);
                }

                Collections.sort(homeFragment.groups);
                HomeFragment.selectGroup(homeFragment, -1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
