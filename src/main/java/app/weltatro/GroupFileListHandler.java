/*
 * Receives the device list for one group, requested when a header is tapped in
 * GroupAdapterRunnable, and parses it into CloudAuthInfo entries. Only message code 1 is handled,
 * and its JSON sits in the "request" extra. Devices are parsed into a separate list and copied
 * into the group at groupIndex only after the whole array has parsed; the group is then shown
 * through showGroupDevices. A parse failure shows a toast and leaves the group's devices as they
 * were.
 */
package app.weltatro;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldetix.app.model.CloudAuthInfo;

import com.eldetix.app.ui.weltatro.FileUpLoadPiLiangActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GroupFileListHandler extends Handler {
    public final FileUpLoadPiLiangActivity activity;
    /**
     * This is an index into activity.groupList captured when the request was sent, and it must
     * still point to the same group when the reply arrives.
     */
    public final int groupIndex;

    public GroupFileListHandler(FileUpLoadPiLiangActivity activity, Looper looper, int position) {
        super(looper);
        this.activity = activity;
        groupIndex = position;
    }

    // 分组设备列表数据回调
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            String json = msg.getData().getString("request");
            try {
                JSONObject jsonObject = new JSONObject(json);
                // getJSONArray throws when "authList" or "infosList" is missing or is not an
                // array, so either case ends in the parse-failure toast. The authList and
                // errorList values are read but not kept.
                jsonObject.getJSONArray("authList");
                JSONArray infoList = jsonObject.getJSONArray("infosList");
                jsonObject.optString("errorList");

                List<CloudAuthInfo> parsed = new ArrayList<>();

                for (int i = 0; i < infoList.length(); i++) {
                    CloudAuthInfo device = new CloudAuthInfo();
                    JSONObject obj = infoList.getJSONObject(i);
                    device.id = obj.optLong("id");
                    device.idcCode = obj.optString("idcCode");
                    obj.optString("idcName");
                    device.idcArea = obj.optString("idcArea");
                    device.instanceCode = obj.optString("instanceCode");
                    device.grade = obj.optString("grade");
                    device.gradeId = obj.optInt("gradeId");
                    device.deviceName = obj.optString("deviceName");
                    device.remainTime = obj.optLong("remainTime");
                    // remainTimeStr is derived from remainTime, so it must be set after
                    // remainTime is parsed.
                    device.remainTimeStr = activity.formatRemainingTime(device.remainTime);
                    device.authUserName = obj.optString("authUserName");
                    // userAuthId and userId default to -1 when absent, while the other numeric
                    // fields default to 0.
                    device.userAuthId = obj.optLong("userAuthId", -1);
                    device.userId = obj.optLong("userId", -1);
                    device.expireTime = obj.optString("expireTime");
                    device.authCode = obj.optString("authCode");
                    device.control = obj.optString("control");
                    device.deviceType = obj.optInt("deviceType");
                    // refreshDerived runs after all fields are set and before the device joins the
                    // group.
                    device.refreshDerived();
                    parsed.add(device);
                }

                // Clearing and then calling addAll replaces the group's devices in place, so the
                // list object the adapter sees stays the same.
                activity.groupList.get(groupIndex).replies.clear();
                activity.groupList.get(groupIndex).replies.addAll(parsed);

                FileUpLoadPiLiangActivity.showGroupDevices(activity, groupIndex);
            } catch (JSONException e) {
                e.printStackTrace();
                activity.showToastText("设备列表数据解析失败");
            }
        }
    }
}
