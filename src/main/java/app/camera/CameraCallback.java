package app.camera;

/** What the capture side reports back: log lines, errors, permission requests and encoded frames (type 199/212 video, 211 audio). */
public interface CameraCallback {
    void log(Exception e, String message);

    void log(String message);

    void onErr(String err);

    void onRequestPermission(String permission);

    void sendAVData(int type, int frameType, byte[] data);
}
