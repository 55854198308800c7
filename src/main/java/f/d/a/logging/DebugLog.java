package f.d.a.logging;

import android.util.Log;

/**
 * {@code Logcat} wrapper that can be turned off during runtime.
 */
public class DebugLog {
    /**
     * Static and unsynchronized; when false, log() drops messages without calling Logcat.
     */
    public static boolean enabled;

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

}
