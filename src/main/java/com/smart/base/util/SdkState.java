/*
 * Static, process-wide record of the current play session's identity, connection target, counters
 * and timings, filled through setters and read back for reports. setConnectInfo writes the
 * connection fields in one call, and reset() zeroes most of the record between sessions.
 */
package com.smart.base.util;

import com.smart.base.ConnectParams;

/**
 * Session values of the current play, kept statically for the stats and log reports.
 */
public class SdkState {

    /**
     * appId, appName, token, deviceInfo and referer are not touched by reset, so they carry over
     * to the next session.
     */
    private static String appId, appName, token, traceId, hostName, deviceInfo, referer, sourceUrl, protocolType;
    private static String userId, sessionToken, host, deviceId;
    /**
     * playState, protocol, stallCount and volume also survive reset; the other ints go back to 0.
     */
    private static int port, ctlMode, playState, protocol, bufferCount, retryCount, stallCount, volume, netDelay;
    private static int reconnectNum, frameCount, lagCount, frameRate, videoWidth, videoHeight, videoBitrate, videoQuality;
    private static long startTime, firstFrameTime, endTime, elapsedTime, duration, decodeTime, receivedBytes, reconnectStartTime;
    /**
     * Holds the caller's array itself; setSegments does not copy it, and reset only drops the
     * reference.
     */
    private static ConnectParams.StreamProfile[] segments;

    /**
     * A synchronized static method locks the SdkState class, so concurrent reset calls run one at
     * a time.
     */
    public static synchronized void reset() {
        // Chained assignment runs right to left, giving each listed field the same null; the same
        // pattern zeroes the ints and longs below.
        traceId = hostName = sourceUrl = protocolType = userId = sessionToken = host = deviceId = null;
        port = ctlMode = bufferCount = retryCount = netDelay = reconnectNum = frameCount = lagCount = 0;
        frameRate = videoWidth = videoHeight = videoBitrate = videoQuality = 0;
        startTime = firstFrameTime = endTime = elapsedTime = duration = decodeTime = receivedBytes = reconnectStartTime = 0L;
        segments = null;
    }

    public static void setConnectInfo(String userId, String token, String host, int port, String deviceId, int ctlMode) {
        // The token argument goes to sessionToken, a field separate from the one setToken writes,
        // and reset clears only sessionToken.
        SdkState.userId = userId;
        SdkState.sessionToken = token;
        SdkState.host = host;
        SdkState.port = port;
        SdkState.deviceId = deviceId;
        SdkState.ctlMode = ctlMode;
    }

    public static String getAppId() { return appId; }
    public static void setAppId(String v) { appId = v; }
    public static String getAppName() { return appName; }
    public static void setAppName(String v) { appName = v; }
    public static void setToken(String v) { token = v; }
    public static void setTraceId(String v) { traceId = v; }
    public static void setHostName(String v) { hostName = v; }
    public static void setDeviceInfo(String v) { deviceInfo = v; }
    public static void setReferer(String v) { referer = v; }
    public static void setSourceUrl(String v) { sourceUrl = v; }
    public static void setProtocolType(String v) { protocolType = v; }
    public static void setPlayState(int v) { playState = v; }
    public static void setProtocol(int v) { protocol = v; }
    public static int getBufferCount() { return bufferCount; }
    public static void setRetryCount(int v) { retryCount = v; }
    public static void setStallCount(int v) { stallCount = v; }
    public static void setVolume(int v) { volume = v; }
    public static void setNetDelay(int v) { netDelay = v; }
    public static int getReconnectNum() { return reconnectNum; }
    public static long getReconnectStartTime() { return reconnectStartTime; }
    public static void setFrameCount(int v) { frameCount = v; }
    public static void setLagCount(int v) { lagCount = v; }
    public static void setFrameRate(int v) { frameRate = v; }
    public static void setVideoWidth(int v) { videoWidth = v; }
    public static void setVideoHeight(int v) { videoHeight = v; }
    public static void setVideoBitrate(int v) { videoBitrate = v; }
    public static void setVideoQuality(int v) { videoQuality = v; }
    public static void setStartTime(long v) { startTime = v; }
    public static void setFirstFrameTime(long v) { firstFrameTime = v; }
    public static void setEndTime(long v) { endTime = v; }
    public static void setElapsedTime(long v) { elapsedTime = v; }
    public static void setDuration(long v) { duration = v; }
    public static void setDecodeTime(long v) { decodeTime = v; }
    public static void setReceivedBytes(long v) { receivedBytes = v; }
    public static void setSegments(ConnectParams.StreamProfile[] v) { segments = v; }
}
