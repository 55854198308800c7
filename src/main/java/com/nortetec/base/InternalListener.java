package com.nortetec.base;

/** Session events the data sources report back to PlaySdkManager. */
public interface InternalListener {
    /** Returns true when the error should go on to the app's listener. */
    boolean errCodeNotify(int errCode);

    void noSupportVideoStream(String msg);

    void videoDecodeTypeNotify(String mime);

    void protocolModeChangeNotify(String fromMode, String toMode);

    void onFirstFrameRendered(String videoUrl, String videoInfo, boolean hasReported);
}
