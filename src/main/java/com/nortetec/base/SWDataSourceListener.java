/*
 * Defines what a playing session reports to its user. It inherits the player's size, first-frame,
 * rotation and error callbacks and adds session events: connection state and reconnects, control
 * authority, clipboard transfer, sensor and camera requests, screenshots and recordings, and
 * transparent messages. Several events come as overloads with and without extra detail, so an
 * implementer must handle each form.
 */
package com.nortetec.base;

import java.util.List;

/** Everything a playing session reports to the SDK's user. */
public interface SWDataSourceListener extends SWPlayer.OnVideoSizeChangedListener, SWPlayer.OnPlayerErrorListener {
    void onConnected();

    void onDisconnected(boolean isWebrtc, int errCode);

    /**
     * The same disconnect event as the two-argument form, plus the error text.
     */
    void onDisconnected(boolean isWebrtc, int errCode, String errMsg);

    void onReconnecting(int count, int errCode);

    void onCameraOpen(boolean success);

    void onCloudAppEvent(int index, int event);

    void onCloudAppNotification(String msg);

    void onCloudNotify(int index, String msg);

    void onControlAuthChangeNotify(int priority);

    void onControlQueryAuthReq(int type);

    void onControlTime(int second);

    void onControlUserCount(int userCount);

    void onControlVideo(int streamStatus, int resolution);

    void onCopyFromRemote(String clip);

    void onCopyToRemoteRes(int status);

    void onDecodeVideoType(int decodeVideoType);

    void onGameScreenshots(String path, String result, int fileType, int from);

    void onGameScreenshots(String path, byte[] data);

    void onGameVideo(String path, String event, int code);

    void onKeyboardType(int type);

    void onNavBarState(int status);

    void onOutputBright(float bright);

    void onPlayInfo(String msg);

    void onRemoteEditModeActive(int active);

    void onRemoteKeyboardActive(int active);

    void onRequestPermission(String name);

    void onScreenRotation(int direction);

    void onScreenSharing(boolean isScreenSharing, boolean isForeground);

    void onSensorControlPermissionChanged(int sensor, boolean isPermit);

    void onSensorControlResult(int sensor, int status);

    void onSensorInput(int sensor, int status);

    void onSensorInput(int sensor, int status, String data);

    void onStreamingProtocol(int streamProtocol);

    void onSupportMsgEncryptTypes(List<Integer> msgEncryptTypes);

    void onTelphoneCall(String msg);

    void onTimeOut(int type, long milliSecond);

    void onTransparentMsg(int type, String msg, String extra);

    void onTransparentMsg(int what, int status, int type, String msg, String extra);

    void onTransparentMsgFail(int status, String msg, String result);

    /**
     * This form has no SWPlayer argument, unlike the inherited onVideoSizeChanged, so an
     * implementer must provide both.
     */
    void onVideoSizeChanged(int width, int height);
}
