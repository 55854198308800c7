package com.nortetec.base.http;

import android.net.Uri;
import android.text.TextUtils;

/** Lets the SDK's requests go only to http(s) addresses with a host. */
public class SSRFCheckUtil {
    public static boolean checkValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()))
                && !TextUtils.isEmpty(uri.getHost());
    }
}
