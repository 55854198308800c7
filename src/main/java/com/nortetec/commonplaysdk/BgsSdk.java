package com.nortetec.commonplaysdk;

import android.app.Application;
import android.os.Process;

import com.nortetec.play.PlaySdkManager;

import java.util.HashMap;

import app.api.ApiConfig;

/** The cloud-phone SDK's front. */
public class BgsSdk {

    /**
     * Loads the engine libraries ahead of the first session: the SDK asks the app's server which
     * build to use, downloads and loads it. params: "preLoadListener" (PreLoadListener) gets the result.
     */
    public static void preLoad(Application application, HashMap<String, Object> params) {
        PreLoadListener listener = (PreLoadListener) params.get("preLoadListener");
        PlaySdkManager.init(application, null, 0, false, (code, msg) -> {
            if (listener != null) {
                listener.onPreLoad(code, msg);
            }
        }, ApiConfig.getInstance().baseAddress, "", "", Process.is64Bit(), null);
    }
}
