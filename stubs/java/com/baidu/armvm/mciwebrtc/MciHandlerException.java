package com.baidu.armvm.mciwebrtc;

/** Stand-in for the vendor WebRTC build (org.webrtc renamed to com.baidu.armvm.mciwebrtc, JNI-bound), which can't be had. */
public class MciHandlerException {
    public interface ExceptionHandler {
        void onException(Throwable throwable, String msg);
    }

    public static ExceptionHandler sWebrtcException;
}
