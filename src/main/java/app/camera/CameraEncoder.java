/*
 * Starts and stops the device's camera and microphone encoders for a capture and routes what they
 * produce to the CameraCallback passed in. State is kept in static fields, so only one video
 * controller and one audio encoder exist at a time, and each start first stops the previous one.
 * Encoded frames flow from the controller or encoder into a Sink, which copies them into byte
 * arrays and hands them to the callback with the type code.
 */
package app.camera;

import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.view.TextureView;

import app.camera.api2.CameraConfig;
import app.camera.api2.CameraController;
import app.camera.encode.AudioConfig;
import app.camera.encode.AudioEncoder;

import java.nio.ByteBuffer;

/**
 * Runs the camera and microphone encoders for a capture request. What they report goes through
 * the capture's CameraCallback (the one the SDK hands in): errors and log lines, and encoded
 * frames as sendAVData (video 199 back / 212 front camera, audio 211).
 */
public class CameraEncoder {
    /**
     * Replaced by every start call, so handleError and logMessage report to the capture started
     * last and do nothing before any start.
     */
    public static CameraCallback callback;
    public static CameraController controller;
    public static AudioEncoder audioEncoder;

    public interface EncodedDataListener {
        /** type 1 video, 2 audio; the buffer is bounded to the frame. */
        void onEncodedData(int type, ByteBuffer buffer, int offset, int size);
    }

    /** Hands each encoded frame on to the callback as a copy. */
    public static class Sink implements EncodedDataSink, EncodedDataListener {
        private final int videoType;
        private final CameraCallback target;

        public Sink(int videoType, CameraCallback target) {
            this.videoType = videoType;
            this.target = target;
        }

        @Override
        public void onEncodedData(int type, ByteBuffer buffer, int offset, int size) {
            // Reads size bytes from the buffer's current position, which assumes the encoder left
            // the position at the frame's start.
            byte[] data = new byte[size];
            buffer.get(data);
            // Video carries the Sink's own code (199 or 212), while audio is always 211, so the 0
            // given to the audio Sink is never sent.
            target.sendAVData(type == 1 ? videoType : 211, 0, data);
        }
    }

    public static void startVideo(Context context, boolean front, int width, int height, int bitrate,
                                  int fps, int gop, TextureView preview, CameraCallback cb) {
        // Stops any running controller first, so a second start never leaves two cameras open.
        stopVideo();
        callback = cb;
        CameraConfig config = new CameraConfig();
        config.frontCamera = front;
        config.width = width;
        config.height = height;
        config.bitrate = bitrate;
        config.frameRate = fps;
        config.gopSize = gop;
        // The video state is set to 2 (codec starting) before the controller exists.
        CameraState.setSVideoState(2);
        controller = new CameraController(false, preview);
        controller.sink = new Sink(front ? 212 : 199, cb);
        controller.setupCamera((CameraManager) context.getSystemService(Context.CAMERA_SERVICE), config);
        // A missing camera is only logged; openCamera is still called.
        if (controller.cameraId == null) {
            logMessage("no camera to open");
        }
        controller.openCamera();
    }

    public static void stopVideo() {
        if (controller != null) {
            controller.stopCamera();
            controller = null;
        }
    }

    public static void startAudio(int bitrate, int sampleRate, int channelCount, CameraCallback cb) {
        stopAudio();
        callback = cb;
        AudioConfig config = new AudioConfig();
        config.bitrate = bitrate;
        config.sampleRate = sampleRate;
        config.channelCount = channelCount;
        config.enabled = true;
        audioEncoder = new AudioEncoder(config);
        audioEncoder.sink = new Sink(0, cb);
        audioEncoder.start();
        audioEncoder.startEncoding();
    }

    public static void stopAudio() {
        if (audioEncoder != null) {
            // Sets the stop flag before release and the wake-up, so any thread blocked on the lock
            // sees the request once it is notified.
            audioEncoder.stopRequested = true;
            audioEncoder.release();
            synchronized (audioEncoder.lock) {
                audioEncoder.lock.notifyAll();
            }
            audioEncoder = null;
        }
    }

    public static void handleError(Exception e, String message) {
        if (callback != null) {
            callback.log(e, message);
            callback.onErr(message);
        }
    }

    public static void logMessage(String message) {
        if (callback != null) {
            callback.log(message);
        }
    }
}
