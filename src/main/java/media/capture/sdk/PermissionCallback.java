package media.capture.sdk;

import io.github.jaredmdobson.concentus.OpusException;

/** What capture reports back to the data source: stream heads, encoded data, state, errors, and permission requests. */
public interface PermissionCallback {
    void onAudioHead(int index, int streamType, int paramLen);

    void onVideoHead(int type, int state, int key, byte[] sps, byte[] pps);

    void onAvData(int type, int state, byte[] data) throws OpusException;

    void onException(Exception error, String name);

    void onStateChanged(String message);

    void onPcmData(byte[] data) throws OpusException;

    void onInfo(String message);

    void onError(String errorMessage);

    void requestPermission(String permission);
}
