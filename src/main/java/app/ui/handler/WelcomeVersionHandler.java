/*
 * Reads the version-check reply on the given looper into the activity's shared updateInfo, then
 * either shows the update dialog or goes on to checkLoginState. A payload that fails isValid, or
 * that does not parse, ends the method with neither call.
 */
package app.ui.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldetix.app.ui.WelcomeActivity;

import org.json.JSONObject;

/**
 * 启动页 - 版本检查回调Handler。
 */
public class WelcomeVersionHandler extends Handler {

    public final WelcomeActivity activity;

    public WelcomeVersionHandler(WelcomeActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String requestStr = msg.getData().getString("request");
        if (!activity.isValid(requestStr)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(requestStr);
            // Fields are written into activity.updateInfo in place, so showUpdateDialog reads what
            // was set here.
            activity.updateInfo.appName = object.optString("appName");
            activity.updateInfo.apkName = object.optString("apkName");
            activity.updateInfo.appVersion = object.optString("appVersion");
            // Absent keys fall back to defaults: updateForce to false, appSize to 0 and the string
            // fields to empty.
            activity.updateInfo.updateForce = object.optBoolean("updateForce", false);
            activity.updateInfo.appSize = object.optInt("appSize");
            activity.updateInfo.upgradeInfo = object.optString("upgradeInfo");
            activity.updateInfo.remark = object.optString("remark");
            activity.updateInfo.updateTime = object.optString("updateTime");
            activity.updateInfo.url = object.optString("url");
            // When isUpdateAvailable rejects the server appVersion, no dialog is considered and
            // login checking goes on directly.
            if (activity.isUpdateAvailable(activity.updateInfo.appVersion)) {
                if (activity.updateInfo.updateForce) {
                    activity.showUpdateDialog();
                } else {
                    // 非强制更新时，已记录过的同一版本不再提示
                    String savedVersion = activity.getSavedString("appVersion");
                    // Example: server appVersion "A" with "A" saved checks login; "B" saved, or
                    // nothing saved (null), shows the dialog. A forced update never reaches this
                    // comparison.
                    if (savedVersion == null || !activity.updateInfo.appVersion.equals(savedVersion)) {
                        activity.showUpdateDialog();
                    } else {
                        activity.checkLoginState();
                    }
                }
            } else {
                activity.checkLoginState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
