package app.api;

import com.eldetix.app.common.BaseActivity;
import com.eldetix.app.model.Setting;

import java.util.ArrayList;
import java.util.List;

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

    /** Stream quality choices: label and bitrate in kbps (the play screens default to index 3). */
    public static List<Setting> getBitrateList() {
        List<Setting> list = new ArrayList<>();
        list.add(new Setting("流畅", 512));
        list.add(new Setting("标清", 1024));
        list.add(new Setting("高清", 2048));
        list.add(new Setting("超清", 4096));
        list.add(new Setting("蓝光", 6144));
        return list;
    }
}
