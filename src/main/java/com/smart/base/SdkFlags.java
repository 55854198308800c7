/*
 * Process-wide static switches, with debug off and logging on until changed, plus a helper that
 * shows an error code in a short toast.
 */
package com.smart.base;

import android.content.Context;
import android.widget.Toast;

/** Process-wide SDK switches. */
public class SdkFlags {
    public static boolean debugEnabled;
    public static boolean loggingEnabled = true;

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

    /**
     * The toast text reads like "error: 7" and stays up for the short toast duration.
     */
    public static void showError(Context context, int errorCode) {
        Toast.makeText(context, "error: " + errorCode, Toast.LENGTH_SHORT).show();
    }
}
