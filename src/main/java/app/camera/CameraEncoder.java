package app.camera;

import java.nio.ByteBuffer;

/**
 * What the camera and microphone encoders report through: errors and log lines go to the
 * capture's CameraCallback (the one the SDK hands in), encoded frames to the sink's listener.
 */
public class CameraEncoder {
    public static CameraCallback callback;

    public interface EncodedDataListener {
        /** type 1 video, 2 audio; the buffer is bounded to the frame. */
        void onEncodedData(int type, ByteBuffer buffer, int offset, int size);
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
