/*
 * Drives one cloud-phone session through PlaySdkManager. initPhone sends the stream settings to
 * the connect endpoint, passes the reply to the manager with this object as its listener, then
 * sets the stream config and starts playback. Engine events then arrive at the
 * SWDataSourceListener overrides. Each one re-posts to the activity's UI thread and calls the
 * matching BgsSdkCallback hook, sometimes under another name or with arguments dropped. The hooks
 * read the callback field that initPhone writes, so initPhone must run before the engine can
 * report anything.
 */
package com.nortetec.commonplaysdk;

import android.app.Activity;
import android.app.Application;
import android.os.Process;

import com.baidu.armvm.api.SdkView;
import com.nortetec.base.SWDataSourceListener;
import com.nortetec.base.SWPlayer;
import com.nortetec.play.PlaySdkManager;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.api.ApiConfig;

/**
 * The cloud-phone SDK's front. initPhone asks the server for a session (connect reply, see
 * SWPlayInfo.parse), hands it to PlaySdkManager and starts playing; the engine's events reach the
 * BgsSdkCallback on the UI thread.
 */
public class BgsSdk implements SWDataSourceListener {
    /**
     * Appended directly to ApiConfig's baseAddress, with no separator added, to form the connect
     * URL.
     */
    public static final String CONNECT_PATH = "/command/control/connect.html";
    /** Server protocol version passed to the engine (3 and 4 mark the WebRTC p2p and gateway modes). */
    public static final int API_LEVEL = 2;

    /**
     * Used both for its package name, which goes to the engine in setParams, and for runOnUiThread
     * in post.
     */
    public final Activity activity;
    public final PlaySdkManager playSdkManager;
    public BgsSdkCallback callback;
    /**
     * The last connect request, kept so stopPhone can cancel it; null until initPhone runs and
     * replaced on each later call.
     */
    public SWHttp.RequestThread connectThread;

    public BgsSdk(Activity activity) {
        this.activity = activity;
        playSdkManager = new PlaySdkManager(activity);
    }

    /**
     * params: sdkView, sdkCallback, uuid, width, height, bitrate, fps, useSdkCollectVideo/Audio.
     * The connect body carries uuid and the stream settings.
     */
    public void initPhone(HashMap<String, Object> params) {
        // The casts need sdkCallback to be a BgsSdkCallback and sdkView an SdkView, or they throw
        // ClassCastException; a missing sdkCallback leaves callback null, and the hooks below use
        // it without a check.
        callback = (BgsSdkCallback) params.get("sdkCallback");
        SdkView sdkView = (SdkView) params.get("sdkView");
        // Boolean.TRUE.equals turns a missing key, a null or a non-Boolean value into false, so
        // both capture flags default to off.
        playSdkManager.setUseSdkCollectVideo(Boolean.TRUE.equals(params.get("useSdkCollectVideo")));
        playSdkManager.setUseSdkCollectAudio(Boolean.TRUE.equals(params.get("useSdkCollectAudio")));
        // The body is a copy so that retainAll does not strip the caller's map; the response
        // handler still reads width, height, bitrate and fps from params.
        HashMap<String, Object> body = new HashMap<>(params);
        List<String> keys = Arrays.asList("uuid", "width", "height", "bitrate", "fps");
        // Removing through keySet() drops entries from the copy itself, leaving at most the five
        // listed keys; for example, params holding uuid, width and sdkView sends only uuid and
        // width.
        body.keySet().retainAll(keys);
        // The handler gets a status code and the reply text; code 0 means the request succeeded,
        // and any other code skips the engine entirely.
        connectThread = SWHttp.saasConnectRequest(ApiConfig.getInstance().baseAddress + CONNECT_PATH,
                new JSONObject(body).toString(), 15000, (code, content) -> {
                    if (code != 0) {
                        post(() -> callback.onInitFail(code, content));
                        return;
                    }
                    // The raw reply, the app package, API_LEVEL, a 0 and the view go to the
                    // engine, and this object is registered as the listener whose overrides below
                    // receive its events; a nonzero return ends the attempt with onInitFail
                    // carrying the reply.
                    int ret = playSdkManager.setParams(content, activity.getPackageName(), API_LEVEL, 0, sdkView, this);
                    if (ret != 0) {
                        post(() -> callback.onInitFail(ret, content));
                        return;
                    }
                    // Init success is posted before configuring and starting, so an app can see
                    // onInitSuccess followed by onConnectFail when start returns nonzero; the
                    // connection itself is reported later through onConnected.
                    post(() -> callback.onInitSuccess());
                    // These unboxing casts need width, height, bitrate and fps to be Integer
                    // values in params: a missing key throws NullPointerException and a Long or
                    // String throws ClassCastException, after onInitSuccess was already posted.
                    playSdkManager.setStreamConfig((int) params.get("width"), (int) params.get("height"),
                            (int) params.get("bitrate"), (int) params.get("fps"));
                    int started = playSdkManager.start();
                    if (started != 0) {
                        post(() -> callback.onConnectFail(started, "start failed"));
                    }
                });
    }

    /**
     * Cancels a connect still in flight before teardown, then stops the engine before releasing
     * it; onStopped is posted only if initPhone ever set a callback.
     */
    public void stopPhone() {
        if (connectThread != null) {
            connectThread.cancel();
        }
        playSdkManager.stop();
        playSdkManager.release();
        if (callback != null) {
            post(() -> callback.onStopped());
        }
    }

    public void pause() {
        playSdkManager.pause();
    }

    public void resume() {
        playSdkManager.resume();
    }

    public void sendKeyEvent(int keyActionType, int keyCode) {
        playSdkManager.sendKeyEvent(keyActionType, keyCode);
    }

    public void setStreamConfig(int width, int height, int bitrate, int fps) {
        playSdkManager.setStreamConfig(width, height, bitrate, fps);
    }

    public void openCamera() {
        playSdkManager.openCamera();
    }

    public void openMic() {
        playSdkManager.openMic();
    }

    public void copyToRemote(byte[] value) {
        playSdkManager.copyToRemote(value);
    }

    public int sendSensorData(int type, float[] value) {
        return playSdkManager.sendSensorData(type, value);
    }

    /**
     * All callback delivery goes through here; runOnUiThread runs the event at once when called on
     * the UI thread and queues it otherwise.
     */
    public void post(Runnable event) {
        activity.runOnUiThread(event);
    }

    @Override
    public void onConnected() {
        // Both hooks run in one runnable, onConnected first, so the app sees them back to back
        // with no other posted event between them.
        post(() -> {
            callback.onConnected();
            callback.onConnectSuccess();
        });
    }

    @Override
    public void onDisconnected(boolean isWebrtc, int errCode) {
        post(() -> callback.onDisconnected(errCode));
    }

    @Override
    public void onDisconnected(boolean isWebrtc, int errCode, String errMsg) {
        post(() -> callback.onDisconnected(errCode, errMsg));
    }

    @Override
    public void onReconnecting(int count, int errCode) {
        // Only the retry count is passed on; errCode is dropped.
        post(() -> callback.onReconnecting(count));
    }

    @Override
    public void onCameraOpen(boolean success) {
        post(() -> callback.onCameraOpen(success));
    }

    @Override
    public void onCloudAppEvent(int index, int event) {
        post(() -> callback.onCloudAppEvent(index, event));
    }

    @Override
    public void onCloudAppNotification(String msg) {
    }

    @Override
    public void onCloudNotify(int index, String msg) {
        post(() -> callback.onCloudNotify(index, msg));
    }

    @Override
    public void onControlAuthChangeNotify(int priority) {
        post(() -> callback.onControlAuthChangeNotify(priority));
    }

    @Override
    public void onControlQueryAuthReq(int type) {
        post(() -> callback.onControlQueryAuthReq(type));
    }

    @Override
    public void onControlTime(int second) {
        post(() -> callback.onControlTime(second));
    }

    @Override
    public void onControlUserCount(int userCount) {
        post(() -> callback.onControlUserCount(userCount));
    }

    @Override
    public void onControlVideo(int streamStatus, int resolution) {
        post(() -> callback.onControlVideo(streamStatus, resolution));
    }

    @Override
    public void onCopyFromRemote(String clip) {
        // Text copied on the remote side reaches the app as onOutputClipper.
        post(() -> callback.onOutputClipper(clip));
    }

    @Override
    public void onCopyToRemoteRes(int status) {
        post(() -> callback.onCopyToRemoteRes(status));
    }

    @Override
    public void onDecodeVideoType(int decodeVideoType) {
        post(() -> callback.onDecodeVideoType(decodeVideoType));
    }

    @Override
    public void onGameScreenshots(String path, String result, int fileType, int from) {
    }

    @Override
    public void onGameScreenshots(String path, byte[] data) {
        post(() -> callback.onGameScreenshots(path, data));
    }

    @Override
    public void onGameVideo(String path, String event, int code) {
        post(() -> callback.onGameVideo(path, event, code));
    }

    @Override
    public void onKeyboardType(int type) {
        post(() -> callback.onKeyboardType(type));
    }

    @Override
    public void onNavBarState(int status) {
        post(() -> callback.onNavBarState(status));
    }

    @Override
    public void onOutputBright(float bright) {
        post(() -> callback.onOutputBright(bright));
    }

    @Override
    public void onPlayInfo(String msg) {
        post(() -> callback.onPlayInfo(msg));
    }

    @Override
    public void onRemoteEditModeActive(int active) {
    }

    @Override
    public void onRemoteKeyboardActive(int active) {
        // Only exactly 1 counts as active; 0 or any other value is reported as false.
        post(() -> callback.onRemoteKeyboardActive(active == 1));
    }

    @Override
    public void onRequestPermission(String name) {
        post(() -> callback.onRequestPermission(name));
    }

    @Override
    public void onScreenRotation(int direction) {
        post(() -> callback.onScreenRotation(direction));
    }

    @Override
    public void onScreenSharing(boolean isScreenSharing, boolean isForeground) {
        post(() -> callback.onScreenSharing(isScreenSharing, isForeground));
    }

    @Override
    public void onSensorControlPermissionChanged(int sensor, boolean isPermit) {
        post(() -> callback.onSensorControlPermissionChanged(sensor, isPermit));
    }

    @Override
    public void onSensorControlResult(int sensor, int status) {
        post(() -> callback.onSensorControlResult(sensor, status));
    }

    @Override
    public void onSensorInput(int sensor, int status) {
        // The two-argument form goes to the three-argument hook with null data, so the app handles
        // a single sensor-input callback.
        post(() -> callback.onSensorInput(sensor, status, null));
    }

    @Override
    public void onSensorInput(int sensor, int status, String data) {
        post(() -> callback.onSensorInput(sensor, status, data));
    }

    @Override
    public void onStreamingProtocol(int streamProtocol) {
        post(() -> callback.onStreamingProtocol(streamProtocol));
    }

    @Override
    public void onSupportMsgEncryptTypes(List<Integer> msgEncryptTypes) {
        post(() -> callback.onSupportMsgEncryptTypes(msgEncryptTypes));
    }

    @Override
    public void onTelphoneCall(String msg) {
        post(() -> callback.onTelphoneCall(msg));
    }

    @Override
    public void onTimeOut(int type, long milliSecond) {
    }

    @Override
    public void onTransparentMsg(int type, String msg, String extra) {
        post(() -> callback.onTransparentMsg(type, msg, extra));
    }

    @Override
    public void onTransparentMsg(int what, int status, int type, String msg, String extra) {
    }

    @Override
    public void onTransparentMsgFail(int status, String msg, String result) {
        post(() -> callback.onTransparentMsgFail(status, msg, result));
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        post(() -> callback.onVideoSizeChanged(width, height));
    }

    @Override
    public void onVideoSizeChanged(SWPlayer player, int width, int height) {
        // The SWPlayer overloads drop the player and reuse the same hooks as the data-source
        // events, so the app cannot tell which side reported the change.
        post(() -> callback.onVideoSizeChanged(width, height));
    }

    @Override
    public void onRenderedFirstFrame(SWPlayer player, int width, int height) {
        post(() -> callback.onRenderedFirstFrame(width, height));
    }

    @Override
    public void onScreenRotation(SWPlayer player, int rotation) {
        post(() -> callback.onScreenRotation(rotation));
    }

    @Override
    public void onPlayError(SWPlayer player, int errCode, String errMsg) {
        // Player errors reach the app as a disconnect carrying the error code and message.
        post(() -> callback.onDisconnected(errCode, errMsg));
    }

    /**
     * Loads the engine libraries ahead of the first session: the SDK asks the app's server which
     * build to use, downloads and loads it. params: "preLoadListener" (PreLoadListener) gets the result.
     */
    public static void preLoad(Application application, HashMap<String, Object> params) {
        // The listener is optional; without one, the preload result is dropped.
        PreLoadListener listener = (PreLoadListener) params.get("preLoadListener");
        // The result lambda forwards the engine's code and message unchanged; Process.is64Bit()
        // tells the engine whether this process runs 64-bit.
        PlaySdkManager.init(application, null, 0, false, (code, msg) -> {
            if (listener != null) {
                listener.onPreLoad(code, msg);
            }
        }, ApiConfig.getInstance().baseAddress, "", "", Process.is64Bit(), null);
    }
}
