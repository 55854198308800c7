package f.b.b.v;

import android.content.Context;
import android.provider.Settings;

/** The device's id, sent as "mac" when the app registers its start. */
public class DeviceId {
    public static String get(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
