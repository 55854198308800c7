/*
 * Static holder for the current capture setup that starts and stops camera and microphone encoding
 * through CameraEncoder. startVideo and startAudio store their params and callback in static
 * fields, then wrap the callback in a Reporter that forwards encoder logs, errors, permission
 * requests and encoded frames to it. The stop methods stop the matching encoder and clear its
 * fields; stopCapture stops both, and release also clears ready. Because all state is static, a
 * second startVideo or startAudio replaces what the first one stored.
 */
package media.capture.sdk;

import android.content.Context;
import android.view.TextureView;

import app.camera.CameraCallback;
import app.camera.CameraEncoder;
import io.github.jaredmdobson.concentus.OpusException;
import media.capture.sdk.audio.AudioEncodeParams;
import media.capture.sdk.video.VideoEncodeParams;

/** Holds what capture runs with and runs app.camera's camera/microphone encoders, reporting to the PermissionCallback. */
public class CaptureEngine {
    /**
     * Set true by initEngine and startController, and set false only by release.
     */
    public static boolean ready;
    public static int cameraId;
    public static VideoEncodeParams videoParams;
    public static AudioEncodeParams audioParams;
    public static PermissionCallback videoCallback;
    public static PermissionCallback audioCallback;
    public static TextureView preview;

    public static void initEngine() {
        ready = true;
    }

    public static void selectCamera(int id) {
        cameraId = id;
    }

    public static void startVideo(Context context, VideoEncodeParams params, TextureView view, PermissionCallback callback) {
        videoParams = params;
        preview = view;
        videoCallback = callback;
        // params must not be null; its values are unpacked here as primitives, so later edits to
        // the params object do not reach the running encoder.
        CameraEncoder.startVideo(context, params.isFacingFront, params.width, params.height, params.bitrate,
                params.fps, params.iFrameInterval, view, new Reporter(callback));
    }

    public static void startAudio(AudioEncodeParams params, PermissionCallback callback) {
        audioParams = params;
        audioCallback = callback;
        CameraEncoder.startAudio(params.bitRate, params.sampleRate, params.channelCount, new Reporter(callback));
    }

    public static void startController() {
        ready = true;
    }

    public static void stopVideoEncoder() {
        CameraEncoder.stopVideo();
        videoParams = null;
        videoCallback = null;
        preview = null;
    }

    public static void stopAudioEncoder() {
        CameraEncoder.stopAudio();
        audioParams = null;
        audioCallback = null;
    }

    public static void stopCapture() {
        stopVideoEncoder();
        stopAudioEncoder();
    }

    /**
     * Both encoders are stopped before ready is cleared.
     */
    public static void release() {
        stopCapture();
        ready = false;
    }

    /** Passes what the encoders report on to the data source's PermissionCallback. */
    private static class Reporter implements CameraCallback {
        /**
         * Reporter keeps its own reference to the callback, so clearing the static callback fields
         * on stop does not detach an existing Reporter.
         */
        private final PermissionCallback target;

        Reporter(PermissionCallback target) {
            this.target = target;
        }

        @Override
        public void log(Exception e, String message) {
            target.onException(e, message);
        }

        @Override
        public void log(String message) {
            target.onInfo(message);
        }

        @Override
        public void onErr(String err) {
            target.onError(err);
        }

        @Override
        public void onRequestPermission(String permission) {
            target.requestPermission(permission);
        }

        @Override
        public void sendAVData(int type, int frameType, byte[] data) {
            // onAvData may throw OpusException; it is passed to onException under the name
            // "onAvData" instead of propagating to the encoder that called sendAVData.
            try {
                target.onAvData(type, frameType, data);
            } catch (OpusException e) {
                target.onException(e, "onAvData");
            }
        }
    }
}
