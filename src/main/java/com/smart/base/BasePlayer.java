package com.smart.base;

/** Base of the video players; the listeners are how a player reports to the SDK. */
public abstract class BasePlayer implements PlaySession {

    public interface OnPlayerErrorListener {
        void onError(PlaySession session, int errorCode, String errorMessage);
    }

    public interface OnHardDecodeErrorListener {
        void onHardDecodeError(int errorType, String errorMessage);
    }

    public interface OnVideoSizeChangedListener {
        void onRenderFirstFrame(PlaySession session, int width, int height);

        void onChangeResolution(PlaySession session, int width, int height);

        void onPhoneRotation(PlaySession session, int rotation);

        void onError(PlaySession session, int errorCode, String errorMessage);
    }
}
