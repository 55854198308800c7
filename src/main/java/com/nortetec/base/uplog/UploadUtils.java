/*
 * Decides when a quality or bitrate change should be reported and labels its cause from static
 * flags that callers set beforehand. getVideoQualityChangerType reads the flags in priority order,
 * clears the one it used and records the level that needUpload compares against. clearState
 * restores the unset level -1. getNetDelay separately reads a delay from JSON text.
 */
package com.nortetec.base.uplog;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadUtils {
    public static final String TAG="Utils";
    /**
     * -1 means no level recorded yet, so needUpload returns true for any real level after startup
     * or clearState.
     */
    public static int sCurrentVideoQualityLevel = -1;
    public static boolean sIsFirstStart; //  是否第一次拉起
    public static boolean sIsAutoReconnect;  //  是否自动重连
    public static boolean sIsUserChangerVideoQuality;  //  是否用户手动改动清晰度
    public static boolean sUpLoadBitrateInfo = true;

    public static void setIsFirstStart(boolean isFirstStart) {
        sIsFirstStart = isFirstStart;
    }

    public static void setIsAutoReconnect(boolean isAutoReconnect) {
        sIsAutoReconnect = isAutoReconnect;
    }

    public static void setIsUserChangerVideoQuality(boolean isUserChangerVideoQuality, int currentLevel) {
        sIsUserChangerVideoQuality = isUserChangerVideoQuality;
        // Example: recorded level 2 and the user picks 2 again, so the flag ends false and no
        // manual change is counted.
        if(sCurrentVideoQualityLevel == currentLevel){
            sIsUserChangerVideoQuality = false; //  确保是手动改变清晰度
        }
    }

    /**
     * Priority is first start (1), auto reconnect (4), no manual change (3), else manual change
     * (2). With first start and auto reconnect both set, this returns 1 and the next call returns
     * 4. Type 3 clears no flag.
     */
    public static int getVideoQualityChangerType(int currentLevel) {
        int type;
        if (sIsFirstStart) {
            type = 1;
            sIsFirstStart = false;
        }else if(sIsAutoReconnect){
            type = 4;
            sIsAutoReconnect = false;
            sIsUserChangerVideoQuality = false;
        } else if (!sIsUserChangerVideoQuality) {
            type = 3;
        }else {
            type = 2;
            sIsUserChangerVideoQuality = false;
        }
        sCurrentVideoQualityLevel = currentLevel;
        return type;
    }

    public static void clearState(){
        sIsFirstStart = false;
        sIsAutoReconnect = false;
        sIsUserChangerVideoQuality = false;
        sCurrentVideoQualityLevel = -1;
    }

    public static void restartClear(){
        sIsUserChangerVideoQuality = false;
    }

    public static boolean needUpload(int newLevel){
        if(newLevel != sCurrentVideoQualityLevel){
          return true;
        }else{
            // An unchanged level consumes a pending auto-reconnect flag, so it cannot surface
            // later as type 4.
            sIsAutoReconnect = false;
            return false;
        }
    }

    public static boolean needUploadWebrtc(int newBitrate){
        if (LogBean.getBitrate() != newBitrate) {
            return true;
        }
        return false;
    }

    public static void setUpLoadBitrateInfo(boolean value){
        sUpLoadBitrateInfo = value;

    }

    public static boolean isUpLoadBitrateInfo(){
        return sUpLoadBitrateInfo;
    }

    /**
     * Returns 0 for null or empty text, invalid JSON, a missing delayTime key or a value getInt
     * rejects; {"delayTime":35} gives 35.
     */
    public static int getNetDelay(String info){
        int delay = 0;
        if(!TextUtils.isEmpty(info)){
            try {
                JSONObject jsonObject = new JSONObject(info);
                if(jsonObject.has("delayTime")){
                    delay = jsonObject.getInt("delayTime");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return delay;
    }
}
