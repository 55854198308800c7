package com.smart.play;

import f.d.a.videodecode.SurfaceVideoDecoder;

import com.smart.base.InternalListener2;

import f.d.a.stats.StatsReport;
import f.d.a.stats.StreamStats;

import sdk.core.state.CommonStates;

/** Base of the stream sources the players read from; the defaults answer "nothing there". */
public class DataSource {
    /** The transport of the current stream ("tcp", "p2p", …), one for the process. */
    public static String mProtocolType;
    public CommonStates commonStates;
    public StatsReport sdkTrackingData;
    public StreamStats baseInfo;
    public InternalListener2 internalListener;
    public AudioFormat2 audioFormat;
    public SurfaceVideoDecoder.DecoderConfig tcpVideoFormat;
    public int videoWidth;
    public int videoHeight;
    public boolean started = false;
    public boolean mUseWs = false;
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

    public void setSdkTrackingData(StatsReport report) {
        this.sdkTrackingData = report;
        this.baseInfo = report.baseInfo;
    }

    public void setInternalListener(InternalListener2 listener) {
        this.internalListener = listener;
    }

    public void setCommonStates(CommonStates states) {
        this.commonStates = states;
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
