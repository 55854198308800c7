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
                JSONArray infoList = new JSONObject(msg.getData().getString("request")).getJSONArray("infosList");
                homeFragment.instances.clear();
                for (int i = 0; i < infoList.length(); i++) {
                    JSONObject obj = infoList.getJSONObject(i);
                    CloudAuthInfo instance = new CloudAuthInfo();
                    instance.id = obj.optLong("id");
                    instance.padCode = obj.optString("instanceCode");
                    instance.name = obj.optString("deviceName");
                    instance.remainingTime = obj.optLong("remainTime");
                    instance.remainingTimeText = homeFragment.activity.formatRemainingTime(instance.remainingTime);
                    instance.status = obj.optInt("status");
                    homeFragment.instances.add(instance);
                }
                HomeFragment.showInstances(homeFragment);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
