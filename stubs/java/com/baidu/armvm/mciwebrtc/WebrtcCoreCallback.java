package com.baidu.armvm.mciwebrtc;

/** Stand-in for the vendor WebRTC build (org.webrtc renamed to com.baidu.armvm.mciwebrtc, JNI-bound), which can't be had. */
public class WebrtcCoreCallback {
    public interface OnVideoEvaDataCallback {
        void onVideoCaptureInfo(String info);

        void onVideoDecodeInfo(String info);

        void onVideoRenderInfo(String info);

        void onVideoPlayInfo(String info);
    }

    public static OnVideoEvaDataCallback onVideoEvaDataCallback;
}
