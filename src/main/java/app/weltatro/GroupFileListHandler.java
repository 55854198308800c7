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

/**
 * Fills one group's devices from a device-list reply, then shows that group. groupIndex is a list
 * position, not an id. It refers to whatever group sits at that position when the reply arrives.
 */
public class GroupFileListHandler extends Handler {
    public final FileUpLoadPiLiangActivity activity;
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
                // getJSONArray throws if "authList" is missing. The reply must therefore carry
                // both arrays, even though only "infosList" is read.
                jsonObject.getJSONArray("authList");
                JSONArray array2 = jsonObject.getJSONArray("infosList");
                jsonObject.optString("errorList");

                List<CloudAuthInfo> parsed = new ArrayList<>();

                for (int i = 0; i < array2.length(); i++) {
                    CloudAuthInfo menuObject = new CloudAuthInfo();
                    JSONObject tempMenu = array2.getJSONObject(i);
                    menuObject.id = tempMenu.optLong("id");
                    menuObject.idcCode = tempMenu.optString("idcCode");
                    tempMenu.optString("idcName");
                    menuObject.idcArea = tempMenu.optString("idcArea");
                    menuObject.instanceCode = tempMenu.optString("instanceCode");
                    menuObject.grade = tempMenu.optString("grade");
                    menuObject.gradeId = tempMenu.optInt("gradeId");
                    menuObject.deviceName = tempMenu.optString("deviceName");
                    menuObject.remainTime = tempMenu.optLong("remainTime");
                    // remainTimeText is derived from remainTime, so it must be set after
                    // remainTime is parsed.
                    menuObject.remainTimeStr = activity.formatRemainingTime(menuObject.remainTime);
                    menuObject.authUserName = tempMenu.optString("authUserName");
                    // Missing user ids become -1 here, not 0.
                    menuObject.userAuthId = tempMenu.optLong("userAuthId", -1);
                    menuObject.userId = tempMenu.optLong("userId", -1);
                    menuObject.expireTime = tempMenu.optString("expireTime");
                    menuObject.authCode = tempMenu.optString("authCode");
                    menuObject.control = tempMenu.optString("control");
                    menuObject.deviceType = tempMenu.optInt("deviceType");
                    // onParsed runs after all fields are set and before the device joins the
                    // group.
                    menuObject.refreshDerived();
                    parsed.add(menuObject);
                }

                // Cleared before refilling, so a repeated reply replaces the group's devices.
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
