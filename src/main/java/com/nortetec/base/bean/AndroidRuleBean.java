/*
 * Turns a JSON array of rule items into a map from each item's androidRuleCode to its
 * androidRuleValue. setRuleInfo stores the raw text and at once rebuilds ruleMap from it, so after
 * each non-empty set the map reflects that text.
 */
package com.nortetec.base.bean;

import android.text.TextUtils;

import com.baidu.armvm.log.SWLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AndroidRuleBean {
    public static final String KEY_VERSION = "android_sdkversion_limit";
    public static final String KEY_WEBRTC_P2P = "webrtc-p2p";
    public static final String KEY_TCP_P2P = "tcp-p2p";
    public static final String KEY_CONNECTION_MODE = "android_connection_mode";
    public static final String KEY_ENCODE_MODE = "android_encode_mode";
    public static final String KEY_HW264 = "hw264";
    public static final String KEY_HW265 = "h265";
    public static final String KEY_X264 = "x264";
    public static final String KEY_CONTROL = "control";
    public static final String KEY_QUIC = "quic";
    public static final String KEY_EVA_DATA = "android_enable_evadata";

    public String ruleInfo;
    public Map<String, String> ruleMap = new HashMap<>();

    public String getRuleInfo() {
        return ruleInfo;
    }

    public void setRuleInfo(String ruleInfo) {
        this.ruleInfo = ruleInfo;

        // An empty or null string is stored but not parsed, so ruleMap keeps the entries from the
        // previous non-empty value.
        if (!TextUtils.isEmpty(ruleInfo))
            parseRuleInfo();
    }

    /**
     * Clears the map first, then adds each item that holds both keys and skips items missing
     * either one. A later item with the same code overwrites an earlier one. On a JSONException,
     * such as text that is not an array, the exception is logged and the map keeps only the
     * entries added before it.
     */
    private void parseRuleInfo() {
        try {
            if (ruleMap != null)
                ruleMap.clear();
            else
                ruleMap = new HashMap<>();

            JSONArray jsonArray = new JSONArray(ruleInfo);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject itemJson = jsonArray.getJSONObject(i);
                if (itemJson == null || !itemJson.has("androidRuleCode") || !itemJson.has("androidRuleValue"))
                    continue;

                ruleMap.put(itemJson.getString("androidRuleCode"), itemJson.getString("androidRuleValue"));
            }

        } catch (JSONException e) {
            SWLog.logException("parseAndroidRuleInfo", e);
        }
    }

    /**
     * Returns the field itself, so changes made through this map change the bean's rules.
     */
    public Map<String, String> getRuleMap() {
        return ruleMap;
    }
}
