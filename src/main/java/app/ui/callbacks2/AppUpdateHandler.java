/*
 * Handles the version-check reply for the about screen. It copies each field of the JSON object
 * into the activity's versionInfo, then shows the update dialog if isUpdateAvailable accepts the
 * new version. Otherwise it shows a toast saying the app is current.
 */
package app.ui.callbacks2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldetix.app.ui.m3.AboutMeActivity;

import org.json.JSONObject;

public class AppUpdateHandler extends Handler {
    public final AboutMeActivity activity;

    public AppUpdateHandler(AboutMeActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String requestStr = msg.getData().getString("request");
        // Error codes and replies that isValid rejects are dropped with no toast.
        if (msg.what != 1 || !activity.isValid(requestStr)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(requestStr);
            activity.versionInfo.appName = object.optString("appName");
            activity.versionInfo.apkName = object.optString("apkName");
            activity.versionInfo.appVersion = object.optString("appVersion");
            // A missing updateForce defaults to false; missing numbers become 0 and missing
            // strings empty.
            activity.versionInfo.updateForce = object.optBoolean("updateForce", false);
            activity.versionInfo.appSize = object.optInt("appSize");
            activity.versionInfo.upgradeInfo = object.optString("upgradeInfo");
            activity.versionInfo.remark = object.optString("remark");
            activity.versionInfo.updateTime = object.optString("updateTime");
            activity.versionInfo.url = object.optString("url");
            if (activity.isUpdateAvailable(activity.versionInfo.appVersion)) {
                activity.showUpdateDialog();
            } else {
                activity.showToastText("已是最新版本");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
