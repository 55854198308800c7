/*
 * Holds the state of one streaming connection in public fields and offers default versions of a
 * wide set of control, input, media and signalling operations. In this class those operations do
 * nothing. Int methods return a fixed code, mostly -1 and in a few cases -3, -5 or 0.
 * getKeyEventHandler returns null, and void methods have empty bodies. Real behaviour here lies
 * only in the plain setters and getters, the two stream-change listener hooks, and release and
 * setSdkTrackingData, which manage the shared stats references.
 */
package com.nortetec.play;

import com.nortetec.base.InternalListener;
import com.nortetec.base.SWPlayInfo;

import f.d.a.state.CommonStates;
import f.d.a.stats.StatsReport;
import f.d.a.stats.StreamStats;
import f.d.a.videodecode.SurfaceVideoDecoder;

import java.util.ArrayList;
import java.util.List;

public class DataSource {
    public static final int TYPE_FOREGROUND = 0x2; //前台串流
    public static final int TYPE_BACKGROUND = 0x1; // 后台串流

    public String controlIp;
    public int controlPort;
    public String mProtocolType;
    public Format audioFormat;
    public Format videoFormat;
    public SWPlayInfo mSwPlayInfo;
    public CommonStates commonStates;
    /**
     * Decoder configuration kept separately from videoFormat; within this class only
     * setTcpVideoFormat and getTcpVideoFormat read or write it.
     */
    public SurfaceVideoDecoder.DecoderConfig tcpVideoFormat;
    /**
     * setSdkTrackingData keeps these two together, with baseInfo taken from the report's own
     * baseInfo, and release clears both.
     */
    public StatsReport sdkTrackingData;
    public StreamStats baseInfo;
    public InternalListener internalListener;
    public int videoWidth;
    public int videoHeight;
    /**
     * Holds no data; as a distinct object it can serve as a monitor for synchronized blocks.
     */
    public byte[] lock = new byte[0];
    /**
     * Defaults for a new source: not started, id 0, no WebSocket, TCP mode allowed and decode type
     * unchanged.
     */
    public boolean started = false;
    public int mId = 0;
    public boolean mUseWs = false;
    public boolean autoTcp = true;
    public boolean isChangeVideoDecodeType = false; //是否切换视频解码方式
    /**
     * Declared volatile so that a write made on one thread is seen by other threads without extra
     * locking.
     */
    public volatile boolean isErrCodeReport = false;
    /**
     * Created empty at construction, so it is not null unless the public field is replaced.
     */
    public List<Integer> supportEncryptList = new ArrayList<>();

    public OnAudioStreamChangedListener mOnAudioStreamChangedListener = null;
    public OnVideoStreamChangedListener mOnVideoStreamChangedListener = null;

    /**
     * Passes only the source that changed; details such as audioFormat are read from that object.
     */
    public interface OnAudioStreamChangedListener {
        void onAudioStreamChanged(DataSource dataSource);
    }

    /**
     * Reports a new video size, with decodeTypeChanged set when the decode path changed as well. A
     * separate call reports a rotation in degrees.
     */
    public interface OnVideoStreamChangedListener {
        void onVideoStreamChanged(DataSource dataSource, int width, int height, boolean decodeTypeChanged);

        void onScreenRotation(DataSource dataSource, int degree);
    }

    public String getControlIp() {
        return controlIp;
    }

    public int getControlPort() {
        return controlPort;
    }

    public void setGateWayControlInfo(String controlIp, int controlPort) {

    }

    public String getProtocolType() {
        return mProtocolType;
    }

    public Format getAudioFormat() {
        return audioFormat;
    }

    public void setAudioFormat(Format audioFormat) {
        this.audioFormat = audioFormat;
    }

    public Format getVideoFormat() {
        return videoFormat;
    }

    public void setVideoFormat(Format videoFormat) {
        this.videoFormat = videoFormat;
    }

    public void setSwPlayInfo(SWPlayInfo info) {
        this.mSwPlayInfo = info;
    }

    public void setCommonStates(CommonStates states) {
        this.commonStates = states;
    }

    public void setInternalListener(InternalListener internalListener) {
        this.internalListener = internalListener;
    }

    public void setTcpVideoFormat(SurfaceVideoDecoder.DecoderConfig tcpVideoFormat) {
        this.tcpVideoFormat = tcpVideoFormat;
    }

    public SurfaceVideoDecoder.DecoderConfig getTcpVideoFormat() {
        return tcpVideoFormat;
    }

    public void pause() {

    }

    public void resume() {

    }

    public void saveVideo(String filePath) {

    }

    /**
     * Both frame pop methods leave the buffer untouched and return -1 whatever the timeout, and
     * the frame counts below stay at 0.
     */
    public int popAudioFrame(DecoderInputBuffer buffer, int time) {
        return -1;
    }

    public int popVideoFrame(DecoderInputBuffer buffer, int time) {
        return -1;
    }

    public int getVideoFrameCount() {
        return 0;
    }

    public int getAudioFrameCount() {
        return 0;
    }

    public int copyToRemote(byte[] data, boolean isMasterMode) {
        return -1;
    }

    public int sendKeyEvent(int keyCode, int keyActionValue) {
        return -1;
    }

    public int aAVTransReq(int videoAudioFlag) {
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

    /**
     * 设置手机导航栏状态
     */
    public int setNavBarState(int state) {
        // Returns -3 rather than the -1 used by most of the base operations.
        return -3;
    }

    public int sendVideo(int type, byte[] bytes) {
        return -1;
    }

    public int sendAudio(int type, byte[] bytes) {
        return -1;
    }

    public int screenCast(int type) {
        return -1;
    }

    public int screenSharing(int type) {
        return -1;
    }

    /**
     * Null in the base class, so a caller must check the result before using it.
     */
    public SWKeyEvent getKeyEventHandler() {
        return null;
    }

    public int start() {
        return -1;
    }

    public int reStart() {
        return -1;
    }

    public long getRef() {
        return 0;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public void stop() {
    }

    /**
     * Drops only the shared state, the internal listener and both stats references. Formats, play
     * info, stream-change listeners and the started flag keep their values, and stop is not
     * called.
     */
    public void release() {
        commonStates = null;
        internalListener = null;
        sdkTrackingData = null;
        baseInfo = null;
    }

    public void setReconnectable(boolean isReconnectable) {

    }

    public void collectDecodeTime(int time) {

    }

    public void setOnVideoStreamChangedListener(OnVideoStreamChangedListener listener) {
        this.mOnVideoStreamChangedListener = listener;
    }

    public void setOnAudioStreamChangedListener(OnAudioStreamChangedListener listener) {
        this.mOnAudioStreamChangedListener = listener;
    }

    public int recordVideo(String path) {
        return -1;
    }

    public void collectVideoRenderer() {
    }

    public void requestTimeStamp(boolean start, boolean forceCheck) {
    }

    public void resetTime(boolean isSeek) {
    }

    public void audioPauseOrResume(boolean isPause) {
    }

    public void setNoOpsTimeOut(long foregroundTimeOut, long backgroundTimeOut) {

    }

    public int requestReconnect() {
        return -1;
    }

    /**
     * baseInfo is taken from the report only when the report is non-null. Passing null clears
     * sdkTrackingData but leaves the previous baseInfo in place.
     */
    public void setSdkTrackingData(StatsReport statsReport) {
        sdkTrackingData = statsReport;
        if (statsReport != null) {
            baseInfo = statsReport.baseInfo;
        }
    }

    public void handleDisconnect(int code, String error) {
    }

    /**
     * The level setters return -1, except the seven-argument overload, which returns -3.
     */
    public int setVideoLevels(SWPlayInfo.VideoLevel[] levels) {
        return -1;
    }

    public int setVideoLevel(int level) {
        return -1;
    }
    public int setVideoLevel(int type, int fps, int mc, int videoFormat, int encodeFormat,int encodeMode,int games) {
        return -3;
    }

    public void setFixedResolution(boolean isFix){

    }

    public int getVideoLevel() {
        return -1;
    }

    /**
     * Returns -5; no other method here uses that code.
     */
    public int setSessionId(String sessionId) {
        return -5;
    }

    public int sendKeyboardType(int keyboardType) {
        return -3;
    }

    /**
     * 是否使用websocket
     *
     * @param useWs
     */
    public void setUseWs(boolean useWs) {
        mUseWs = useWs;
    }

    /**
     * 是否允许开启tcp模式
     *
     * @param autoTcp
     */
    public void setAutoTcp(boolean autoTcp) {
        this.autoTcp = autoTcp;
    }

    public void setChangeVideoDecodeType(boolean isChangeVideoDecodeType) {
        this.isChangeVideoDecodeType = isChangeVideoDecodeType;
    }

    public int currentControlMode() {
        return -1;
    }

    public int sendControlGrant(boolean controlGrant) {
        return -1;
    }

    /**
     * sendInputString returns -3, while the sensor and controller senders below return -1.
     */
    public int sendInputString(byte[] string) {
        return -3;
    }

    public int sendInputProximity(float value) {
        return -1;
    }

    public int sendInputTemperature(float value) {
        return -1;
    }

    public int sendInputCompass(float x, float y, float z) {
        return -1;
    }

    public int sendInputPressure(float value) {
        return -1;
    }

    public int sendInputStepCount(float value) {
        return -1;
    }

    public int sendInputAltimeter(float altitude, float pressure) {
        return -1;
    }

    public int sendInputMagnetometer(float x, float y, float z) {
        return -1;
    }

    public int sendInputLocation(float latitude, float longitude, float altitude, float horizontalAccuracy, float speed, float bearing, float verticalSpeed, float verticalAccuracy, String provider) {
        return -1;
    }

    public int sendInputStepDetector(float value) {
        return -1;
    }

    public int sendInputAccelerometer(float x, float y, float z) {
        return -1;
    }

    public int sendInputGyro(float x, float y, float z) {
        return -1;
    }

    public int sendInputLight(float value) {
        return -1;
    }

    public int sendInputGravity(float x, float y, float z) {
        return -1;
    }

    public int sendInputGameController(int test, int joySticks, int hats, int yaw, int pitch, int roll, int controllerPage, int controllerId, int inputType) {
        return -1;
    }

    /**
     * All three transparent-message methods return -3 in the base class.
     */
    public int sendTransparentMsgRes(int msg_id, int result ,String message){
        return -3;
    }

    public int sendTransparentMsgReq(int msg_id, String message, String controlId){
        return -3;
    }

    public int sendTransparentMsgReq(int msg_id, byte[] result ,String controlId){
        return -3;
    }

    /**
     * 增加额外字段
     * @param key
     * @param value
     */
    public void setExtraData(int key, String value) {

    }

    public void setDiscardVideoFrameNum(int discardVideoFrameNum) {

    }

    public void onGetWebrtcState() {
    }

    /**
     * keepLive returns -1, and the WebRTC signalling hooks below do nothing here.
     */
    public int keepLive() {
        return -1;
    }

    public void onGetWebrtcPlayInfo(String uid) {

    }

    public void onReCreateWebrtcClient() {
    }

    public void onWebrtcSdp(String data) {
    }

    public void onWebrtcCandidate(String data) {
    }

    public void onCreateWebrtcClient(int playType) {
    }

    public void sendWebrtcCandidate(String candidate, int sdpMLineIndex, String sdpMid) {
    }

    public void sendWebrtcSdp(String sdp) {
    }

    /**
     * Empty default, so calling it on any source has no effect.
     */
    public void onReconnecting(int retryConnectStatus, int retryConnectCount){}
}
