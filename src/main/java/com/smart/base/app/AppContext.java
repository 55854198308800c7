/*
 * Static store for the SDK's Application and its process-wide play options, with helpers that ask
 * the system whether this process is in the foreground, read and write ints in private
 * SharedPreferences, and set screen brightness. The preference helpers dereference application, so
 * it must be assigned before either of them is called.
 */
package com.smart.base.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/** The SDK's application and its process-wide settings. */
public class AppContext {
    public static Application application;
    /** Preferred transport: 1 tcp, 2 gw, 3 p2p, 4 tcpP2P; 0 leaves the choice to the server's list. */
    public static int networkType = 0;
    public static boolean forceSoftDecode = false;
    public static Boolean audioMode;
    public static int logLevel;
    public static boolean enabled = true;
    public static String userId;

    public static boolean isForeground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        // getMyMemoryState fills the passed info for the calling process; only
        // IMPORTANCE_FOREGROUND counts, so a process that is merely visible reports false.
        ActivityManager.getMyMemoryState(info);
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    public static int getNetworkType() {
        return networkType;
    }

    public static boolean isForceSoftDecode() {
        return forceSoftDecode;
    }

    public static void setAudioMode(Boolean mode) {
        audioMode = mode;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    public static void setUser(String uid, boolean isNew) {
        userId = uid;
    }

    /** -1 when the value was never stored. */
    public static int getInt(String prefsName, String key) {
        // A stored -1 reads the same as a key that was never written.
        return application.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt(key, -1);
    }

    public static void putInt(String prefsName, String key, int value) {
        // apply() updates the in-memory values at once and writes to disk in the background,
        // without reporting a failure.
        application.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static void setWindowBrightness(Window window, float brightness) {
        WindowManager.LayoutParams lp = window.getAttributes();
        // screenBrightness runs from 0 to 1 for this window only; a negative value hands control
        // back to the system setting.
        lp.screenBrightness = brightness;
        window.setAttributes(lp);
    }

    public static void setContextBrightness(Context context, float brightness) {
        // Only an Activity has a window here, so any other context makes this call do nothing.
        if (context instanceof Activity) {
            setWindowBrightness(((Activity) context).getWindow(), brightness);
        }
    }
}
