/*
 * Keeps static capture state shared by every caller: weak references to the context and preview
 * view, the window, the collect flags, and the last video and audio request with its callback.
 * handlerOutput stores a request, then openCamera or openMic pass it to request. request either
 * asks the callback for a missing permission or starts CameraEncoder, taking sizes and rates from
 * the request and falling back to sParams or bean defaults. Because the request and callback stay
 * stored, openCamera and openMic can be called again without arguments. stop ends both encoders
 * and clears requests and callbacks; release also drops the view, window and parameters.
 */
package com.nortetec.base.av;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.TextureView;
import android.view.Window;
import android.view.WindowManager;

import app.camera.CameraCallback;
import app.camera.CameraEncoder;
import app.camera.CameraState;

import com.nortetec.base.bean.AVEncodeParamsBean;
import com.nortetec.base.bean.AVResponseBean;

import java.lang.ref.WeakReference;

/**
 * The SDK's own camera/microphone capture for the cloud phone's sensor requests (199/212 camera,
 * 211 microphone). It answers a request only when the app let the SDK collect that kind of data;
 * otherwise the request goes on to the app's listener.
 */
public class HandlerAV {
    /**
     * Weak references, so these static fields do not keep a context or view alive.
     */
    public static WeakReference<Context> sContext;
    public static WeakReference<TextureView> sPreview;
    /**
     * A strong reference, cleared only by release.
     */
    public static Window sWindow;
    public static boolean sSdkCollectVideo;
    public static boolean sSdkCollectAudio;
    public static boolean sHasControlPermission = true;
    public static boolean sSaveEncodeAV;
    public static boolean sPaused;
    /**
     * -1 marks that no brightness has arrived yet; release restores it.
     */
    public static float sCloudBright = -1f;
    public static AVEncodeParamsBean sParams;
    public static AVResponseBean sVideoRequest;
    public static AVResponseBean sAudioRequest;
    public static CameraCallback sVideoCallback;
    public static CameraCallback sAudioCallback;
    public static int sVideoType;

    public static void setContext(Context context) { sContext = new WeakReference<>(context); }
    public static void setPreviewTextureView(TextureView view) { sPreview = new WeakReference<>(view); }
    public static void releaseView() { sPreview = null; }
    public static void setWindow(Window window) { sWindow = window; }
    public static void setSdkCollectVideo(boolean b) { sSdkCollectVideo = b; }
    public static void setSdkCollectAudio(boolean b) { sSdkCollectAudio = b; }
    public static void setHasControlPermission(boolean b) { sHasControlPermission = b; }
    public static void setSaveEncodeAV(boolean b) { sSaveEncodeAV = b; }
    public static void setAVEncodeParams(AVEncodeParamsBean params) { sParams = params; }
    /**
     * One chained assignment sets this class's flag and CameraState's flag together.
     */
    public static void pause() { sPaused = CameraState.isPaused = true; }
    public static void resume() { sPaused = CameraState.isPaused = false; }

    /** Applies the cloud phone's screen brightness (0..1) to the app window. */
    public static void setCloudBright(float bright) {
        sCloudBright = bright;
        // Values at or below 0.001 are stored but not applied, so 0 or the -1 default leaves the
        // window brightness unchanged.
        if (sWindow != null && bright > 0.001f) {
            WindowManager.LayoutParams lp = sWindow.getAttributes();
            lp.screenBrightness = bright;
            sWindow.setAttributes(lp);
        }
    }

    /** on 1 starts, 0 stops; returns true when the SDK handles this sensor itself. */
    public static boolean handlerOutput(int type, int on, String json, CameraCallback callback) {
        boolean video = type == 199 || type == 212;
        // Camera types need sSdkCollectVideo; otherwise only type 211 with sSdkCollectAudio is
        // handled. For example, type 211 with audio collection off, or any other type, returns
        // false and nothing is stored.
        if (!(video ? sSdkCollectVideo : type == 211 && sSdkCollectAudio)) {
            return false;
        }
        // A stop (on 0) needs no JSON. A start whose parse yields null returns false and leaves
        // the stored state as it was.
        AVResponseBean request = on == 0 ? null : AVResponseBean.parse(json);
        if (on != 0 && request == null) {
            return false;
        }
        if (video) {
            sVideoRequest = request;
            sVideoCallback = callback;
            // The type is kept because request passes sVideoType != 199 to startVideo, so 212
            // gives true and 199 gives false.
            sVideoType = type;
            // The fields are stored first because openCamera reads them. A null request means
            // stop.
            if (request != null) openCamera();
            else CameraEncoder.stopVideo();
        } else {
            sAudioRequest = request;
            sAudioCallback = callback;
            if (request != null) openMic();
            else CameraEncoder.stopAudio();
        }
        return true;
    }

    public static void openCamera() {
        request(sVideoRequest, sVideoCallback, Manifest.permission.CAMERA);
    }

    public static void openMic() {
        request(sAudioRequest, sAudioCallback, Manifest.permission.RECORD_AUDIO);
    }

    private static void request(AVResponseBean request, CameraCallback callback, String permission) {
        Context context = sContext == null ? null : sContext.get();
        // A missing request or callback, or a context already collected, makes the call a no-op.
        if (request == null || callback == null || context == null) {
            return;
        }
        // Without the permission, only the callback is told and nothing starts; capture begins
        // only when openCamera or openMic is called again.
        if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            callback.onRequestPermission(permission);
        } else if (Manifest.permission.CAMERA.equals(permission)) {
            AVEncodeParamsBean p = sParams != null ? sParams : new AVEncodeParamsBean();
            // The request's size is used only when both sides are positive. For example, 1280x0
            // falls back to p.width and p.height together.
            boolean sized = request.getWidth() > 0 && request.getHeight() > 0;
            CameraEncoder.startVideo(context, sVideoType != 199, sized ? request.getWidth() : p.width,
                    sized ? request.getHeight() : p.height, p.videoBitrate, p.fps, p.iFrameInterval,
                    sPreview == null ? null : sPreview.get(), callback);
        } else {
            AVEncodeParamsBean p = sParams != null ? sParams : new AVEncodeParamsBean();
            // The request's sample count is used as the rate when positive; otherwise the
            // parameters' sampleRate is used.
            CameraEncoder.startAudio(p.audioBitrate, request.getSamples() > 0 ? request.getSamples() : p.sampleRate,
                    p.channelCount, callback);
        }
    }

    /**
     * Keeps the context, preview, window and parameters, so a later request can start capture
     * again.
     */
    public static void stop() {
        CameraEncoder.stopVideo();
        CameraEncoder.stopAudio();
        sVideoRequest = null;
        sAudioRequest = null;
        sVideoCallback = null;
        sAudioCallback = null;
    }

    public static void release() {
        stop();
        sPreview = null;
        sWindow = null;
        sParams = null;
        sCloudBright = -1f;
    }
}
