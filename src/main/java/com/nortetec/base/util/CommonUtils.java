/*
 * Holds SDK-wide settings in public static fields with plain getters and setters, next to
 * stateless helpers for int/byte conversion, JSON message parsing, screen brightness, camera
 * permission and file cleanup. Only encodeMap, a ConcurrentHashMap of per-device encode types, is
 * built for concurrent use; the other statics are plain fields. getExternalStorageFilePath depends
 * on sApplication and returns null until it is assigned.
 */
package com.nortetec.base.util;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.nortetec.base.SWDataSourceListener;


import java.io.File;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {

    public static final String SHARED_SDK_PARAMS = "com.nortetec.play.SharedSdkParams";

    public static final String KEY_REQUEST_ENCODE_TYPE_TIME = "keyRequestEncodeTypeTime";

    public static final String KEY_ENCODE_TYPE = "keyEncodeType";

    public static final String KEY_AUTO_ENCODE_TYPE = "autoEncodeType";

    public static final int VIDEO_DECODE_TYPE_X264 = 1;

    public static final int VIDEO_DECODE_TYPE_H264 = 2;

    public static final int VIDEO_DECODE_TYPE_H265 = 10;
	
    public static String sLogPath;
	
    public static String sUuid;

    public static boolean sForcePortrait = false;

    public static boolean enableKeyBoardSwitch = true;

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000, within int range before widening
     * to long, in the unit removeTimeoutFile compares.
     */
    public static final long LOG_TIME_OUT = 24 * 60 * 60 * 1000;

    public static ConcurrentHashMap<String, Integer> encodeMap = new ConcurrentHashMap<>();

    public static Application sApplication;

    public static int sProtocolMode = 0;

    public static int h265StreamMode = 1;

    public static int h264MaxWidth = 0;

    public static int h264MaxHeight = 0;

    public static int h265MaxWidth = 0;

    public static int h265MaxHeight = 0;

    public static boolean sAllowDefaultVideoLevels = true;

    public static int sTestSkipStreamMode = 0;

    /**
     * Does nothing for a null activity or an already granted camera permission; otherwise shows a
     * toast and asks, with the answer arriving in the activity's onRequestPermissionsResult under
     * requestCode.
     */
    public static void requestPermission(Activity activity, int requestCode) {
        if (null != activity) {
            if (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(activity, "申请权限", Toast.LENGTH_SHORT).show();
                activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, requestCode);

            }
        }
    }

    /**
     * Reads the first four bytes big-endian, masking each with 0xff to stop sign extension:
     * {01,02,03,04} gives 0x01020304 = 16909060. Shorter arrays give -1, which ff ff ff ff also
     * decodes to; bytes after index 3 are ignored.
     */
    public static int bytes2IntBE(byte[] b) {
        if (b.length < 4) return -1;
        int value = (int) ((b[0] & 0xff) << 24
                | (b[1] & 0xff) << 16
                | (b[2] & 0xff) << 8
                | (b[3] & 0xff));
        return value;
    }

    /**
     * Little-endian counterpart of bytes2IntBE: {01,02,03,04} gives 0x04030201 = 67305985.
     */
    public static int bytes2IntLE(byte[] b) {
        if (b.length < 4) return -1;
        int value = (((b[0] & 0xFF))
                | ((b[1] & 0xFF) << 8)
                | ((b[2] & 0xFF) << 16)
                | ((b[3] & 0xFF) << 24));
        return value;
    }

    /**
     * Little-endian: byte i holds bits 8i to 8i+7, so 0x01020304 becomes {04,03,02,01}, which
     * bytes2IntLE reads back to the same int.
     */
    public static byte[] int2BytesB(int n) {
        byte[] b = new byte[4];
        for (int i = 0; i < 4; i++) {
            b[i] = (byte) (n >> (8 * i) & 0xff);
        }
        return b;
    }

    /**
     * Big-endian: with i counting down, index 3 gets the low byte and index 0 the high byte, so
     * 0x01020304 becomes {01,02,03,04}, as bytes2IntBE expects.
     */
    public static byte[] int2BytesA(int n) {
        byte[] b = new byte[4];
        for (int i = 4; i > 0; i--) {
            b[i - 1] = (byte) (n >> (8 * (4 - i)) & 0xff);
        }
        return b;
    }

    public static void saveEncodeType(String deviceId, int type) {
        if (!TextUtils.isEmpty(deviceId)){
            encodeMap.put(deviceId, type);
        }
    }

    /**
     * Returns -1 for an empty or never-saved id, so a stored -1 looks the same as a missing entry.
     */
    public static int getEncodeType(String deviceId) {
        if (!TextUtils.isEmpty(deviceId) && encodeMap.containsKey(deviceId)) {
            return encodeMap.get(deviceId);
        } else {
            return -1;
        }
    }

    /**
     * Returns the system SCREEN_BRIGHTNESS setting, 125 if the setting is missing, or -1 for a
     * null context; this is Android's 0–255 setting, not the 0–1 window value used by
     * setAppScreenBrightness.
     */
    public static float getScreenBrightness(Context context) {
        if (null != context) {
            return Settings.System.getFloat(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 125);
        }
        return -1;
    }

    /**
     * Only an Activity context is handled; any other context is ignored. The change is posted to
     * the UI thread and takes effect after this call returns.
     */
    public static void setAppScreenBrightness(final Context context, final float birghtessValue) {
        if (context != null) {
            if (context instanceof Activity) {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            setAppScreenBrightness(((Activity)context).getWindow(), birghtessValue);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Affects this window only, leaving the system setting untouched;
     * LayoutParams.screenBrightness treats 0 to 1 as an override and a negative value as no
     * override.
     */
    public static void setAppScreenBrightness(Window window, float screenBrightness) {
        if (window != null) {
            try {
                WindowManager.LayoutParams params = window.getAttributes();
                params.screenBrightness = screenBrightness;
                window.setAttributes(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String getUUID() {
        return sUuid;
    }

    /**
     * With isHex the string is stored as given, null included. Otherwise only the "uuid" member of
     * the JSON is kept, so {"uuid":"ab12"} stores "ab12"; empty input, no such member or malformed
     * JSON keeps the previous value.
     */
    public static void setUUID(String uuid, boolean isHex) {
        if (isHex) {
            sUuid = uuid;
        } else {
            if (!android.text.TextUtils.isEmpty(uuid)) {
                try {
                    JSONObject object = new JSONObject(uuid);
                    if (object.has("uuid")) {
                        sUuid = object.getString("uuid");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void setForcePortrait(boolean isForcePortrait) {
        sForcePortrait = isForcePortrait;
    }

    public static boolean getForcePortrait() {
        return sForcePortrait;
    }

    /**
     * Reads the event from an "opData" object when present, else from the top level, so
     * {"opData":{"evType":"phoneCall","phoneNumber":"123"}} and the flat form both call
     * onTelphoneCall("123"). Only phoneCall with a non-empty number calls back; other event types,
     * a null listener, empty data or malformed JSON end without a callback.
     */
    public static void handleCloudPhoneEvent(SWDataSourceListener listener, String data){
        if (null != listener && !TextUtils.isEmpty(data)) {
            try {
                JSONObject allData = new JSONObject(data);
                JSONObject jsonObject = allData;
                if (allData.has("opData")){
                    jsonObject = allData.getJSONObject("opData");
                }
                if (null != jsonObject) {
                    if (jsonObject.has("evType")) {
                        String evType = jsonObject.getString("evType");
                        switch (evType) {
                            case "phoneCall":
                                if (jsonObject.has("phoneNumber")) {
                                    String phone = jsonObject.getString("phoneNumber");
                                    if (!TextUtils.isEmpty(phone)) {
                                        listener.onTelphoneCall(phone);
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
	
    /**
     * Returns the "content" member, or null for empty input, no such member or malformed JSON.
     */
    public static String parseClipper(String data){
        String content = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject object = new JSONObject(data);
                if (object.has("content")) {
                    content = object.getString("content");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return content;
    }
	
    public static void setLogPath(String logPath){
        sLogPath = logPath;
    }

    public static String getLogPath(){
        return sLogPath;
    }
	
	public static String getRandomString(int length) {
        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(str.length());
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }

    /**
     * If the getExternalFilesDir lookup throws, including when it returns null and getPath is
     * called on it, the path falls back to /sdcard/Android/data/<package>/files/. A non-null
     * result always ends in "/", ready for a file name to be appended.
     */
    public static String getExternalStorageFilePath() {
        String path = null;
        if (sApplication != null) {
            try {
                path = sApplication.getExternalFilesDir(null).getPath();
            } catch (Exception e) {

            }
            if (path == null && sApplication != null) {
                StringBuilder sb = new StringBuilder("/sdcard/Android/data/");
                sb.append(sApplication.getPackageName());
                sb.append("/files/");
                path = sb.toString();
            }
            if (path != null && !path.endsWith("/")) {
                path = path + "/";
            }
        }
        return path;
    }

    public static void setProtocolMode(int mode) {
        sProtocolMode = mode;
    }

    public static int getProtocolMode() {
        return sProtocolMode;
    }

    public static void setH265StreamMode(int mode) {
        h265StreamMode = mode;
    }

    public static int getH265StreamMode() {
        return h265StreamMode;
    }

    public static void setAllowDefaultVideoLevels(boolean allowDefaultVideoLevels) {
        sAllowDefaultVideoLevels = allowDefaultVideoLevels;
    }

    public static boolean isAllowDefaultVideoLevels() {
        return sAllowDefaultVideoLevels;
    }

    /**
     * Deletes a single file if present; an empty path does nothing and failures are not reported.
     */
    public static void removeFile(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Deletes direct children of folderPath at least timeout ms past their last change, without
     * entering subfolders: with LOG_TIME_OUT a file changed 25 hours ago (90,000,000 ms) is
     * removed and one from 23 hours ago stays. An empty path, a non-positive timeout or any
     * exception, such as a null listing, ends the call quietly.
     */
    public static void removeTimeoutFile(String folderPath, long timeout) {
        if (!TextUtils.isEmpty(folderPath) && timeout > 0) {
            try {
                File folder = new File(folderPath);
                if (folder.isDirectory()) {
                    File[] file = folder.listFiles();
                    long currentTimeStamp = System.currentTimeMillis();
                    for (int i = 0; i < file.length; i++) {
                        if (file[i].exists()) {
                            long timeDiff = currentTimeStamp - file[i].lastModified();
                            if (timeDiff >= timeout) {
                                file[i].delete();
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }
}
