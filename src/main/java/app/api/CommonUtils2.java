package app.api;

import com.eldetix.app.common.BaseActivity;

/** Helpers the screens share. */
public class CommonUtils2 {

    private static long lastClickTime;

    /** True when called again within a second of the last accepted call. */
    public static synchronized boolean isRapidClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** The current user's folder in the cloud drive bucket: the user id. */
    public static String getUploadDir() {
        return BaseActivity.sharedHelper.getUserStore().getUser().accessKey;
    }
}
