/*
 * Chooses which encode type this device stores, 10 for H265 or the default 2, by asking a remote
 * service about Build.MODEL, and caches the answer for a configurable interval. getH265SupportInfo
 * starts DecodeH265.tryDecodeH265 in the thread pool and skips the lookup if the time saved in
 * shared preferences is recent. Otherwise it posts {"model": ...} through HttpUtils on a new
 * thread. A 200 response goes to parseH265SupportResponse, which saves the type through
 * CommonUtils and then the request time. requestCheckH265 clears that time and lifts the allow
 * flag for one call to force a lookup.
 */
package com.nortetec.base.check265;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.nortetec.base.http.HttpUtils;
import com.nortetec.base.thread.MciThreadPool;
import com.nortetec.base.util.CommonUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckH265 {
    public static final String TAG = "CheckH265";
    public static final String MODEL = "model";

    /**
     * The value is in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000. setRecheckRequestTimeout
     * replaces it only with a positive value.
     */
    public static long sRecheckRequestTimeout = 24 * 60 * 60 * 1000; // 再次请求解码方式的超时时间，默认缓存后，24小时再次请求远端查看手机机型与解码方式的匹配情况
    public static final int RESPONSE_SUCCESS_CODE = 0;
    public static final String RESPONSE_INFO_OTHERS = "返回结果中，没有匹配结果";
    public static boolean sAllowH265 = true; // 是否允许使用H265解码，默认为可以使用，允许用户干预
    public static int sRequestTimeout = 5 * 1000; // 网络超时时间，默认5秒

    public static String sUrl = "https://platform.cloudphone.example/sdk/android/model-encode-type.html";

    /**
     * Values from source are copied as strings through optString and overwrite equal keys in target.
     * If either object is null, target is returned unchanged, possibly null.
     */
    public static JSONObject combineJson(JSONObject target, JSONObject source) throws JSONException {
        if (target != null && source != null) {
            for (Iterator<String> it = source.keys(); it.hasNext();) {
                String key = it.next();
                // optString turns non-string values into text, so a numeric 5 in source lands in
                // target as the string "5".
                String value = source.optString(key);
                target.put(key, value);
            }
        }
        return target;
    }

    public static void getH265SupportInfo() {
        // The local decode test starts on every call, before the throttle check, so it runs even
        // when no network request follows.
        MciThreadPool.runInPool(DecodeH265::tryDecodeH265);
        long lastRequestTime = getLastRequestTime();
        long currentTime = System.currentTimeMillis();
        // Returns only when the stored time is at most sRecheckRequestTimeout in the past. A
        // stored -1 or 0 gives an elapsed time far above one day, and a future stored time gives a
        // negative difference, so both cases fall through to a new request.
        if ((currentTime - lastRequestTime) < sRecheckRequestTimeout && (currentTime - lastRequestTime) >= 0) {
            return;
        }

        final String model = Build.MODEL;
        // This path saves the default type 2 but not the request time, so the next call checks
        // again instead of waiting out the interval.
        if (!isAllowH265() || TextUtils.isEmpty(model)) {
            // 不允许使用H265，或者model为空，则保存默认编码类型
            CommonUtils.saveEncodeType("keyEncodeType", 2);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(MODEL, model);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        String json = jsonObject.toString();
        final String contents = json;
        if (TextUtils.isEmpty(contents)) {
            return ;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpUtils.request(sUrl, contents, sRequestTimeout, new HttpUtils.Callback() {
                    @Override
                    public void onResponseCallback(int responseCode, String response) {
                        // Only status 200 reaches the parser. Other codes are logged and leave the
                        // request time unchanged, so the next call retries.
                        if (responseCode == 200) {
                            parseH265SupportResponse(response, model);
                        } else {
                            Log.i(TAG, "request H265 support failes! responseCode: " + responseCode + ", contents: " + response);
                        }
                    }
                });
            }
        }).start();
    }


    /**
     * 获取上次请求的时间
     */
    public static long getLastRequestTime() {
        // Returns -1 when the application is not set or no time has been saved, and both cases
        // make getH265SupportInfo send a request.
        Application application = CommonUtils.sApplication;
        if (application != null) {
            SharedPreferences sharedPreferences = application.getSharedPreferences("com.nortetec.play.SharedSdkParams", Context.MODE_PRIVATE);
            long lastRequestTime = sharedPreferences.getLong("keyRequestEncodeTypeTime", -1);
            return lastRequestTime;
        }
        return -1;
    }

    /**
     * 获取支持的jsonObj
     * @return 支持H265的模块名称，没有则返回null
     */
    public static JSONObject getSupportH265module() {
        JSONObject obj = null;
        // Keys are numbered from 1 for each HEVC match, counting encoders and decoders alike, so
        // two matching codecs give supportH265Module1 and supportH265Module2. If nothing matches,
        // obj stays null; if an exception is thrown, the entries added so far are returned.
        int moduleIndex = 1;
        try {
            MediaCodecList codeList = new MediaCodecList(MediaCodecList.ALL_CODECS);
            for (MediaCodecInfo info : codeList.getCodecInfos()) {
                String[] types = info.getSupportedTypes();
                for (String type : types) {
                    if (type.equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_HEVC)) {
                        if (obj == null) {
                            obj = new JSONObject();
                        }
                        String key = "supportH265Module" + moduleIndex;
                        obj.put(key, info.getName());
                        moduleIndex++;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return obj;
    }

    /**
     * 是否允许使用H265
     */
    public static boolean isAllowH265() {
        return sAllowH265;
    }

    /**
     * @param isDecoder true:检查解码器，false:检查编码器
     * @return true:支持H265（不含google软件实现），false:不支持H265
     */
    public static boolean isH265Support(boolean isDecoder) {
        try {
            MediaCodecList codeList = new MediaCodecList(MediaCodecList.ALL_CODECS);
            for (MediaCodecInfo info : codeList.getCodecInfos()) {
                // Skips codecs of the wrong direction: encoders when checking decoders, and
                // decoders when checking encoders.
                if ((isDecoder && info.isEncoder()) || (!isDecoder && !info.isEncoder())) {
                    continue;
                }

                String[] types = info.getSupportedTypes();
                for (String type : types) {
                    if (type.equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_HEVC)) {
                        // Any codec whose name contains "google" is passed over, so a device whose
                        // only HEVC codecs carry that name reports false.
                        if (info.getName().contains("google")) {
                            continue;
                        }
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Maps the response to one of two stored values, 10 when the chosen type string equals "H265"
     * and 2 otherwise. It then records the current time so that getH265SupportInfo waits out the
     * interval.
     */
    public static void parseH265SupportResponse(String response, String usingModel) {
        if (TextUtils.isEmpty(response) || TextUtils.isEmpty(usingModel)) {
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
            String msg = "没有返回msg";
            if (jsonObject.has("msg")) {
                msg = jsonObject.getString("msg");
            }
            String responseEncodeType = RESPONSE_INFO_OTHERS;
            String responseInfo = null;
            // When code is present, responseEncodeType changes only if code is 0 and data holds
            // both model and encodeType. Every other outcome keeps the default text, which maps to
            // 2.
            if (jsonObject.has("code")) {
                int code = jsonObject.getInt("code");
                if (code == RESPONSE_SUCCESS_CODE) {
                    if (jsonObject.has("data")) {
                        JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                        if (dataJsonObject != null) {
                            if (dataJsonObject.has(MODEL)) {
                                dataJsonObject.getString(MODEL);
                                if (dataJsonObject.has("encodeType")) {
                                    responseEncodeType = dataJsonObject.getString("encodeType");

                                }
                            } else {
                                responseInfo = "没有返回model！ msg： " + msg;

                            }
                        } else {
                            responseInfo = "返回data为空！ msg： " + msg;
                        }
                    } else {
                        responseInfo = "没有返回data！ msg： " + msg;
                    }
                } else {
                    responseInfo = "未匹配到H265机型！code： " + code + ", msg: " + msg;
                }
            } else {
                // With no code, msg is used as the type, so a response of {"msg":"H265"} still
                // stores 10.
                responseInfo = "没有返回code！ msg： " + msg;
                responseEncodeType = msg;
            }
            if (!TextUtils.isEmpty(responseInfo)) {
                Log.i(TAG, responseInfo);
            }
            // The match is exact and case-sensitive, so "h265" or "H.265" both store 2.
            int responseEncodeType_ = 2;
            if ("H265".equals(responseEncodeType)) {
                responseEncodeType_ = 10;
            }
            Log.i(TAG, "responseEncodeType: " + responseEncodeType_);
            // Execution reaches this point only after a full parse. Malformed JSON or a wrongly
            // typed field throws into the catch, which saves neither the type nor the time, so the
            // next call asks again.
            CommonUtils.saveEncodeType("keyEncodeType", responseEncodeType_);
            // 记录解析完响应时的时间戳
            saveRequestTime(System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forces a fresh lookup: resetting the stored time to 0 defeats the throttle, as traced in
     * getH265SupportInfo.
     */
    public static void requestCheckH265() {
        Log.i(TAG, "requestCheckH265");
        // 首先保存上次请求的时间为0，表示可以发起请求
        saveRequestTime(0);
        boolean allowH265 = isAllowH265();
        // 临时允许H265，使用户调用过setAllowH265(false)时也能发起请求
        sAllowH265 = true;
        getH265SupportInfo();
        // Restoring the flag right after the call is enough, because getH265SupportInfo reads it
        // synchronously before starting its thread and the response parsing never consults it.
        sAllowH265 = allowH265;
    }

    public static void saveRequestTime(long timestamp) {
        Application application = CommonUtils.sApplication;
        if (application != null) {
            SharedPreferences sharedPreferences = application.getSharedPreferences("com.nortetec.play.SharedSdkParams", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong("keyRequestEncodeTypeTime", timestamp);
            // commit writes synchronously, so getLastRequestTime sees the new value as soon as
            // this returns. Nothing is saved when the application is unset.
            editor.commit();
        }
    }

    /**
     * 设置是否允许使用H265，默认为true
     */
    public static void setAllowH265(boolean allowH265) {
        Log.i(TAG, "AllowH265: " + allowH265);
        sAllowH265 = allowH265;
    }

    public static void setRecheckRequestTimeout(long timeout) {
        // Zero and negative timeouts are ignored and the current value is kept.
        if (timeout > 0) {
            sRecheckRequestTimeout = timeout;
        }
    }

    /**
     * 设置请求超时时间，默认5秒
     */
    public static void setRequestTimeout(int timeout) {
        if (timeout > 0) {
            sRequestTimeout = timeout;
        }
    }


    /**
     * 设置请求的地址
     */
    public static void setUrl(String url) {
        if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
            sUrl = url;
        }
    }
}
