package com.smart.play;

import f.d.a.videodecode.SurfaceVideoDecoder;

import sdk.core.state.CommonStates;

/** Base of the stream sources the players read from; the defaults answer "nothing there". */
public class DataSource {
    /** The transport of the current stream ("tcp", "p2p", …), one for the process. */
    public static String mProtocolType;
    public CommonStates commonStates;
    public AudioFormat2 audioFormat;
    public SurfaceVideoDecoder.DecoderConfig tcpVideoFormat;
    public int videoWidth;
    public int videoHeight;
    public boolean started = false;
    public boolean mUseWs = false;
    public boolean autoTcp = true;
    public boolean isChangeVideoDecodeType = false;
    public volatile boolean isErrCodeReport = false;
    public AudioStreamListener mOnAudioStreamChangedListener;
    public VideoStreamListener mOnVideoStreamChangedListener;

    public interface AudioStreamListener {
        void onAudioStreamChanged(DataSource source);
    }

    public interface VideoStreamListener {
        void onError(DataSource source, int errorCode);

        void onVideoStreamChanged(DataSource source, int width, int height, boolean restart);

        default void onRotationChanged(DataSource source, int rotation) {
        }
    }

    public void setOnAudioStreamChangedListener(AudioStreamListener listener) {
        this.mOnAudioStreamChangedListener = listener;
    }

    public void setOnVideoStreamChangedListener(VideoStreamListener listener) {
        this.mOnVideoStreamChangedListener = listener;
    }

    public void setCommonStates(CommonStates states) {
        this.commonStates = states;
    }

    public void setUseWs(boolean useWs) {
        mUseWs = useWs;
    }

    public void setAutoTcp(boolean autoTcp) {
        this.autoTcp = autoTcp;
    }

    public void setChangeVideoDecodeType(boolean isChangeVideoDecodeType) {
        this.isChangeVideoDecodeType = isChangeVideoDecodeType;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void audioPauseOrResume(boolean isResume) {
    }

    public AudioFormat2 getAudioFormat() {
        return audioFormat;
    }

    public void setAudioFormat(AudioFormat2 audioFormat) {
        this.audioFormat = audioFormat;
    }

    public SurfaceVideoDecoder.DecoderConfig getTcpVideoFormat() {
        return tcpVideoFormat;
    }

    public void setTcpVideoFormat(SurfaceVideoDecoder.DecoderConfig tcpVideoFormat) {
        this.tcpVideoFormat = tcpVideoFormat;
    }

    public int popAudioFrame(DecoderInputBuffer buffer, int timeout) {
        return -1;
    }

    public int popVideoFrame(DecoderInputBuffer buffer, int timeout) {
        return -1;
    }
}
