/*
 * Base callback for core SDK events, such as connection, disconnection, reconnection, control and
 * sensor notices, video size and first frame, clipboard and transparent messages. Every method
 * here is a no-op except the two-argument onDisconnected, so a subclass overrides only the events
 * it needs and the rest are ignored. That two-argument onDisconnected has real behaviour: it
 * forwards to the one-argument form.
 */
package com.nortetec.coresdk;

import java.util.List;

public abstract class CoreSdkCallback
{
    public void onBackupServer(String addr) {}
    
    public void onCameraOpen(boolean success) {}
    
    public void onCloudAppEvent(int index, int event) {}
    
    public void onCloudNotify(int index, String msg) {}
    
    public void onConnected()
    {
    }
    
    public void onControlAuthChangeNotify(int priority)
    {
    }
    
    public void onControlQueryAuthReq(int type)
    {
    }
    
    public void onControlTime(int second)
    {
    }
    
    public void onControlUserCount(int userCount)
    {
    }
    
    public void onControlVideo(int streamStatus, int resolution)
    {
    }
    
    public void onCopyToRemoteRes(int status) {}
    
    public void onDecodeVideoType(int decodeVideoType)
    {
    }
    
    public void onDisconnected(int status)
    {
    }
    
    /**
     * Drops vmId and calls onDisconnected(status), so a subclass that overrides only the
     * one-argument form still sees these disconnects. Overriding this form replaces that
     * forwarding unless the override calls super.
     */
    public void onDisconnected(int status, String vmId)
    {
        onDisconnected(status);
    }
    
    public void onGameScreenshots(String path, byte[] data) {}
    
    public void onGameVideo(String path, String event, int code) {}
    
    public void onInit(int status, String msg)
    {
    }
    
    public void onKeyboardType(int type)
    {
    }
    
    public void onNavBarState(int status)
    {
    }
    
    public void onOutputBright(float bright) {}
    
    public void onOutputClipper(String clip) {}
    
    public void onPlayInfo(String msg) {}
    
    public void onReconnecting(int count)
    {
    }
    
    public void onRemoteKeyboardActive(boolean isActive) {}
    
    public void onRenderedFirstFrame(int width, int height) {}
    
    public void onRequestPermission(String name) {}
    
    public void onScreenRotation(int direction)
    {
    }
    
    public void onScreenSharing(boolean isScreenSharing, boolean isForeground) {}
    
    public void onSensorControlPermissionChanged(int sensor, boolean isPermit) {}
    
    public void onSensorControlResult(int sensor, int status) {}
    
    public void onSensorInput(int sensor, int status, String data) {}
    
    public void onStreamingProtocol(int streamProtocol) {}
    
    public void onSupportMsgEncryptTypes(List<Integer> msgEncryptTypes) {}
    
    public void onTelphoneCall(String msg) {}
    
    public void onTransparentMsg(int status, String debug, String msg) {}
    
    public void onTransparentMsgFail(int status, String msg, String result) {}
    
    public void onVideoSizeChanged(int width, int height) {}
}
