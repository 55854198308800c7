/*
 * Turns the device-list reply for one group into CloudAuthInfo objects and hands them to
 * GroupListActivity. On what 1 it parses the "request" text and builds one object for each entry
 * of "infosList". It then swaps these into the replies of the group at index and calls
 * applyInstances for that index. Any JSONException is logged and shown as a toast.
 */
package app.ui.callbacks;

import com.eldetix.app.model.CloudAuthInfo;

import com.eldetix.app.ui.m1.GroupListActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GroupInstanceLoadHandler extends android.os.Handler {
    public final GroupListActivity activity;
    public final int index;

    public GroupInstanceLoadHandler(GroupListActivity activity, android.os.Looper looper, int index) {
        super(looper);
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            String response = msg.getData().getString("request");
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Both arrays must be present: getJSONArray throws on a missing key or a non-array
                // value, which jumps straight to the parse-failure toast.
                jsonObject.getJSONArray("authList");
                JSONArray infoList = jsonObject.getJSONArray("infosList");
                jsonObject.optString("errorList");

                List<CloudAuthInfo> parsed = new ArrayList<>();

                for (int i = 0; i < infoList.length(); i++) {
                    CloudAuthInfo authInfo = new CloudAuthInfo();
                    JSONObject obj = infoList.getJSONObject(i);
                    // The opt getters never throw on a missing key; numbers fall back to 0 unless
                    // another default is given, so a sparse entry still parses.
                    authInfo.id = obj.optLong("id");
                    authInfo.idcCode = obj.optString("idcCode");
                    obj.optString("idcName");
                    authInfo.idcArea = obj.optString("idcArea");
                    authInfo.instanceCode = obj.optString("instanceCode");
                    authInfo.grade = obj.optString("grade");
                    authInfo.gradeId = obj.optInt("gradeId");
                    authInfo.deviceName = obj.optString("deviceName");
                    authInfo.remainTime = obj.optLong("remainTime");
                    // The text form comes from the activity's formatter and is set after
                    // remainTime; a missing remainTime is formatted from 0.
                    authInfo.remainTimeStr = activity.formatRemainingTime(authInfo.remainTime);
                    authInfo.authUserName = obj.optString("authUserName");
                    // These two fall back to -1 instead of 0 when absent; for example, an entry
                    // with no userId key gives userId -1.
                    authInfo.userAuthId = obj.optLong("userAuthId", -1L);
                    authInfo.userId = obj.optLong("userId", -1L);
                    authInfo.expireTime = obj.optString("expireTime");
                    authInfo.authCode = obj.optString("authCode");
                    authInfo.control = obj.optString("control");
                    authInfo.deviceType = obj.optInt("deviceType");
                    // Runs only after every field above is filled in, so whatever it derives sees
                    // the final values.
                    authInfo.refreshDerived();

                    parsed.add(authInfo);
                }

                // Replaced only once every entry parsed, so a malformed reply keeps the old replies.
                activity.groupItems.get(index).replies.clear();
                activity.groupItems.get(index).replies.addAll(parsed);

                // applyInstances runs only when parsing succeeds, after the replies for index have
                // been updated.
                com.eldetix.app.ui.m1.GroupListActivity.applyInstances(activity, index);
            } catch (JSONException e) {
                e.printStackTrace();
                // The toast shows only on a parse error.
                activity.showToastText("设备列表数据解析失败");
            }
        }
    }
}
