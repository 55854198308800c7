/*
 * On result code 1, reads the reply's infosList into CloudAuthInfo objects, replaces the
 * fragment's instances with them and calls showInstances. The remaining-time text is formatted by
 * the fragment's activity while parsing. Other codes leave the list untouched.
 */
package app.ui.callbacks;

import com.eldetix.app.model.CloudAuthInfo;
import com.eldetix.app.ui.m1.HomeFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The selected group's instances ({infosList:[…]}, as the group screens read it): shows them. */
public class HomeInstanceListHandler extends android.os.Handler {
    public final HomeFragment homeFragment;

    public HomeInstanceListHandler(HomeFragment fragment, android.os.Looper looper) {
        super(looper);
        this.homeFragment = fragment;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            try {
                // A reply that is not an object or lacks infosList throws here, before the clear,
                // so the old instances stay.
                JSONArray infoList = new JSONObject(msg.getData().getString("request")).getJSONArray("infosList");
                homeFragment.instances.clear();
                for (int i = 0; i < infoList.length(); i++) {
                    JSONObject obj = infoList.getJSONObject(i);
                    CloudAuthInfo instance = new CloudAuthInfo();
                    // The opt getters give 0 or an empty string for a missing key, so absent
                    // fields never stop the parse.
                    instance.id = obj.optLong("id");
                    instance.instanceCode = obj.optString("instanceCode");
                    instance.deviceName = obj.optString("deviceName");
                    instance.remainTime = obj.optLong("remainTime");
                    instance.remainTimeStr = homeFragment.activity.formatRemainingTime(instance.remainTime);
                    instance.status = obj.optInt("status");
                    instance.idcCode = obj.optString("idcCode");
                    instance.idcArea = obj.optString("idcArea");
                    instance.grade = obj.optString("grade");
                    instance.gradeId = obj.optInt("gradeId");
                    instance.authUserName = obj.optString("authUserName");
                    instance.expireTime = obj.optString("expireTime");
                    instance.authCode = obj.optString("authCode");
                    instance.control = obj.optString("control");
                    instance.deviceType = obj.optInt("deviceType");
                    instance.sdkType = obj.optInt("sdkType");
                    // Runs after every field above is set, so whatever it works out sees the
                    // complete record.
                    instance.refreshDerived();
                    homeFragment.instances.add(instance);
                }
                HomeFragment.showInstances(homeFragment);
            } catch (JSONException e) {
                // A bad element midway leaves the list partly rebuilt and showInstances not
                // called.
                e.printStackTrace();
            }
        }
    }
}
