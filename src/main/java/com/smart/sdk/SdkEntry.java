/*
 * Subclass of PlaySdkManager whose static init sets "autoCheckH265" to false when the caller
 * leaves it out, then passes on to PlaySdkManager.init.
 */
package com.smart.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.smart.play.PlaySdkManager;

import java.util.HashMap;

public class SdkEntry extends PlaySdkManager{

    public SdkEntry(Activity mActivity) {
        super(mActivity);
    }

    public SdkEntry(Context mContext) {
        super(mContext);
    }
    public static void init(Application application, HashMap<String, Object> param) {
        // A value the caller already gave, even null, is kept; a null map is passed on unchanged.
        if (param != null && !param.containsKey("autoCheckH265")) {
            param.put("autoCheckH265", Boolean.FALSE);
        }
        PlaySdkManager.init(application, param);
    }

}
