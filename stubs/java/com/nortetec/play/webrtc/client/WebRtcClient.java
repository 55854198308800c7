package com.nortetec.play.webrtc.client;

import android.content.Context;

import com.baidu.armvm.mciwebrtc.IceCandidate;
import com.baidu.armvm.mciwebrtc.VideoDecoder;

import app.player.filter.BaseVideoView;

/**
 * Stand-in for the vendor's WebRTC peer-connection client (built on the native mciwebrtc library,
 * which can't be had). It keeps the client's state but opens no peer connection, so no answer,
 * candidates or media ever come back.
 */
public class WebRtcClient {
    public static Context sContext;
    public final IWebRtc callback;
    public VideoDecoder.ClientCallback clientCallback;
    public BaseVideoView surface;
    public boolean pauseAudio, pauseVideo, destroyed;

    public static void init(Context context) {
        sContext = context;
    }

    public WebRtcClient(IWebRtc callback) {
        this.callback = callback;
    }

    public void onCreate(Context context, VideoDecoder.ClientCallback clientCallback) {
        this.clientCallback = clientCallback;
    }

    public void setSurface(BaseVideoView surface) {
        this.surface = surface;
    }

    public void setPauseAudio(boolean pause) {
        pauseAudio = pause;
    }

    public void setPauseAv(boolean audio, boolean video) {
        pauseAudio = audio;
        pauseVideo = video;
    }

    public void addIceCandidate(IceCandidate candidate) {
    }

    public void createAnswer(String offerSdp) {
    }

    public void getStates() {
    }

    public boolean isStopOrError() {
        return destroyed;
    }

    public void onDestroy() {
        destroyed = true;
    }
}
