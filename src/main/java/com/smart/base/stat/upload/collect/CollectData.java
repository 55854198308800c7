/*
 * Holds the play-session fields that go into the data object of a log upload, and renders them as
 * JSON text. One static instance is shared: CollectReq points its data field at it,
 * LogUploadHelper.collect writes into it, and toJsonStr is called when the request body is built.
 * String values pass through esc so quotes, backslashes and control characters cannot break the
 * JSON, while Long and Integer values are written bare. toString gives an unescaped form for
 * logging.
 */
package com.smart.base.stat.upload.collect;

import java.io.Serializable;

/**
 * 文件名：CollectData
 * 描述: 日志上传请求参数
 */
public class CollectData implements Serializable {
    /**
     * Shared instance returned by getInstance, which CollectReq picks up when it builds its own
     * instance. Because the field is public and non-final, reassigning it later does not change
     * the object that CollectReq already holds.
     */
    public static CollectData data = new CollectData();
    /**
     * Every field is public as well as having accessors, and values stay until overwritten. Fields
     * that collect does not refresh, such as the reconnect fields, requestUrl and responseBody,
     * carry over into later uploads.
     */
    public String sessionId;
    public String clientTicket;
    public String instanceNo;
    public Long appId;
    public String appPackage;
    public String protocolType;
    public String controlIp;
    public String port;
    public String errorCode;
    public String pauseErrCode;
    public String omxMode;
    public String sdkType;
    public String sdkVersion1;
    public String sdkVersion2;
    /**
     * collect fills startPlayTime, firstFrameTime and endPlayTime from SdkState, and the values
     * are sent bare in the JSON.
     */
    public Long startPlayTime;
    public Long firstFrameTime;
    public Long endPlayTime;
    public Integer reconnectCount;
    public Long reconnectStartTime;
    public Long reconnectFailTime;
    public Long reconnectSuccessTime;
    /**
     * A primitive int, so it is sent as 0 when never set, unlike the Long and Integer fields,
     * which are sent as null.
     */
    public int reconnectResult;
    public String requestUrl;
    public String responseBody;
    public String appName;

    public static CollectData getInstance(){
        return data;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public String getClientTicket() {
        return this.clientTicket;
    }

    public String getInstanceNo() {
        return this.instanceNo;
    }

    public Long getAppId() {
        return this.appId;
    }

    public String getAppPackage() {
        return this.appPackage;
    }

    public String getProtocolType() {
        return this.protocolType;
    }

    public String getControlIp() {
        return this.controlIp;
    }

    public String getPort() {
        return this.port;
    }

    public String getErrorCode() {
        return this.errorCode;
    }

    public String getPauseErrCode() {
        return this.pauseErrCode;
    }

    public String getOmxMode() {
        return this.omxMode;
    }

    public String getSdkType() {
        return this.sdkType;
    }

    public String getSdkVersion1() {
        return this.sdkVersion1;
    }

    public String getSdkVersion2() {
        return this.sdkVersion2;
    }

    public Long getStartPlayTime() {
        return this.startPlayTime;
    }

    public Long getFirstFrameTime() {
        return this.firstFrameTime;
    }

    public Long getEndPlayTime() {
        return this.endPlayTime;
    }

    public Integer getReconnectCount() {
        return this.reconnectCount;
    }

    public Long getReconnectStartTime() {
        return this.reconnectStartTime;
    }

    public Long getReconnectFailTime() {
        return this.reconnectFailTime;
    }

    public Long getReconnectSuccessTime() {
        return this.reconnectSuccessTime;
    }

    public int getReconnectResult() {
        return this.reconnectResult;
    }

    public String getRequestUrl() {
        return this.requestUrl;
    }

    public String getResponseBody() {
        return this.responseBody;
    }

    public String getAppName() {
        return this.appName;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setClientTicket(String clientTicket) {
        this.clientTicket = clientTicket;
    }

    public void setInstanceNo(String instanceNo) {
        this.instanceNo = instanceNo;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public void setProtocolType(String protocolType) {
        this.protocolType = protocolType;
    }

    public void setControlIp(String controlIp) {
        this.controlIp = controlIp;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setPauseErrCode(String pauseErrCode) {
        this.pauseErrCode = pauseErrCode;
    }

    public void setOmxMode(String omxMode) {
        this.omxMode = omxMode;
    }

    public void setSdkType(String sdkType) {
        this.sdkType = sdkType;
    }

    public void setSdkVersion1(String sdkVersion1) {
        this.sdkVersion1 = sdkVersion1;
    }

    public void setSdkVersion2(String sdkVersion2) {
        this.sdkVersion2 = sdkVersion2;
    }

    public void setStartPlayTime(Long startPlayTime) {
        this.startPlayTime = startPlayTime;
    }

    public void setFirstFrameTime(Long firstFrameTime) {
        this.firstFrameTime = firstFrameTime;
    }

    public void setEndPlayTime(Long endPlayTime) {
        this.endPlayTime = endPlayTime;
    }

    public void setReconnectCount(Integer reconnectCount) {
        this.reconnectCount = reconnectCount;
    }

    public void setReconnectStartTime(Long reconnectStartTime) {
        this.reconnectStartTime = reconnectStartTime;
    }

    public void setReconnectFailTime(Long reconnectFailTime) {
        this.reconnectFailTime = reconnectFailTime;
    }

    public void setReconnectSuccessTime(Long reconnectSuccessTime) {
        this.reconnectSuccessTime = reconnectSuccessTime;
    }

    public void setReconnectResult(int reconnectResult) {
        this.reconnectResult = reconnectResult;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * Builds JSON by hand in field order. String fields are escaped and wrapped in quotes, so a
     * null string is sent as the text "null". A null Long or Integer is sent as bare null. For
     * example, sessionId=null and appId=null give {"sessionId":"null",...,"appId":null,...}. A new
     * field appears in the upload only if it is added here.
     */
    public String toJsonStr(){
        return "{" +
                "\"sessionId\":\"" + esc(sessionId) + '\"' +
                ",\"clientTicket\":\"" + esc(clientTicket) + '\"' +
                ",\"instanceNo\":\"" + esc(instanceNo) + '\"' +
                ",\"appId\":" + appId +
                ",\"appPackage\":\"" + esc(appPackage) + '\"' +
                ",\"protocolType\":\"" + esc(protocolType) + '\"' +
                ",\"controlIp\":\"" + esc(controlIp) + '\"' +
                ",\"port\":\"" + esc(port) + '\"' +
                ",\"errorCode\":\"" + esc(errorCode) + '\"' +
                ",\"pauseErrCode\":\"" + esc(pauseErrCode) + '\"' +
                ",\"omxMode\":\"" + esc(omxMode) + '\"' +
                ",\"sdkType\":\"" + esc(sdkType) + '\"' +
                ",\"sdkVersion1\":\"" + esc(sdkVersion1) + '\"' +
                ",\"sdkVersion2\":\"" + esc(sdkVersion2) + '\"' +
                ",\"startPlayTime\":" + startPlayTime +
                ",\"firstFrameTime\":" + firstFrameTime +
                ",\"endPlayTime\":" + endPlayTime +
                ",\"reconnectCount\":" + reconnectCount +
                ",\"reconnectStartTime\":" + reconnectStartTime +
                ",\"reconnectFailTime\":" + reconnectFailTime +
                ",\"reconnectSuccessTime\":" + reconnectSuccessTime +
                ",\"reconnectResult\":" + reconnectResult +
                ",\"requestUrl\":\"" + esc(requestUrl) + '\"' +
                ",\"responseBody\":\"" + esc(responseBody) + '\"' +
                ",\"appName\":\"" + esc(appName) + '\"' +
                '}';
    }

    static String esc(String s) {
        // Gives the text null, which the callers then wrap in quotes.
        if (s == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(s.length());
        // Walks UTF-16 chars one at a time, so a surrogate pair is copied as two unchanged chars
        // and stays intact.
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // An unescaped quote would end the string early, and a lone backslash would start a
            // bogus escape. Newline, carriage return and tab use their short JSON forms.
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    /**
     * Single-quoted and unescaped, so it is not valid JSON. It reaches the debug log through
     * CollectReq.toString, and toJsonStr is what gets sent.
     */
    @Override
    public String toString() {
        return "CollectData{" + "sessionId='" + sessionId + '\'' +
                ", clientTicket='" + clientTicket + '\'' +
                ", instanceNo='" + instanceNo + '\'' +
                ", appId=" + appId +
                ", appPackage='" + appPackage + '\'' +
                ", protocolType='" + protocolType + '\'' +
                ", controlIp='" + controlIp + '\'' +
                ", port='" + port + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", pauseErrCode='" + pauseErrCode + '\'' +
                ", omxMode='" + omxMode + '\'' +
                ", sdkType='" + sdkType + '\'' +
                ", sdkVersion1='" + sdkVersion1 + '\'' +
                ", sdkVersion2='" + sdkVersion2 + '\'' +
                ", startPlayTime=" + startPlayTime +
                ", firstFrameTime=" + firstFrameTime +
                ", endPlayTime=" + endPlayTime +
                ", reconnectCount=" + reconnectCount +
                ", reconnectStartTime=" + reconnectStartTime +
                ", reconnectFailTime=" + reconnectFailTime +
                ", reconnectSuccessTime=" + reconnectSuccessTime +
                ", reconnectResult=" + reconnectResult +
                ", requestUrl='" + requestUrl + '\'' +
                ", responseBody='" + responseBody + '\'' +
                ", appName='" + appName + '\'' +
                '}';
    }
}
