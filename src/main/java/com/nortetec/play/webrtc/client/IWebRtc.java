package com.nortetec.play.webrtc.client;

import com.baidu.armvm.mciwebrtc.IceCandidate;

/** What the WebRTC client reports: typed events ("answerSdp", "RTCStats", "iceConnectState", ...) and local ICE candidates. */
public interface IWebRtc {
    void onWebRtcCallBack(String subType, Object msg);

    void onIceCandidate(IceCandidate candidate);
}
