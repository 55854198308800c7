/*
 * Each method reads one system service and returns short text, with a fixed fallback when the
 * application or the service is missing.
 */
package com.nortetec.base.uplog;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.nortetec.base.util.CommonUtils;

/** Network type, SIM operator and device id for the log reports. */
public class NetWorkState {
    public static String getCurrentNetworkType() {
        // Reads the application stored in CommonUtils; while that field is null the result is
        // "unknown".
        Application app = CommonUtils.sApplication;
        if (app == null) {
            return "unknown";
        }
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No active network, or one that is not connected, gives "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return "wifi";
        // Other network types report their type name in lower case; String.valueOf turns a null
        // name into "null".
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? "mobile" : String.valueOf(info.getTypeName()).toLowerCase();
    }

    public static String getSimOperatorInfo(Application app) {
        TelephonyManager tm = app == null ? null : (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns an empty string when there is no application or no telephony service.
        return tm == null ? "" : tm.getSimOperatorName();
    }

    public static String getUniqueCUID(Application app) {
        // Returns the device's ANDROID_ID from secure settings, or an empty string without an
        // application.
        return app == null ? "" : Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
