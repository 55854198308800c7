package com.smart.base;

/** What the data source and players tell the SDK manager. */
public interface InternalListener2 {
    void onNeedReconnect(String content);

    void onError(int errorCode);

    void onFirstFrame(String url, String json);

    void onVideoCodec(String mime);

    void onStreamStopped(String content, String json);
}
