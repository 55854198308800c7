package com.baidu.armvm.mciwebrtc;

/** Stand-in for the vendor WebRTC build (org.webrtc renamed to com.baidu.armvm.mciwebrtc, JNI-bound), which can't be had. */
public interface VideoEncoder {
    class CodecSpecificInfo {
    }

    interface Callback {
        void onEncodedFrame(EncodedImage frame, CodecSpecificInfo info);
    }
}
