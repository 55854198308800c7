/*
 * Holds one streaming session's diagnostic state in static fields shared across the whole process.
 * It covers the connection target, video level and decoder settings, play and reconnect
 * timestamps, error codes and SDK details. Callers write values through single setters or grouped
 * ones such as setConnectInfo, setErr and the three-argument setCurrentVideoLevel, and read them
 * back through getters or as one JSON text from getInfo, which also embeds device details from
 * getPhoneInfo. clearInfo wipes a session; clearReconnectInfo wipes only the reconnect group, and
 * setReconnectStartTime calls it before storing a new start. No field is volatile and no method is
 * synchronized.
 */
package com.nortetec.base.uplog;

import android.os.Build;
import android.text.TextUtils;

import com.nortetec.base.SWPlayInfo;

import org.json.JSONObject;

/**
 * Every member is static, so there is one set of values per process; a LogBean instance would not
 * carry its own copy.
 */
public class LogBean {

    public  static  String controlIp;
    public  static  String padCode ;
    /**
     * Stored by reference: getVideoLevels returns the same array that setVideoLevels received, so
     * edits made through either side are seen by both.
     */
    public  static SWPlayInfo.VideoLevel[] videoLevels; //视频清晰度等级
    public  static  String omxMode;   //解码器模式
    public  static  int currentVideoLevel=0; // 0 默认值，不是码率，只是等级
    public  static  int fps=0;  //fps
    public  static  String sdkVersion1 ;
    public  static  String sdkVersion2;
    public  static String responseResolution;  // 服务器回复的清晰度
    public  static String requestResolution;   //请求的清晰度
    public static  String sessionId;
    public static  int width;
    public static  int height;

    public static String merchantId;
    public static int appId;
    public static String appKey;
    public static String serverToken;
    public static String clientToken;
    public static long startPlayTime;
    public static long endPlayTime;
    public static String protocolType;
    public static String decodeType;

    /**
     * Reconnect group: clearReconnectInfo zeroes all five fields, and setReconnectStartTime runs
     * it first, so count, success time, fail time and result describe the attempt whose start was
     * recorded last.
     */
    public static long reconnectStartTime;
    public static long reconnectSuccessTime;
    public static long reconnectFailTime;
    public static int reConnectCount;
    public static int reconnectResult;
    public static String pckName ;
    public static String sdkType;
    public static String errInfo;
    public static String imgUrl;
    public static int pauseErrCode;

    public static int aPaasBindDevicesReconnectNum;

    public static int  isWebRtc = 0;  //1:webrtc
    /**
     * This is the value UploadUtils.needUploadWebrtc compares a new bitrate against; setBitrate
     * and the three-argument setCurrentVideoLevel both write it.
     */
    public static int  bitrate = 0;  //码率
    public static int netDelay = 0;

    public static int getNetDelay() {
        return netDelay;
    }

    public static void setNetDelay(int delay) {
        netDelay = delay;
    }

    public static int  port ;
    public static int  errCode ;
    public static int  userId ;
    public static int  onlineTime ;
    public static int  sdkVersionCode1 ;
    public static int  sdkVersionCode2 ;
    public static void setBitrate(int bitrate) {
        LogBean.bitrate = bitrate;
    }
    public static void setIsWebRtc(int isWebRtc) {
        LogBean.isWebRtc = isWebRtc;
    }
    /**
     * Returns the raw int, not a boolean, so a caller has to compare it with the value 1 noted on
     * the field.
     */
    public static int isIsWebRtc() {
        return isWebRtc;
    }
    public static int getBitrate() {
        return bitrate;
    }

    public static void setaPaasBindDevicesReconnectNum(int num){
        aPaasBindDevicesReconnectNum = num;
    }

    public static int getaPaasBindDevicesReconnectNum(){
        return aPaasBindDevicesReconnectNum;
    }
    public static void setPckName(String name) {
        LogBean.pckName = name;
    }

    public static String getPckName() {
        return pckName;
    }

    public static void setPauseErrCode(int errCode){
        LogBean.pauseErrCode = errCode;
    }

    public static int getPauseErrCode(){
        return pauseErrCode;
    }

    public static void setImgUrl(String url){
        LogBean.imgUrl = url;
    }

    public static String getImgUrl(){
        return imgUrl;
    }

    public static void setSdkType(String sdkType) {
        LogBean.sdkType = sdkType;
    }

    public static String getSdkType() {
        return sdkType;
    }

    public static void setReconnectFailTime(long reconnectFailTime) {
        LogBean.reconnectFailTime = reconnectFailTime;
    }

    public static void setReconnectResult(int reconnectResult) {
        LogBean.reconnectResult = reconnectResult;
    }

    public static long getReconnectFailTime() {
        return reconnectFailTime;
    }

    public static long getReconnectStartTime() {
        return reconnectStartTime;
    }

    public static long getReconnectSuccessTime() {
        return reconnectSuccessTime;
    }

    public static int getReConnectCount() {
        return reConnectCount;
    }

    public static int getReconnectResult() {
        return reconnectResult;
    }

    /**
     * The whole reconnect group is zeroed before the start is stored, so setReConnectCount,
     * setReconnectResult and the success or fail time must be set after this call. Example:
     * setting count 3 and then start time 1000 leaves count 0 and start 1000.
     */
    public static void setReconnectStartTime(long reconnectStartTime) {
        clearReconnectInfo();
        LogBean.reconnectStartTime = reconnectStartTime;
    }

    public static void setReConnectCount(int reConnectCount) {
        LogBean.reConnectCount = reConnectCount;
    }

    public static void setReconnectSuccessTime(long reconnectSuccessTime) {
        LogBean.reconnectSuccessTime = reconnectSuccessTime;
    }

    public static void setWidth(int width) {
        LogBean.width = width;
    }

    public static void setHeight(int height) {
        LogBean.height = height;
    }

    public static void setDecodeType(String decodeType) {
        LogBean.decodeType = decodeType;
    }

    public static String getDecodeType() {
        return decodeType;
    }

    public static int getWidth() {
        return width;
    }

    public static int getHeight() {
        return height;
    }

    public static String getClientToken() {
        return clientToken;
    }

    public static String getServerToken() {
        return serverToken;
    }

    public static void setClientToken(String clientToken) {
        LogBean.clientToken = clientToken;
    }

    public static void setServerToken(String serverToken) {
        LogBean.serverToken = serverToken;
    }

    public static void setStartPlayTime(long startPlayTime) {
        LogBean.startPlayTime = startPlayTime;
    }

    public static void setEndPlayTime(long endPlayTime) {
        LogBean.endPlayTime = endPlayTime;
    }

    public static void setMerchantId(String merchantId) {
        LogBean.merchantId = merchantId;
    }

    public static String getMerchantId() {
        return merchantId;
    }

    public static long getStartPlayTime() {
        return startPlayTime;
    }

    public static long getEndPlayTime() {
        return endPlayTime;
    }

    public static void setAppId(int appId) {
        LogBean.appId = appId;
    }

    public static void setAppKey(String appKey) {
        LogBean.appKey = appKey;
    }

    public static void setProtocolType(String protocolType) {
        LogBean.protocolType = protocolType;
    }

    public static int getAppId() {
        return appId;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getProtocolType() {
        return protocolType;
    }
    public static String getPadCode() {
        return padCode;
    }

    public static String getControlIp() {
        return controlIp;
    }

    public static SWPlayInfo.VideoLevel[] getVideoLevels() {
        return videoLevels;
    }

    public static void setPadCode(String padCode) {
        LogBean.padCode = padCode;
    }

    public static void setControlIp(String controlIp) {
        LogBean.controlIp = controlIp;
    }

    public static void setVideoLevels(SWPlayInfo.VideoLevel[] videoLevels) {
        LogBean.videoLevels = videoLevels;
    }

    public static String getOmxMode() {
        return omxMode;
    }

    public static void setOmxMode(String omxMode) {
        LogBean.omxMode = omxMode;
    }

    public static int getCurrentVideoLevel() {
        return currentVideoLevel;
    }

    public static void setCurrentVideoLevel(int currentVideoLevel) {
        LogBean.currentVideoLevel = currentVideoLevel;
    }

    /**
     * Unlike setCurrentVideoLevel(int), this also replaces bitrate and fps, so the baseline used
     * by UploadUtils.needUploadWebrtc moves with the level.
     */
    public static void setCurrentVideoLevel(int level, int bitrate , int fps) {
        LogBean.currentVideoLevel = level;
        LogBean.bitrate = bitrate;
        LogBean.fps = fps;
    }

    public static int getFps() {
        return fps;
    }

    public static void setFps(int fps) {
        LogBean.fps = fps;
    }

    public static String getSdkVersion1() {
        return sdkVersion1;
    }

    public static void setSdkVersion1(String sdkVersion1) {
        LogBean.sdkVersion1 = sdkVersion1;
    }

    public static void setSdkVersion2(String sdkVersion2) {
        LogBean.sdkVersion2 = sdkVersion2;
    }

    public static void setResponseResolution(String responseResolution) {
        LogBean.responseResolution = responseResolution;
    }

    public static void setRequestResolution(String requestResolution) {
        LogBean.requestResolution = requestResolution;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static void setSessionId(String sessionId) {
        LogBean.sessionId = sessionId;
    }

    /**
     * Sets code and text together; setErrCode on its own keeps the previous errInfo, so getInfo
     * may then pair a new code with an old message.
     */
    public static void setErr(int errCode, String errInfo){
        LogBean.errCode = errCode;
        LogBean.errInfo = errInfo;
    }

    public static String getErrInfo() {
        return errInfo;
    }

    public static int getErrCode() {
        return errCode;
    }

    public static void setErrCode(int errCode) {
        LogBean.errCode = errCode;
    }

    /**
     * Builds a new object from android.os.Build constants on every call. An exception stops the
     * filling early and is swallowed, so the caller gets whatever keys were already put, never
     * null.
     */
    public static JSONObject getPhoneInfo(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sdkInt", Build.VERSION.SDK_INT);
            jsonObject.put("brand", Build.BRAND);
            jsonObject.put("model", Build.MODEL);
            jsonObject.put("cpuAbi", Build.CPU_ABI);
            jsonObject.put("board", Build.BOARD);
            jsonObject.put("fingerprint", Build.FINGERPRINT);
            jsonObject.put("product", Build.PRODUCT);
            jsonObject.put("version", Build.VERSION.RELEASE);
            jsonObject.put("maker", Build.MANUFACTURER);
            jsonObject.put("hardware", Build.HARDWARE);
        } catch (Exception e) {
        }
        return jsonObject;
    }

    public static int getUserId() {
        return userId;
    }

    public static int getPort() {
        return port;
    }

    public static void setUserId(int userId) {
        LogBean.userId = userId;
    }

    public static void setPort(int port) {
        LogBean.port = port;
    }

    public static void setOnlineTime(int onlineTime) {
        LogBean.onlineTime = onlineTime;
    }

    public static int getSdkVersionCode1() {
        return sdkVersionCode1;
    }

    public static int getSdkVersionCode2() {
        return sdkVersionCode2;
    }

    public static void setSdkVersionCode1(int sdkVersionCode1) {
        LogBean.sdkVersionCode1 = sdkVersionCode1;
    }

    public static void setSdkVersionCode2(int sdkVersionCode2) {
        LogBean.sdkVersionCode2 = sdkVersionCode2;
    }

    /**
     * Overwrites all six connection fields in one step, so a null or 0 argument clears the earlier
     * value instead of keeping it.
     */
    public static void setConnectInfo(String padCode, String sessionId, String controlIp,
                                      int port, int userId, int onlineTime) {
        LogBean.padCode = padCode;
        LogBean.sessionId = sessionId;
        LogBean.controlIp = controlIp;
        LogBean.port = port;
        LogBean.userId = userId;
        LogBean.onlineTime = onlineTime;
    }

    /**
     * Resets session fields to null or 0 and then the reconnect fields. fps and
     * aPaasBindDevicesReconnectNum are not reset here and carry over into the next session.
     */
    public static void clearInfo(){
        padCode = null;
        sessionId = null;
        controlIp= null;
        requestResolution = null;
        responseResolution = null;
        omxMode = null;
        sdkVersion1= null;
        sdkVersion2 = null;
        pckName  = null;
        sdkType = null;
        appKey = null;
        videoLevels= null;
        imgUrl= null;
        errInfo = null;
        port = 0;
        errCode = 0;
        userId = 0;
        onlineTime = 0;
        sdkVersionCode1 = 0;
        sdkVersionCode2 = 0;
        pauseErrCode = 0;
        netDelay = 0;
        currentVideoLevel = 0;
        width = 0;
        height = 0;
        isWebRtc = 0;
        bitrate = 0;
        serverToken = null;
        clientToken = null;
        startPlayTime = 0;
        endPlayTime = 0;
        merchantId = null;
        appId = 0;
        protocolType = null;
        decodeType = null;
        clearReconnectInfo();
    }

    /**
     * Called both by clearInfo and by setReconnectStartTime, so any field added to the reconnect
     * group must be reset here for both paths to see it.
     */
    public static void clearReconnectInfo(){
        reconnectSuccessTime = 0;
        reConnectCount = 0;
        reconnectFailTime = 0;
        reconnectStartTime = 0;
        reconnectResult = 0;
    }

    /**
     * Serializes only the set diagnostics: strings when non-null and non-empty, numbers by the
     * checks below. Example: padCode "" and port 0 both leave their keys out. Width, height,
     * bitrate, tokens and the play and reconnect timestamps never appear in this text.
     */
    public static String getInfo(){
        // Returned only if building the JSON throws; a successful build replaces it even when
        // phoneInfo is the sole key.
        String msg = "无数据";
        try {
            JSONObject jsonObject = new JSONObject();
            if(!TextUtils.isEmpty(padCode)){
                jsonObject.put("padCode", padCode);
            }
            if(!TextUtils.isEmpty(controlIp)){
                jsonObject.put("controlIp", controlIp);
            }
            if(!TextUtils.isEmpty(requestResolution)){
                jsonObject.put("requestResolution", requestResolution);
            }
            if(!TextUtils.isEmpty(responseResolution)){
                jsonObject.put("responseResolution", responseResolution);
            }
            if(!TextUtils.isEmpty(omxMode)){
                jsonObject.put("omxMode", omxMode);
            }
            if(!TextUtils.isEmpty(sessionId)){
                jsonObject.put("sessionId", sessionId);
            }
            if(!TextUtils.isEmpty(sdkVersion1)){
                jsonObject.put("sdkVersion1", sdkVersion1);
            }
            if(!TextUtils.isEmpty(sdkVersion2)){
                jsonObject.put("sdkVersion2", sdkVersion2);
            }
            if(!TextUtils.isEmpty(pckName)){
                jsonObject.put("pckName", pckName);
            }
            if(!TextUtils.isEmpty(errInfo)){
                jsonObject.put("errInfo", errInfo);
            }
            if(!TextUtils.isEmpty(sdkType)){
                jsonObject.put("sdkType", sdkType);
            }
            if(!TextUtils.isEmpty(imgUrl)){
                jsonObject.put("imgUrl", imgUrl);
            }
            // 0 is the value clearInfo resets these to, so a field not set since the last clear
            // stays out of the output.
            if(port > 0){
                jsonObject.put("port", port);
            }
            if(errCode > 0){
                jsonObject.put("errCode", errCode);
            }
            if(userId > 0){
                jsonObject.put("userId", userId);
            }
            if(onlineTime > 0){
                jsonObject.put("onlineTime", onlineTime);
            }
            // Uses != 0 instead of > 0 like the codes above, so a negative pause code is reported
            // while a negative errCode is dropped.
            if(pauseErrCode != 0){
                jsonObject.put("pauseErrCode", pauseErrCode);
            }

            // Added unconditionally, so every successful result contains at least this key.
            jsonObject.put("phoneInfo", getPhoneInfo());
            msg = jsonObject.toString();
        } catch (Exception e) {
        }
        return msg;
    }

}
