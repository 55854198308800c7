/*
 * Cloud-phone entry over BaseSdk. The static load runs BaseSdk.preLoad on the params map, then
 * calls onLoadSuccess on the map's "loadCallback". On an instance, init, start and stop pass
 * straight to BaseSdk's phone calls.
 */
package com.smart.sdk;

import android.app.Activity;
import android.app.Application;

import java.util.HashMap;

/** The cloud-phone entry of the SDK. */
public class CloudPhoneSdk extends BaseSdk {

    public CloudPhoneSdk(Activity activity) {
        super(activity);
    }

    /** Prepares the SDK with params (logFilePath, …), then tells params' "loadCallback". */
    public static void load(Application application, HashMap params) {
        BaseSdk.preLoad(application, params);
        Object callback = params.get("loadCallback");
        // A missing or non-SdkLoadCallback value skips the callback silently, and load itself
        // never reports onLoadFail.
        if (callback instanceof SdkLoadCallback) {
            ((SdkLoadCallback) callback).onLoadSuccess();
        }
    }

    public void init(HashMap params) {
        initPhone(params);
    }

    public void start(String accessKey, String accessSecretKey) {
        startPhone(accessKey, accessSecretKey);
    }

    public void stop() {
        stopPhone();
    }
}
