package media.capture.sdk;

import android.content.Context;
import android.view.TextureView;

import media.capture.sdk.audio.AudioEncodeParams;
import media.capture.sdk.video.VideoEncodeParams;

/** Holds what capture runs with; the camera/microphone encoders are app.camera's (not joined yet: it does not compile). */
public class CaptureEngine {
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
    }

    public static void startAudio(AudioEncodeParams params, PermissionCallback callback) {
        audioParams = params;
        audioCallback = callback;
    }

    public static void startController() {
        ready = true;
    }

    public static void stopVideoEncoder() {
        videoParams = null;
        videoCallback = null;
        preview = null;
    }

    public static void stopAudioEncoder() {
        audioParams = null;
        audioCallback = null;
    }

    public static void stopCapture() {
        stopVideoEncoder();
        stopAudioEncoder();
    }

    public static void release() {
        stopCapture();
        ready = false;
    }
}
