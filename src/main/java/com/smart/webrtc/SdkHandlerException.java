package com.smart.webrtc;

/**
 * Receiver of exceptions raised in the WebRTC callbacks; the player manager sets it per session.
 */
public class SdkHandlerException {

    public static volatile Handler sWebrtcException;

    public interface Handler {
        void onException(Exception e, String msg);
    }
}
