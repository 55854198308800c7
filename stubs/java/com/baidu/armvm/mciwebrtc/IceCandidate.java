package com.baidu.armvm.mciwebrtc;

/** Stand-in for the vendor WebRTC build (org.webrtc renamed to com.baidu.armvm.mciwebrtc, JNI-bound), which can't be had. */
public class IceCandidate {
    public final String sdpMid;
    public final int sdpMLineIndex;
    public final String sdp;

    public IceCandidate(String sdpMid, int sdpMLineIndex, String sdp) {
        this.sdpMid = sdpMid;
        this.sdpMLineIndex = sdpMLineIndex;
        this.sdp = sdp;
    }
}
