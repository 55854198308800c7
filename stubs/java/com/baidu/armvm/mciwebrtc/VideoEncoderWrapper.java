package com.baidu.armvm.mciwebrtc;

/** Stand-in for the vendor WebRTC build (org.webrtc renamed to com.baidu.armvm.mciwebrtc, JNI-bound), which can't be had. */
public class VideoEncoderWrapper {
    /** Hands an encoded frame to the native encoder under the handle; the stand-in engine carries no media. */
    public static void nativeOnEncodedFrame(long nativeEncoder, EncodedImage frame) {
    }
}
