/*
 * Base stream source whose methods give neutral answers: request, send and frame-pop methods
 * return -1, getRef returns 0, and void hooks do nothing. It also carries per-instance wiring set
 * from the player side, namely the states, stats report, internal listener, formats, play info and
 * stream listeners, while mProtocolType is one static value shared by every instance. release()
 * drops only the states, listener and stats references.
 */
package com.smart.play;

import f.d.a.videodecode.SurfaceVideoDecoder;

import android.view.MotionEvent;

import com.nortetec.play.Format;
import com.smart.base.ConnectParams;
import com.smart.base.InternalListener2;

import io.github.jaredmdobson.concentus.OpusException;

import f.d.a.stats.StatsReport;
import f.d.a.stats.StreamStats;

import sdk.core.state.CommonStates;

/** Base of the stream sources the players read from; the defaults answer "nothing there". */
public class DataSource {
    /** The transport of the current stream ("tcp", "p2p", …), one for the process. */
    public static String mProtocolType;
    /**
     * These four references start null, are filled by their setters and go back to null in
     * release().
     */
    public CommonStates commonStates;
    public StatsReport sdkTrackingData;
    public StreamStats baseInfo;
    public InternalListener2 internalListener;
    /**
     * audioFormat and tcpVideoFormat are only stored and returned here, and release() keeps them.
     */
    public AudioFormat2 audioFormat;
    public SurfaceVideoDecoder.DecoderConfig tcpVideoFormat;
    /**
     * mId is 0 and the video size is 0×0 until they are set, so getVideoFormat reports 0×0 before
     * any stream size is known.
     */
    public int mId = 0;
    public int videoWidth;
    public int videoHeight;
    public boolean started = false;
    public boolean mUseWs = false;
    public boolean autoTcp = true;
    /**
     * Held by reference, and it survives release().
     */
    public ConnectParams ysPlayInfo;
    public boolean isChangeVideoDecodeType = false;
    /**
     * volatile, so a write on one thread is seen by reads on another without locking.
     */
    public volatile boolean isErrCodeReport = false;
    /**
     * Neither stream listener is cleared by release().
     */
    public AudioStreamListener mOnAudioStreamChangedListener;
    public VideoStreamListener mOnVideoStreamChangedListener;

    public interface AudioStreamListener {
        void onAudioStreamChanged(DataSource source);
    }

    public interface VideoStreamListener {
        void onError(DataSource source, int errorCode);

        void onVideoStreamChanged(DataSource source, int width, int height, boolean restart);

        /**
         * The default body lets implementers ignore rotation changes.
         */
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
        // report must be non-null; baseInfo is read once here, so replacing report.baseInfo later
        // does not update this copy.
        this.baseInfo = report.baseInfo;
    }

    public void setInternalListener(InternalListener2 listener) {
        this.internalListener = listener;
    }

    public void setYSPlayInfo(ConnectParams info) {
        this.ysPlayInfo = info;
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

    /**
     * pause, resume and audioPauseOrResume do nothing in the base source.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void audioPauseOrResume(boolean isPause) {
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

    /** Size of the current video stream. */
    public Format getVideoFormat() {
        // A new Format is built on each call, so a caller may change it without affecting this
        // source.
        Format format = new Format();
        format.width = videoWidth;
        format.height = videoHeight;
        return format;
    }

    public SurfaceVideoDecoder.DecoderConfig getTcpVideoFormat() {
        return tcpVideoFormat;
    }

    public void setTcpVideoFormat(SurfaceVideoDecoder.DecoderConfig tcpVideoFormat) {
        this.tcpVideoFormat = tcpVideoFormat;
    }

    /**
     * -1 means no frame was placed in the buffer, which is left untouched.
     */
    public int popAudioFrame(DecoderInputBuffer buffer, int timeout) {
        return -1;
    }

    public int popVideoFrame(DecoderInputBuffer buffer, int timeout) {
        return -1;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    /**
     * Always 0 in the base source.
     */
    public long getRef() {
        return 0;
    }

    /** Clears the states, the internal listener and the stats references. */
    public void release() {
        // Only these four references are cleared; the formats, play info, id and listeners stay.
        commonStates = null;
        internalListener = null;
        sdkTrackingData = null;
        baseInfo = null;
    }

    /** Gateway control address; only the WebRTC gateway source uses it. */
    public void setGateWayControlInfo(String controlIp, int controlPort) {
    }

    /**
     * reStart and requestReconnect report -1 and do nothing else.
     */
    public int reStart() {
        return -1;
    }

    public int requestReconnect() {
        return -1;
    }

    public void handleDisconnect(int errCode, String errMsg) {
    }

    public void onReconnect(int state, int reconnectNum) {
    }

    public void resetTime(boolean isResume) {
    }

    public void collectDecodeTime(int spendTime) {
    }

    public void collectVideoRenderer() {
    }

    /**
     * Touch input is dropped here, and neither the pointer arrays nor the MotionEvent are read.
     */
    public void onTouchEvent(int action, int touchCoords, int[] pointerXs, int[] pointerYs, float[] pressures, int[] pointerIds, MotionEvent event) {
    }

    public void setInputChange(int status) {
    }

    public int aAVTransReq(int type) {
        return -1;
    }

    public int requestBack() {
        return -1;
    }

    public int requestHome() {
        return -1;
    }

    public int requestMenu() {
        return -1;
    }

    public int screenSharing(int key) {
        return -1;
    }

    public int sendKeyEvent(int keyAction, int keyCode) {
        return -1;
    }

    public int sendCopy(String text) {
        return -1;
    }

    public int sendString(String text) {
        return -1;
    }

    public int sendInputLocation(float longitude, float latitude, float altitude, float floor, float uncertainty, float verticalUncertainty, float speed, float bearing, String timestamp) {
        return -1;
    }

    public int sendTransparentMsgReq(int state, String requirement, String params) {
        return -1;
    }

    /**
     * Byte-array overload of the transparent message request; like the string form, it returns -1
     * here.
     */
    public int sendTransparentMsgReq(int type, byte[] data, String key) {
        return -1;
    }

    public int sendTransparentMsgRes(int state, int requirement, String params) {
        return -1;
    }

    public int sendAudioHead(int type, int streamType, int audioPchType) {
        return -1;
    }

    /**
     * This body never throws the declared OpusException, but callers must still handle it.
     */
    public int sendAudio(int avType, byte[] data) throws OpusException {
        return -1;
    }

    public int sendVideoHead(int type, int state, int key, byte[] sps, byte[] pps) {
        return -1;
    }

    public int sendVideo(int frameType, byte[] data) {
        return -1;
    }

    public void sendWebrtcSdp(String sdp) {
    }

    public void sendWebrtcCandidate(String sdpMid, int sdpMLineIndex, String candidate) {
    }

    /**
     * start returns -1 and stop does nothing, so a bare DataSource never streams.
     */
    public int start() {
        return -1;
    }

    public void stop() {
    }

    public int setSessionId(String sessionId) {
        return -1;
    }

    public void setReconnectable(boolean reconnectable) {
    }

    public void setNoOpsTimeOut(long foreground, long background) {
    }

    public void setRotation(int index, int prop) {
    }

    /**
     * Sensor writes are ignored and answered with -1.
     */
    public int writeSensor(int sensorType, float x, float y, float z) {
        return -1;
    }

    /** WebRTC hooks; the WebRTC source overrides them. */
    public void onCreateWebrtcClient(int type) {
    }

    public void onReCreateWebrtcClient() {
    }

    public void onWebrtcSdp(String sdp) {
    }

    public void onWebrtcCandidate(String candidate) {
    }

    public void onGetWebrtcPlayInfo(String info) {
    }

    public void onGetWebrtcState() {
    }
}
