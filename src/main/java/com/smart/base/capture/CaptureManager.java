/*
 * Keeps process-wide capture state in static fields and turns on/off requests into CaptureEngine
 * calls for camera video and microphone audio. handleOutput is the entry point. For a start
 * request it stores the callback, builds encoder params from mediaConfig plus the request's
 * overrides, then either starts capture or asks the callback for the missing permission.
 * openCamera and startAudioCapture re-check that stored state, so they can be called again once
 * permission is granted. While video runs, screen brightness switches to cloudBrightness and goes
 * back to localBrightness on stop; release resets all state.
 */
package com.smart.base.capture;

import media.capture.sdk.CaptureEngine;
import media.capture.sdk.PermissionCallback;
import media.capture.sdk.audio.AudioEncodeParams;
import media.capture.sdk.video.VideoEncodeParams;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.TextureView;
import android.view.Window;

import com.smart.base.app.AppContext;
import com.smart.base.model.AvResponseBean;
import com.smart.base.model.MediaConfig;
import com.baidu.armvm.log.SWLog;

import java.lang.ref.WeakReference;

public class CaptureManager {

    /**
     * When a flag is false, handleOutput ignores that media kind and returns false.
     */
    public static boolean sdkCollectVideo;
    public static boolean sdkCollectAudio;
    /**
     * -1 marks unset; setAppBrightness skips any value not above 0.001, so an unset value never
     * changes the screen.
     */
    public static float cloudBrightness = -1f;
    public static float localBrightness = -1f;
    public static WeakReference<Context> contextRef;
    public static Window window;
    public static MediaConfig mediaConfig;
    /**
     * When true, start requests force the save-data flag on, even if mediaConfig leaves it off.
     */
    public static boolean saveDataEnabled;
    /**
     * Set on a start request before permission is known; openCamera and startAudioCapture act only
     * while these are true.
     */
    public static boolean videoStarted;
    public static boolean audioStarted;
    /**
     * Pending encoder params and the caller's callback, held between a start request and a later
     * permission grant; typed as Object, so they are cast at use.
     */
    public static Object videoConfig;
    public static Object audioConfig;
    public static Object videoCallback;
    public static Object audioCallback;
    public static WeakReference<TextureView> previewRef;

    /**
     * Falls back to 125 when the setting is absent; the raw value is on Android's 0..255 scale,
     * which applyBrightness divides down.
     */
    public static float getSystemBrightness(Context context) {
        return Settings.System.getFloat(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 125);
    }

    public static void setPreviewView(TextureView textureView) {
        previewRef = new WeakReference<>(textureView);
    }

    public static void setSdkCollectVideo(boolean isCustomCapture) {
        sdkCollectVideo = isCustomCapture;
    }

    public static void setSdkCollectAudio(boolean isSdkCollectAudio) {
        sdkCollectAudio = isSdkCollectAudio;
    }

    public static boolean isSdkCollectAudio() {
        return sdkCollectAudio;
    }

    public static boolean isSdkCollectVideo() {
        return sdkCollectVideo;
    }

    /**
     * @param sType          类型
     * @param type           开关0-关 1-开
     * @param avResponseBean 参数
     */
    public static boolean handleOutput(int sType, int type, AvResponseBean avResponseBean, Object callback) {

        // Returns true when SDK capture handled the request, including a stop or a start waiting
        // on permission. Returns false for an unknown type, a collect flag that is off, or a start
        // with no parsed parameters.
        SWLog.info(12, "handlerOutput isSdkCollectVideo: " + isSdkCollectVideo() + ", isSdkCollectAudio: " + isSdkCollectAudio() + ", type: " + sType + ", state: " + type);
        switch (sType) {
            // 199 and 212 share the video path; only 199 clears isFacingFront, and 212 keeps the
            // params' default facing.
            case 199: // 后置摄像头
            case 212:
                if (isSdkCollectVideo()) {
                    // Pending state is cleared first, so a later openCamera call cannot reopen the
                    // camera. If no brightness was saved, localBrightness is -1 and the screen is
                    // left unchanged.
                    if (type == 0) {
                        videoConfig = null;
                        videoCallback = null;
                        CaptureEngine.selectCamera(0);
                        CaptureEngine.stopVideoEncoder();
                        setAppBrightness(localBrightness);
                        videoStarted = false;
                    } else {
                        //视频
                        if (avResponseBean == null) {
                            SWLog.info(12, "AVResponseBean parse fail");
                            return false;
                        }
                        // Stored before the permission check, so openCamera can use them when it
                        // is called after the grant.
                        videoCallback = callback;
                        videoStarted = true;
                        // Request size overrides mediaConfig only when both sides are positive;
                        // for example, width 1920 with height 0 keeps the configured size
                        // (1280x720 by default).
                        VideoEncodeParams videoConfig = (VideoEncodeParams) createVideoConfig();
                        if (avResponseBean.getWidth() > 0 && avResponseBean.getHeight() > 0) {
                            videoConfig.width = avResponseBean.getWidth();
                            videoConfig.height = avResponseBean.getHeight();
                        }
                        if (sType == 199) {
                            videoConfig.isFacingFront = false;
                        }
                        if (CaptureManager.saveDataEnabled) {
                            videoConfig.isSaveVideoData = true;
                        }
                        SWLog.info(12, "SENSOR_TYPE_CAMERA, width=" + avResponseBean.getWidth());
                        SWLog.info(12, "SENSOR_TYPE_CAMERA, height=" + avResponseBean.getHeight());
                        CaptureManager.videoConfig = videoConfig;
                        // Without CAMERA permission nothing starts here; openCamera must run again
                        // once the permission is granted.
                        if (AppContext.application.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                            openCamera();
                        } else {
                            if (null != videoCallback && videoCallback instanceof PermissionCallback) {
                                ((PermissionCallback) videoCallback).requestPermission(Manifest.permission.CAMERA);
                            }
                        }
                    }
                    return true;
                }
                break;
            case 211: // 音频
                if (isSdkCollectAudio()) {
                    if (type == 0) {
                        audioConfig = null;
                        audioCallback = null;
                        CaptureEngine.stopAudioEncoder();
                        audioStarted = false;
                    } else {
                        if (avResponseBean == null) {
                            SWLog.info(12, "AVResponseBean parse fail");
                            return false;
                        }
                        audioStarted = true;
                        audioCallback = callback;
                        AudioEncodeParams audioConfig = (AudioEncodeParams) createAudioConfig();
                        // A positive request sample rate wins; otherwise mediaConfig's value (8000
                        // by default) stays.
                        if (avResponseBean.getSampleRate() > 0) {
                            audioConfig.sampleRate = avResponseBean.getSampleRate();
                        }
                        if (CaptureManager.saveDataEnabled) {
                            audioConfig.isSaveAudioData = true;
                        }
                        CaptureManager.audioConfig = audioConfig;
                        if (AppContext.application.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                            startAudioCapture();
                        } else {
                            if (null != audioCallback && audioCallback instanceof PermissionCallback) {
                                ((PermissionCallback) audioCallback).requestPermission(Manifest.permission.RECORD_AUDIO);
                            }
                        }
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * An empty string parses to a null bean, which makes a start request return false but still
     * lets a stop request through.
     */
    public static boolean handleOutput(int sType, int type, String jsonContent, Object callback) {
        AvResponseBean avResponseBean = AvResponseBean.parse(jsonContent);
        return handleOutput(sType, type, avResponseBean, callback);
    }

    public static Object createAudioConfig() {
        AudioEncodeParams config = new AudioEncodeParams();
        if (mediaConfig != null) {
            config.bitRate = mediaConfig.audioBitrate;
            config.sampleRate = mediaConfig.sampleRate;
            config.channelCount = mediaConfig.channelCount;
            config.isSaveAudioData = mediaConfig.isSaveAudioData;
        }
        return config;
    }

    public static Object createVideoConfig() {
        VideoEncodeParams config = new VideoEncodeParams();
        if (mediaConfig != null) {
            config.width = mediaConfig.width;
            config.height = mediaConfig.height;
            config.bitrate = mediaConfig.videoBitrate;
            config.fps = mediaConfig.fps;
            config.iFrameInterval = mediaConfig.iFrameInterval;
            config.repeatPreviousFrameAfter = mediaConfig.repeatPreviousFrameAfter;
            config.isSaveVideoData = mediaConfig.isSaveVideoData;
        }
        return config;
    }

    /**
     * Must run before capture; the weak context is later used to read and set brightness.
     */
    public static void init(Context context) {
        contextRef = new WeakReference<>(context);
        CaptureEngine.initEngine();
    }

    public static void openCamera() {
        // A stopped request, a released manager, a missing preview reference or a callback that is
        // not a PermissionCallback makes this do nothing.
        if (videoStarted && videoConfig != null && previewRef != null && videoCallback != null && videoCallback instanceof PermissionCallback) {
            SWLog.info(12, "openCamera");
            PermissionCallback permissionCallback = (PermissionCallback) videoCallback;
            // Runs before the camera starts and records the current system level in
            // localBrightness, which the stop path restores.
            applyBrightness();
            CaptureEngine.selectCamera(0);
            CaptureEngine.startVideo(AppContext.application, (VideoEncodeParams) videoConfig, previewRef.get(), permissionCallback);
        }
    }

    public static void startAudioCapture() {
        if (audioStarted && audioConfig != null && audioCallback != null && audioCallback instanceof PermissionCallback) {
            AudioEncodeParams c = (AudioEncodeParams) audioConfig;
            PermissionCallback back = (PermissionCallback) audioCallback;
            CaptureEngine.startAudio(c, back);
        }
    }

    public static void stopCapture() {
        CaptureEngine.stopCapture();
    }

    public static void release() {
        // Encoders are stopped while the engine still exists, then all static state returns to its
        // initial values. Afterwards init is needed again, and without a new mediaConfig the
        // params are left as created.
        resetControllers();
        CaptureEngine.release();
        mediaConfig = null;
        videoCallback = null;
        audioCallback = null;
        videoStarted = false;
        audioStarted = false;
        localBrightness = -1f;
        cloudBrightness = -1f;
        contextRef = null;
        window = null;
        videoConfig = null;
        audioConfig = null;
        if (null != previewRef) {
            previewRef.clear();
            previewRef = null;
        }
    }

    public static void startController() {
        CaptureEngine.startController();
    }

    public static void applyBrightness() {
        // Example: a system setting of 200 gives localBrightness 200/255 ≈ 0.78, which is kept for
        // restore before the cloud level is applied.
        if (cloudBrightness > 0.001f && videoStarted) {
            if (contextRef != null) {
                localBrightness = getSystemBrightness(contextRef.get());
                localBrightness = localBrightness / 255;
            }
            SWLog.info(12, "setBright sLocalBright: " + localBrightness + ", sCloudBright: " + cloudBrightness);
            setAppBrightness(cloudBrightness);
        }
    }

    public static void setAppBrightness(float birghtessValue) {
        // A stored Window takes precedence over the context when setting brightness.
        if (birghtessValue > 0.001f) {
            SWLog.info(12, "setAppScreenBrightness birghtessValue: " + birghtessValue);
            if (window != null) {
                AppContext.setWindowBrightness(window, birghtessValue);
            } else {
                AppContext.setContextBrightness(contextRef.get(), birghtessValue);
            }
        }
    }

    public static void resetControllers() {
        CaptureEngine.selectCamera(0);
        CaptureEngine.stopAudioEncoder();
        CaptureEngine.stopVideoEncoder();
        CaptureEngine.stopAudioEncoder();
    }
}
