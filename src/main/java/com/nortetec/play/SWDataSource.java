/*
 * Bridges a native streaming session to Java. Most Java calls go to native methods while holding
 * the shared lock. Events come back through postEventFromNative, which updates reconnect
 * statistics and the shared network check, then posts them to EventHandler on a dedicated
 * HandlerThread; EventHandler turns each code into listener callbacks, status changes, WebRTC
 * signalling calls or camera and microphone capture through HandlerAV. nativeOnVideoStreamChanged
 * and nativeOnAudioStreamChanged build decoder formats from stream headers, and setPlayParams
 * picks the control address and protocol before sending login and video parameters.
 * setNoOpsTimeOut, resetTime and MyCountDownTimer implement foreground and background inactivity
 * timeouts, and stop tears down handlers, timers and the thread, after which events are dropped.
 */
package com.nortetec.play;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;

import com.baidu.armvm.log.SWLog;
import com.baidu.armvm.mciwebrtc.AndroidVideoDecoder;
import com.nortetec.base.SWDataSourceListener;
import com.nortetec.base.SWPlayInfo;
import com.nortetec.base.av.HandlerAV;
import com.nortetec.base.bean.SelectPlayInfo;
import com.nortetec.base.bean.TouchBean;
import com.nortetec.base.uplog.LogBean;
import com.nortetec.base.uplog.StatisticsHelper;
import com.nortetec.base.uplog.UploadUtils;
import com.nortetec.base.util.CommonUtils;
import com.nortetec.base.util.ControlLineUtil;

import app.base.tracking.util.SWDataSourceTrackingData;
import app.camera.CameraCallback;
import f.d.a.logging.DebugLog;
import f.d.a.videodecode.SurfaceVideoDecoder;
import f.d.a.videodecode.VideoDecoder2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class SWDataSource extends DataSource implements SWKeyEvent {
    /**
     * Static, so the mime type chosen by the latest nativeOnVideoStreamChanged of any instance is
     * the one every instance sees; it holds "video/hevc" or "video/avc" once a valid stream has
     * arrived and is null before that.
     */
    public static String sDecodeMimeType;
    /**
     * Shared by all instances: setPlayParams creates it only when it is null, netCheckSetParams
     * feeds it reconnect and disconnect events, and release of any instance releases and clears
     * it.
     */
    public static SWNetworkCheck swNetworkCheck;
    public static final String TAG = "SWDataSourcer-j";
    /**
     * Message codes for mTimeOutHandler: CREATE builds the countdown timers, RESET restarts one
     * timer and cancels the other according to the Boolean carried in msg.obj.
     */
    public static final int RESET_NO_OPS_TIMEOUT = 1;               // 重置无操作超时时间
    public static final int CREATE_NO_OPS_TIMEOUT = 0;              // 创建无操作超时时间
    /**
     * Tick interval of both countdown timers in milliseconds; onTick only logs, so this changes
     * log volume, not when a timeout fires.
     */
    public static final long COUNT_DOWN_INTERVAL = 1000L;
    /**
     * Action codes passed to nativeSendTouchEvent. The values 0 to 3 equal MotionEvent
     * ACTION_DOWN, UP, MOVE and CANCEL, which is why onTouchEvent can switch on both sets in one
     * statement; 4 marks a scroll-wheel event.
     */
    public static final int SW_ACTION_DOWN = 0;
    public static final int SW_ACTION_UP = 1;
    public static final int SW_ACTION_MOVE = 2;
    public static final int SW_ACTION_CANCEL = 3;
    public static final int SW_ACTION_ROLLER = 4;
    /**
     * H.265 NAL unit types of a VPS and an SPS; nativeOnVideoStreamChanged treats a first header
     * of type 32 followed by a second of type 33 as HEVC.
     */
    public static final byte H265_VPS_TAG = 32;
    public static final byte H265_SPS_TAG = 33;
    /**
     * Codes sent by requestBack, requestHome and requestMenu as a press with action 1 followed by
     * a release with action 2.
     */
    public static final int KEY_BACK = 158;
    public static final int KEY_HOME = 172;
    public static final int KEY_MENU = 139;

    /**
     * onp2pNotify回调type：4.SHAKE_2USER_OFFER_RES
     */
    public static final int WEBRTC_P2P_STATE_SHAKE_OFFER_RES = 4;

    /**
     * onp2pNotify回调type：7.SHAKE_2USER_ON_CANDIDATE
     */
    public static final int WEBRTC_P2P_STATE_SHAKE_ON_CANDIDATE = 7;

    public static final int GATEWAY_STATE_REQUEST_SCREEN_RES_EVENT = 6;

    public static final int GATEWAY_STATE_ANSWER_RES_ACK = 8;

    public static final int GATEWAY_STATE_STARTED = 12;

    public static final int GATEWAY_STATE_WEBRTC_UP = 13;

    /**
     * Message codes for the two Handlers: 10001 is handled only by MainHandler and the other two
     * only by EventHandler. They sit above every event code declared here, so they cannot collide
     * with native events.
     */
    public static final int HANDLER_GET_WEBRTC_STATE = 10002;
    public static final int HANDLER_SEND_TOUCH_EVENT = 10003;
    public static final int MAIN_HANDLER_CREATE_WEBRTC_CLIENT = 10001;
    public static final int PLAY_ONDISCONNECTED = 201;                  // 断开连接
    public static final int PLAY_ONRECONNECTING = 199;                  // 重连状态
    public static final int PLAY_ONCONNECTED = 200;
    public static final int PLAY_ONSCREENROTATION = 202;
    public static final int PLAY_ONSENSORINPUT = 203;
    public static final int PLAY_ONINFO = 204;
    public static final int PLAY_ONCONTROLUSERCOUNT = 205;
    public static final int PLAY_ONCONTROLQUERYAUTH_REQ = 206;
    public static final int PLAY_ONCONTROLAUTHCHANGE = 207;
    public static final int PLAY_ONCONTROLTIME = 208;
    public static final int PLAY_ONCOPYTOREMOTE_RES = 209;
    public static final int PLAY_ONCONTROLVIDEO_RES = 210;
    public static final int PLAY_ONSCREEN_SHARED_RES = 211;
    /**
     * Shares every code path with PLAY_ONDISCONNECTED, both in netCheckSetParams and in
     * EventHandler.
     */
    public static final int PLAY_KICKED_OUT = 2011;
    public static final int PLAY_ONOUT_FILE_URL = 240;
    public static final int PLAY_ONOUT_GAME_VIDEOFILE_URL = 241;
    public static final int PLAY_ONKEYBOARDTYPE = 247;//外部键盘输入类型
    public static final int PLAY_CONTROL_SENSOR_PERMISSION_NOTIFY = 263;//控制权通知
    public static final int PLAY_CONTROL_SENSOR_PLAY_RES = 262;//响应控制传感器

    /**
     * 分辨率发生改变.
     */
    public static final int PLAY_RESOLUTION_CHANGED = 999;

    /**
     * 视频质量发生变化.
     */
    public static final int PLAY_VIDEO_QUALITY_CHANGED = 256;

    /**
     * Its arg1 is delivered to the listener's onNavBarState.
     */
    public static final int PLAY_NAV_BAR_STATE = 257;

    /**
     * 请求外部键盘切换回调
     */
    public static final int PLAY_REMOTE_KEYBOARD_RES = 258;
    /**
     * 协商透传编码类型请求
     */
    public static final int PLAY_ONTRANSPARENT_ENCODE_SHAKE_REQ = 259;
    /**
     * 协商透传编码类型响应
     */
    public static final int PLAY_ONTRANSPARENT_ENCODE_SHAKE_RES = 260;
    /**
     * 服务端转发透传消息通知(编码类型)
     */
    public static final int PLAY_ONTRANSPARENT_ENCODED_MSG_REQ = 261;
    /**
     * 通知云应用事件
     */
    public static final int PLAY_CLOUDAPP_STATE = 250;
    /**
     * 通知SDK相关信息
     */
    public static final int PLAY_ONSDKINFO_RES = 249;

    /**
     * Forwarded to onCloudNotify with arg1 and the string in obj.
     */
    public static final int PLAY_CLOUD_NOTIFY = 248;

    /**
     * Its string payload goes to CommonUtils.handleCloudPhoneEvent together with the listener.
     */
    public static final int PLAY_CLOUD_PHONE_EVENT = 251;

    /**
     * 通知 p2p 事件
     */
    public static final int PLAY_ONP2P_NOTIFY = 254;

    /**
     * ws握手成功
     */
    public static final int PLAY_ONWSSHAKE_SUCCESSED = 252;

    /**
     * tcp连接成功
     */
    public static final int PLAY_TCP_CONNECTED = 255;

    /**
     * 通知 gateway 事件
     */
    public static final int PLAY_ONGATEWAY_NOTIFY = 253;

    /**
     *  通知 传感器输入打开
     */
    public static final int PLAY_ONSENSORINPUT_ON = 245;
    /**
     *  通知 传感器输入关闭
     */
    public static final int PLAY_ONSENSORINPUT_OFF=246;
    /**
     * STRING and CLIPER carry text in obj, and clipboard text first passes through
     * CommonUtils.parseClipper. BRIGHT carries brightness in arg1, scaled by BASE_ONOUTPUTBRIGHT.
     * CURSOR carries an edit-mode value in arg1.
     */
    public static final int PLAY_ONOUTPUTSTRING = 233;
    public static final int PLAY_ONOUTPUTBRIGHT = 234;
    public static final int PLAY_ONOUTPUTCLIPER = 235;
    public static final int PLAY_ONOUTPUTCURSOR = 236;

    /**
     * A request is delivered to both onTransparentMsg overloads. A response reaches the listener,
     * as onTransparentMsgFail, only when its arg1 is 1.
     */
    public static final int PLAY_ONTRANSPARENTMSG_REQ = 231;//透传数据
    public static final int PLAY_ONTRANSPARENTMSG_RES = 232;//透传回复

    public static final float INIT_VALUE_FLOAT = 0.0F;

    /**
     * Selects the signalling path. setPlayParams sets it to its apiLevel argument, or to 3 for p2p
     * and 4 for gw webrtc mode. Levels 3 and 4 route play info to onGetWebrtcPlayInfo, and level 4
     * defers the post-connect SDK messages until the gateway reports GATEWAY_STATE_WEBRTC_UP. It
     * stays -1 until setPlayParams runs.
     */
    public int mApiLevel = -1;

    /**
     * Both hold milliseconds once setNoOpsTimeOut has multiplied the seconds it receives by 1000;
     * a value of 0 or less means that timer is never created.
     */
    public long mForeGroundTimeOut;//前台超时时间
    public long mBackgroundTimeOut;//后台超时时间
    /**
     * Built on mTimeOutHandler's thread by CREATE_NO_OPS_TIMEOUT, with type 2 for foreground and
     * type 1 for background; stop cancels and clears both.
     */
    public MyCountDownTimer mForeGroundCountDownTimer;
    public MyCountDownTimer mBackgroundCountDownTimer;

    public static final String MIMETYPE_AUDIO_AAC = "audio/mp4a-latm";
    /**
     * AAC sampling-frequency index table. A rate's position is the 4-bit index that
     * nativeOnAudioStreamChanged writes into the AudioSpecificConfig; for example 44100 sits at
     * index 4.
     */
    public static final int[] SAMPLING_FREQ = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050,
            16000, 12000, 11025, 8000};

    /**
     * Starts true and is set from arg2 of PLAY_CONTROL_SENSOR_PERMISSION_NOTIFY on EventHandler's
     * thread; being atomic, a read by getHasControlPermission on another thread sees that write.
     */
    public final AtomicBoolean hasControlPermission = new AtomicBoolean(true);
    /**
     * Divisor that turns PLAY_ONOUTPUTBRIGHT's integer arg1 into a float; for example 500000
     * becomes 0.5.
     */
    public static final float BASE_ONOUTPUTBRIGHT = 1000000f;

    /**
     * Set to 1000 / arg2 of PLAY_ONCONTROLVIDEO_RES. An arg2 of 25 gives 40, and integer division
     * truncates, so 30 gives 33.
     */
    public int avgRenderDelay = 0;   // 云机平均渲染时延

    /**
     * The previous mime type, compared in nativeOnVideoStreamChanged to detect a codec switch; it
     * is null until the first valid stream.
     */
    public String mLastDecodeMimeType;
    /**
     * Decoder headers kept after a stream change. For HEVC, sps holds the VPS and SPS joined
     * together and pps is null; for AVC, each field holds its header after Util.addH264Heads.
     */
    public byte[] sps = null;
    public byte[] pps = null;

    public boolean getHasControlPermission() {
        return hasControlPermission.get();
    }

    /**
     * getRef returns this value; it starts at 0.
     */
    public long mNativeContext = 0L;
    public SWDataSourceListener mListener = null;
    public int mBusinessType = 0;

    /**
     * Created by setNoOpsTimeOut on mHandlerThread's looper only when a timeout is positive, so
     * resetTime does nothing until then; stop clears it.
     */
    public Handler mTimeOutHandler;

    /**
     * Runs on mHandlerThread. postEventFromNative and sendMessage(false, ...) post to it, and stop
     * sets it to null, so events that arrive later are dropped.
     */
    public EventHandler mEventHandler = null;

    /**
     * Bound to the main looper and used only for MAIN_HANDLER_CREATE_WEBRTC_CLIENT, so
     * onCreateWebrtcClient runs on the main thread.
     */
    public MainHandler mMainHandler = null;

    public HandlerThread mHandlerThread;

    /**
     * Dispatches only MAIN_HANDLER_CREATE_WEBRTC_CLIENT, passing arg1 to onCreateWebrtcClient; it
     * ignores every other code.
     */
    public class MainHandler extends Handler {
        public MainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MAIN_HANDLER_CREATE_WEBRTC_CLIENT:
                    onCreateWebrtcClient(msg.arg1);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Returns this instance, because the class implements SWKeyEvent itself.
     */
    @Override
    public SWKeyEvent getKeyEventHandler() {
        return this;
    }

    /**
     * Updates the static LogBean reconnect statistics and swNetworkCheck before an event is
     * posted, and returns the arg1 to post. For PLAY_ONRECONNECTING, errCode is the attempt count:
     * 1 marks the start time, and each value is stored as the count. For PLAY_ONCONNECTED after at
     * least one attempt, a successful reconnect is recorded and uploaded. For disconnects, the
     * returned value can be replaced by swNetworkCheck.check(). For every other event, errCode
     * comes back unchanged.
     */
    public static int netCheckSetParams(int eventType, int errCode, int statusInt) {
        int mErrCode = errCode;
        switch (eventType) {
            case PLAY_ONRECONNECTING:
                if (1 == errCode) {
                    LogBean.setReconnectStartTime(System.currentTimeMillis());
                }
                LogBean.setReConnectCount(errCode);
                if (swNetworkCheck != null) {
                    swNetworkCheck.addReconnectErrorCode(errCode, statusInt);
                }
                break;

            case PLAY_ONCONNECTED:
                if (LogBean.getReConnectCount() > 0) {
                    LogBean.setReconnectSuccessTime(System.currentTimeMillis());
                    LogBean.setReconnectResult(1);
                    statisticsReconnectInfo(true);
                }
                if (swNetworkCheck != null) {
                    swNetworkCheck.setConnectedTime();
                }
                break;

            case PLAY_KICKED_OUT:
            case PLAY_ONDISCONNECTED:
                // A network-type error closes the current reconnect record as failed;
                // statisticsReconnectInfo does nothing when no attempt has been counted.
                if (Util.checkIsNetworkError(errCode)) {
                    statisticsReconnectInfo(false);
                }

                try {
                    if (swNetworkCheck != null) {
                        // A missing play state counts as 0, so the check runs; only a state of 1
                        // skips the check and leaves the native error code as it is.
                        int mState = 0;
                        if (null != swNetworkCheck.getPlayState()) {
                            mState = swNetworkCheck.getPlayState().code;
                        }
                        // 播放状态不为1时触发网络检测
                        if (mState != 1) {
                            swNetworkCheck.setDisconnectErrorCode(errCode);
                            // The checked code replaces errCode, so EventHandler and the listener
                            // see it instead of the code that came with the event.
                            mErrCode = swNetworkCheck.check();
                        }
                    }
                } catch (Exception e) {
                    SWLog.logException("netCheckSetParams PLAY_ONDISCONNECTED", e);
                }
                break;
        }
        return mErrCode;
    }

    /**
     * Static entry point for events. weakThiz must be an SWDataSource, or the cast throws
     * ClassCastException. The statistics update runs before the null checks, so it happens even
     * after stop has removed the handler. The event becomes a Message with what, the possibly
     * rewritten arg1, arg2 and obj, and data travels in the Bundle under "msg", where the file-URL
     * and transparent-message cases read it.
     */
    public static void postEventFromNative(Object weakThiz, int what, int arg1, int arg2,
                                           String obj, String data) {

        arg1 = netCheckSetParams(what, arg1, arg2);
        SWDataSource mp = (SWDataSource) weakThiz;

        if (mp != null && mp.mEventHandler != null) {
            Bundle bundle = new Bundle();
            bundle.putString("msg", data);
            Message msg = mp.mEventHandler.obtainMessage(what, arg1, arg2, obj);
            msg.setData(bundle);
            mp.mEventHandler.sendMessage(msg);
        }
    }

    /**
     * Turns event codes into callbacks on mHandlerThread, one at a time in arrival order. Most
     * cases wrap the listener call in try/catch, so a throwing listener is only logged and later
     * events still arrive. sErrNum and isCallBackCameraSuccess belong to this handler and persist
     * across messages.
     */
    public static class EventHandler extends Handler {
        public SWDataSource mDataSource;
        /**
         * Number of camera errors seen through onErr. Only the first is uploaded and reported with
         * onCameraOpen(false); nothing in this class resets the count after construction.
         */
        public int sErrNum = 0;
        /**
         * Reset on each PLAY_ONSENSORINPUT_ON, so the first video frame of that capture reports
         * onCameraOpen(true) exactly once.
         */
        public boolean isCallBackCameraSuccess = false;

        public EventHandler(SWDataSource mp, Looper looper) {
            super(looper);
            mDataSource = mp;
            sErrNum = 0;
            isCallBackCameraSuccess = false;
        }

        @Override
        public void handleMessage(Message msg) {
            // Holds the "msg" string that postEventFromNative stored, which the
            // transparent-message and file-URL cases read as extra data.
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case PLAY_ONINFO: {
                    String info = (String) msg.obj;
                    // The network delay parsed from the info string is stored in LogBean for every
                    // api level, before dispatch.
                    LogBean.setNetDelay(UploadUtils.getNetDelay(info));
                    try {
                        if (mDataSource != null) {
                            // webrtc onPlayInfo回调
                            if (mDataSource.mApiLevel == 3 || mDataSource.mApiLevel == 4) {
                                // Levels 3 and 4 are the webrtc modes set by setPlayParams. In
                                // those modes only onGetWebrtcPlayInfo gets the info; tracking,
                                // the listener and full-link quality collection are skipped.
                                mDataSource.onGetWebrtcPlayInfo(info);
                            } else if (mDataSource.mListener != null) {
                                // native层onPlayInfo回调
                                SWDataSourceTrackingData.record(mDataSource.sdkTrackingData, info);
                                mDataSource.mListener.onPlayInfo(info);
                                if (FullLinkVideoQualityUtil.sAllowCollectEvaData) {
                                    FullLinkVideoQualityUtil.appendData(info);
                                }
                            }
                        }
                    } catch (Exception e) {
                        SWLog.logException(TAG, e);
                    }
                    break;
                }
                case PLAY_KICKED_OUT:
                case PLAY_ONDISCONNECTED:
                    try {
                        // A source already in error state, or one without a listener or states,
                        // ignores further disconnects, so each error is handled once.
                        if (mDataSource.mListener != null &&
                                mDataSource.commonStates != null && !mDataSource.commonStates.isError()) {
                            int status = 0;
                            // A pending decode-type switch is reported as failed, because the
                            // session ended before a new stream arrived.
                            if (mDataSource.isChangeVideoDecodeType) {
                                SWDataSourceTrackingData.notifyDecodeType(mDataSource.baseInfo, false);
                                mDataSource.isChangeVideoDecodeType = false;
                            }

                            // The code is stored in commonStates before the checks below, so it is
                            // kept even when the report is suppressed.
                            mDataSource.commonStates.setErrCode(msg.arg1);
                            if (mDataSource.commonStates.getStatusInfo() != null) {
                                status = mDataSource.commonStates.getStatusInfo().code;
                            }
                            // Status 1 is the reconnecting state set by PLAY_ONRECONNECTING. While
                            // reconnecting, or once handleDisconnect has reported an error, the
                            // disconnect is not passed on; start clears isErrCodeReport again.
                            if (status != 1 && !mDataSource.isErrCodeReport) {
                                StatisticsHelper.upErrLog(msg.arg1);
                                // Error 65520 with SDK handling enabled asks the internal listener
                                // for H264 and returns without calling handleDisconnect, so the
                                // app's listener never sees this disconnect.
                                if (65520 == msg.arg1 && Util.isSdkHandleNotSupportVideo()) {
                                    // 不兼容视频流，SDK主动处理
                                    if (null != mDataSource && null != mDataSource.internalListener) {
                                        mDataSource.internalListener.noSupportVideoStream("requestH264");
                                    }
                                    return;
                                }

                                String errMsg = null;
                                if (msg.obj != null) {
                                    // 错误信息
                                    errMsg = (String) msg.obj;
                                }

                                if (mDataSource != null) {
                                    mDataSource.handleDisconnect(msg.arg1, errMsg);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                case PLAY_ONRECONNECTING:
                    try {
                        // 设置状态为重连状态
                        if (mDataSource != null && mDataSource.commonStates != null
                                && mDataSource.commonStates.getStatusInfo() != null) {
                            mDataSource.commonStates.getStatusInfo().code = 1;
                        }

                        // The first attempt, with count 1, marks when reconnecting began. Later
                        // attempts keep that time, and PLAY_ONCONNECTED sets it back to -1.
                        if (msg.arg1 == 1 && mDataSource != null && mDataSource.commonStates != null) {
                            mDataSource.commonStates.setStartTime(System.currentTimeMillis());
                        }

                        if (mDataSource != null && mDataSource.mListener != null) {
                            // 是否自动重连
                            UploadUtils.setIsAutoReconnect(true);
                            // arg1 is the attempt count and arg2 the error code, handed to
                            // onReconnecting in that order.
                            mDataSource.onReconnecting(msg.arg1, msg.arg2);
                        }
                    } catch (Exception e) {
                        SWLog.logException("PLAY_ONRECONNECTING", e);
                    }
                    break;
                case PLAY_ONCONNECTED:
                    if (mDataSource != null) {
                        // Gateway mode, level 4, skips these calls here and sends the SDK
                        // information and nav-bar query on GATEWAY_STATE_WEBRTC_UP instead. The
                        // encode shake is started only from this case.
                        if (mDataSource.mApiLevel != 4) {
                            // 发送sdk相关信息
                            mDataSource.sendSdkInformation();
                            mDataSource.getNavBarState();
                            // 协商透传指令编码类型
                            mDataSource.sendTransparentEncodeShake(true);
                        }
                        try {
                            if (mDataSource != null && mDataSource.commonStates != null) {
                                mDataSource.commonStates.setStartTime(-1L);
                            }
                            // Records the attempt count and total reconnect time while LogBean
                            // still holds them. clearReconnectInfo at the end of this case resets
                            // them, so this step must come first.
                            if (LogBean.getReConnectCount() > 0) {
                                SWDataSourceTrackingData.recordReconnect(mDataSource.sdkTrackingData, LogBean
                                        .getReConnectCount(), System.currentTimeMillis() - LogBean.getReconnectStartTime());
                            }

                            // 设置状态为连接状态
                            int status = 0;
                            if (mDataSource != null && mDataSource.commonStates != null&&mDataSource.commonStates.getStatusInfo() != null)
                                status = mDataSource.commonStates.getStatusInfo().code;
                            // Status 2 marks the connection as up; a status still at 1 from
                            // reconnecting is left as it is.
                            if (status != 1 && mDataSource != null && mDataSource.commonStates != null&&mDataSource.commonStates.getStatusInfo() != null) {
                                mDataSource.commonStates.getStatusInfo().code = 2;
                            }
                            if (mDataSource != null && mDataSource.mListener != null) {
                                mDataSource.mListener.onConnected();
                            }
                        } catch (Exception e) {
                            SWLog.logException(TAG, e);
                        }
                    }
                    // Runs even when mDataSource is null, so the static counters restart at zero
                    // for the next reconnect sequence.
                    clearReconnectInfo();
                    break;
                case PLAY_ONSCREENROTATION: {
                    // Reduces the rotation to 0 or 1, so 3 becomes 1 and 2 becomes 0. A negative
                    // value keeps its sign under Java's remainder operator.
                    msg.arg1 %= 2;
                    Util.setVideoScreenRotation(msg.arg1);
                    if (mDataSource.mOnVideoStreamChangedListener != null) {
                        Format videoFormat = mDataSource.videoFormat;
                        // A landscape stream reports rotation 1 to the stream listener whatever
                        // arg1 says, matching nativeOnVideoStreamChanged; the app listener still
                        // gets the reduced arg1.
                        if (videoFormat != null && videoFormat.width > videoFormat.height) {
                            SWLog.info(20, "PLAY_ONSCREENROTATION width：" + mDataSource.videoFormat.width
                                    + ", height: " + mDataSource.videoFormat.height);
                            mDataSource.mOnVideoStreamChangedListener.onScreenRotation(mDataSource, 1);
                        } else {
                            SWLog.info(20, "PLAY_ONSCREENROTATION rotation: " + msg.arg1);
                            mDataSource.mOnVideoStreamChangedListener.onScreenRotation(mDataSource, msg.arg1);
                        }
                    }
                    try {
                        if (mDataSource.mListener != null) {
                            mDataSource.mListener.onScreenRotation(msg.arg1);
                        }
                    } catch (Exception e) {
                        SWLog.logException(TAG, e);
                    }
                    break;
                }
                case PLAY_ONSENSORINPUT:
                    try {
                        if (mDataSource != null && mDataSource.mListener != null) {
                            mDataSource.mListener.onSensorInput(msg.arg1, msg.arg2);
                        }
                    } catch (Exception e) {
                        SWLog.logException(TAG, e);
                    }

                    break;
                case PLAY_ONOUTPUTSTRING:

                case PLAY_ONOUTPUTCLIPER:
                    try {
                        if (mDataSource != null && mDataSource.mListener != null) {
                            String text = null;
                            // A non-string obj leaves text null, and the null is passed on to the
                            // listener.
                            if (msg.obj != null && msg.obj instanceof String) {
                                text = (String) msg.obj;
                            }
                            if (PLAY_ONOUTPUTSTRING == msg.what) {
                                mDataSource.mListener.onCloudAppNotification(text);
                            } else {
                                text = CommonUtils.parseClipper(text);
                                mDataSource.mListener.onCopyFromRemote(text);
                            }
                        }
                    } catch (Exception e) {
                        SWLog.logException(TAG, e);
                    }
                    break;
                case PLAY_ONOUTPUTBRIGHT: {
                    float brightness = msg.arg1 / BASE_ONOUTPUTBRIGHT;
                    try {
                        if (mDataSource != null && mDataSource.mListener != null) {
                            mDataSource.mListener.onOutputBright(brightness);
                        }
                    } catch (Exception e) {
                        SWLog.logException(TAG, e);
                    }
                    // 回调云机亮度值
                    HandlerAV.setCloudBright(brightness);
                    break;
                }
                case PLAY_ONOUTPUTCURSOR:
                    SWLog.info("PLAY_ONOUTPUTCURSOR：" + msg.arg1);
                    try {
                        if (mDataSource != null && mDataSource.mListener != null) {
                            mDataSource.mListener.onRemoteEditModeActive(msg.arg1);
                        }
                    } catch (Exception e) {
                        SWLog.logException(TAG, e);
                    }
                    break;
                case PLAY_ONCONTROLUSERCOUNT:
                    try {
                        if (mDataSource != null && mDataSource.mListener != null) {
                            mDataSource.mListener.onControlUserCount(msg.arg1);
                        }
                    } catch (Exception e) {
                        SWLog.logException(TAG, e);
                    }
                    break;
                case PLAY_ONCONTROLQUERYAUTH_REQ:
                    try {
                        if (mDataSource != null && mDataSource.mListener != null) {
                            mDataSource.mListener.onControlQueryAuthReq(msg.arg1);
                        }
                    } catch (Exception e) {
                        SWLog.logException(TAG, e);
                    }
                    break;
                case PLAY_ONCONTROLAUTHCHANGE:
                    try {
                        if (mDataSource != null && mDataSource.mListener != null) {
                            mDataSource.mListener.onControlAuthChangeNotify(msg.arg1);
                        }
                    } catch (Exception e) {
                        SWLog.logException(TAG, e);
                    }
                    break;
                case PLAY_ONCONTROLTIME:
                    try {
                        if (mDataSource != null && mDataSource.mListener != null) {
                            mDataSource.mListener.onControlTime(msg.arg1);
                        }
                    } catch (Exception e) {
                        SWLog.logException(TAG, e);
                    }
                    break;
                case PLAY_ONCOPYTOREMOTE_RES:
                    try {
                        if (mDataSource != null && mDataSource.mListener != null) {
                            mDataSource.mListener.onCopyToRemoteRes(msg.arg1);
                        }
                    } catch (Exception e) {
                        SWLog.logException(TAG, e);
                    }
                    break;
                case PLAY_ONCONTROLVIDEO_RES:
                    // Only positive levels that UploadUtils accepts update the current level and
                    // trigger an upload of video info.
                    if (msg.arg1 > 0 && UploadUtils.needUpload(msg.arg1)) {
                        LogBean.setCurrentVideoLevel(msg.arg1);
                        StatisticsHelper.upStatInfo("videoInfo");
                    }
                    try {
                        if (mDataSource != null && mDataSource.mListener != null) {
                            // An arg2 of 0 makes this division throw ArithmeticException. The
                            // catch below logs it, and onControlVideo is skipped for that event.
                            mDataSource.avgRenderDelay = (1000 / msg.arg2);
                            mDataSource.mListener.onControlVideo(msg.arg1, msg.arg2);
                        }
                    } catch (Exception e) {
                        SWLog.logException(TAG, e);
                    }
                    break;
                case PLAY_ONSCREEN_SHARED_RES:
                    try {
                        if (mDataSource != null && mDataSource.mListener != null) {
                            // Any nonzero arg1 or arg2 is passed as true.
                            mDataSource.mListener.onScreenSharing(msg.arg1 != 0, msg.arg2 != 0);
                        }
                    } catch (Exception e) {
                        SWLog.logException(TAG, e);
                    }
                    break;
                case PLAY_RESOLUTION_CHANGED:
                    try {
                        if (mDataSource != null && mDataSource.mListener != null) {
                            mDataSource.mListener.onVideoSizeChanged(msg.arg1, msg.arg2);
                        }
                    } catch (Exception e) {
                        SWLog.logException(TAG, e);
                    }
                    break;
                case PLAY_VIDEO_QUALITY_CHANGED:
                    try {
                        if (mDataSource != null && mDataSource.sdkTrackingData != null) {
                            SWDataSourceTrackingData.recordQuality(mDataSource.sdkTrackingData, (String) msg.obj);
                        }
                    } catch (Exception e) {
                        SWLog.logException(TAG, e);
                    }
                    break;
                case PLAY_CLOUDAPP_STATE:
                    try {
                        if (mDataSource != null && mDataSource.mListener != null) {
                            mDataSource.mListener.onCloudAppEvent(msg.arg1, msg.arg2);
                        }
                    } catch (Exception e) {
                        SWLog.logException(TAG, e);
                    }
                    break;
                case PLAY_NAV_BAR_STATE:
                    SWLog.info("PLAY_NAV_BAR_STATE：" + msg.arg1);
                    try {
                        if (mDataSource != null && mDataSource.mListener != null) {
                            mDataSource.mListener.onNavBarState(msg.arg1);
                        }
                    } catch (Exception e) {
                        SWLog.logException(TAG, e);
                    }
                    break;
                case PLAY_REMOTE_KEYBOARD_RES:
                    SWLog.info("PLAY_REMOTE_KEYBOARD_RES：" + msg.arg1);
                    try {
                        if (mDataSource != null && mDataSource.mListener != null) {
                            mDataSource.mListener.onRemoteKeyboardActive(msg.arg1);
                        }
                    } catch (Exception e) {
                        SWLog.logException(TAG, e);
                    }
                    break;
                case HANDLER_GET_WEBRTC_STATE:
                    if (mDataSource != null) {
                        mDataSource.onGetWebrtcState();
                    }
                    break;
                case PLAY_CONTROL_SENSOR_PLAY_RES:
                    try {
                        if (mDataSource != null && mDataSource.mListener != null) {
                            mDataSource.mListener.onSensorControlResult(msg.arg1, msg.arg2);
                        }
                    } catch (Exception e) {
                        SWLog.logException(TAG, e);
                    }
                    break;
                case PLAY_CONTROL_SENSOR_PERMISSION_NOTIFY: {
                    // Only an arg2 of 1 grants permission. HandlerAV and hasControlPermission are
                    // updated only when a listener exists.
                    boolean isPermitted = msg.arg2 == 1;
                    try {
                        if (mDataSource != null && mDataSource.mListener != null) {
                            HandlerAV.setHasControlPermission(isPermitted);
                            mDataSource.hasControlPermission.set(isPermitted);
                            mDataSource.mListener.onSensorControlPermissionChanged(msg.arg1, isPermitted);
                        }
                    } catch (Exception e) {
                        SWLog.logException(TAG, e);
                    }
                    break;
                }
                case HANDLER_SEND_TOUCH_EVENT:
                    try {
                        // obj must be a TouchBean. The event is dropped while commonStates exists
                        // and is disabled, which matches the check in sendTouchEvent.
                        TouchBean touchBean = (TouchBean) msg.obj;
                        if (mDataSource != null && (mDataSource.commonStates == null || mDataSource.commonStates.isEnabled())) {
                            synchronized (mDataSource.lock) {
                                mDataSource.nativeSendTouchEvent(touchBean.getEventAction(),
                                        touchBean.getPointerCount(), touchBean.getX(), touchBean.getY(), touchBean.getForce());
                            }
                        }
                    } catch (Exception e) {
                        SWLog.logException(TAG, e);
                    }
                    break;
                case PLAY_ONOUT_FILE_URL: {
                    int fileType = msg.arg1;
                    String fileName = null;
                    if (msg.obj != null && msg.obj instanceof String) {
                        fileName = (String) msg.obj;
                    }
                    // The result JSON comes from the Bundle, not from obj; obj carries only the
                    // file name.
                    String resultJson = msg.getData().getString("msg", null);
                    try {
                        if (mDataSource != null && mDataSource.mListener != null) {
                            mDataSource.mListener.onGameScreenshots(fileName, resultJson, fileType, 2);
                        }
                    } catch (Exception e) {
                        SWLog.logException(TAG, e);
                    }
                    break;
                }
                case PLAY_ONOUT_GAME_VIDEOFILE_URL: {
                    Log.d("game_video", "receive Event");
                    int gameVideoType = msg.arg1;
                    String gameVideoFileName = null;
                    if (msg.obj != null && msg.obj instanceof String) {
                        gameVideoFileName = (String) msg.obj;
                    }
                    String gameResultJson = msg.getData().getString("msg", null);
                    try {
                        if (mDataSource != null && mDataSource.mListener != null)
                            mDataSource.mListener.onGameVideo(gameVideoFileName, gameResultJson, gameVideoType);
                    } catch (Exception e) {
                        SWLog.logException(TAG, e);
                    }
                    break;
                }
                case PLAY_ONTRANSPARENT_ENCODED_MSG_REQ: {
                    int eventType = msg.arg1;
                    // arg2 names the encoding of obj, and the decoded text replaces the raw
                    // payload.
                    String encodeMsg = Util.decodeMsg(msg.obj, msg.arg2);
                    String extra = bundle.getString("msg", null);
                    try {
                        if (mDataSource != null && mDataSource.mListener != null) {
                            mDataSource.mListener.onTransparentMsg(eventType, encodeMsg, extra);
                        }
                    } catch (Exception e) {
                        SWLog.logException(TAG, e);
                    }
                    break;
                }
                case PLAY_ONTRANSPARENT_ENCODE_SHAKE_REQ:
                    try {
                        if (mDataSource != null) {
                            // A shake request from the peer is answered with the local list first;
                            // the peer's list in obj is then intersected with it.
                            mDataSource.sendTransparentEncodeShake(false);
                            mDataSource.handleCommonEncode(msg.obj);
                        }
                    } catch (Exception e) {
                        SWLog.logException(TAG, e);
                    }
                    break;
                case PLAY_ONTRANSPARENT_ENCODE_SHAKE_RES:
                    SWLog.info("PLAY_ONTRANSPARENT_ENCODE_SHAKE_RES：" + msg.arg1);
                    try {
                        if (mDataSource != null) {
                            // A response only updates the intersection. The local request cleared
                            // supportEncryptList, so encoded sends fail with -2 until this
                            // response arrives.
                            mDataSource.handleCommonEncode(msg.obj);
                        }
                    } catch (Exception e) {
                        SWLog.logException(TAG, e);
                    }
                    break;
                case PLAY_ONTRANSPARENTMSG_REQ: {
                    String req = null;
                    if (msg.obj instanceof String) {
                        req = (String) msg.obj;
                    }
                    String reqExtra = bundle.getString("msg", null);
                    int mReqMsgType = msg.arg1;
                    try {
                        if (mDataSource != null && mDataSource.mListener != null) {
                            mDataSource.mListener.onTransparentMsg(mReqMsgType, req, reqExtra);
                            // The message is delivered twice: once as type, payload and extra, and
                            // once more with the event code and 0 added in front.
                            mDataSource.mListener.onTransparentMsg(msg.what, 0, mReqMsgType, req, reqExtra);
                        }
                    } catch (Exception e) {
                        SWLog.logException(TAG, e);
                    }
                    break;
                }
                case PLAY_ONTRANSPARENTMSG_RES: {
                    int mRespMsgType = msg.arg2;
                    String res = null;
                    if (msg.obj instanceof String) {
                        res = (String) msg.obj;
                    }
                    try {
                        if (mDataSource != null && mDataSource.mListener != null) {
                            // Only a result of 1 reaches the listener; every other result is
                            // dropped.
                            if (msg.arg1 == 1) {
                                mDataSource.mListener.onTransparentMsgFail(mRespMsgType, msg.arg1 + "", res);
                            }
                        }
                    } catch (Exception e) {
                        SWLog.logException(TAG, e);
                    }
                    break;
                }
                case PLAY_CLOUD_PHONE_EVENT:
                    if (null != mDataSource) {
                        CommonUtils.handleCloudPhoneEvent(mDataSource.mListener, (String) msg.obj);
                    }
                    break;
                case PLAY_ONP2P_NOTIFY:
                    // Type 4 carries the SDP answer string and type 7 an ICE candidate string;
                    // other p2p types are ignored.
                    if (WEBRTC_P2P_STATE_SHAKE_OFFER_RES == msg.arg1) {
                        Object sdpObj = msg.obj;
                        if (sdpObj instanceof String && mDataSource != null) {
                            mDataSource.onWebrtcSdp((String) sdpObj);
                        }
                    } else if (WEBRTC_P2P_STATE_SHAKE_ON_CANDIDATE == msg.arg1) {
                        Object iceJson = msg.obj;
                        if (iceJson instanceof String && mDataSource != null) {
                            mDataSource.onWebrtcCandidate((String) iceJson);
                        }
                    }
                    break;
                case PLAY_ONWSSHAKE_SUCCESSED:
                    // A successful handshake, arg1 of 0, on reconnect number 1 rebuilds the WebRTC
                    // client before the timing is stored.
                    if (msg.arg1 == 0 && msg.arg2 == 1) {
                        if (null != mDataSource) {
                            mDataSource.onReCreateWebrtcClient();
                        }
                    }
                    try {
                        if (mDataSource != null && mDataSource.baseInfo != null) {
                            SWLog.info(TAG, "PLAY_ONWSSHAKE_SUCCESSED state: " + msg.arg1 + ", reconnectNum: " + msg.arg2);
                            mDataSource.baseInfo.setSignalLinkConnectResult(msg.arg1);
                            if (msg.arg1 == 0) {
                                // Signal connect time is the time elapsed since getStartPlayTime,
                                // stored only on success.
                                mDataSource.baseInfo.setSignalConnectTime(System.currentTimeMillis() - mDataSource.baseInfo.getStartPlayTime());
                            }
                        }
                    } catch (Exception e) {
                        SWLog.logException(TAG, e);
                    }
                    break;
                case PLAY_TCP_CONNECTED:
                    try {
                        if (mDataSource != null && mDataSource.baseInfo != null) {
                            SWLog.info(TAG, "PLAY_TCP_CONNECTED state: " + msg.arg1 + ", reconnectNum: " + msg.arg2);
                            // The TCP result is stored for every state, but the connect time only
                            // for a state of 0, measured from the same start time as the
                            // signalling link.
                            mDataSource.baseInfo.setTcpLinkConnectResult(msg.arg1);
                            if (msg.arg1 == 0 && mDataSource != null) {
                                mDataSource.baseInfo.setTcpConnectTime(System.currentTimeMillis() - mDataSource.baseInfo.getStartPlayTime());
                            }
                        }
                    } catch (Exception e) {
                        SWLog.logException(TAG, e);
                    }
                    break;
                case PLAY_ONGATEWAY_NOTIFY:
                    switch (msg.arg1) {
                        // The gateway response JSON may carry an SDP. The whole string is then
                        // also passed to onWebrtcCandidate, even when parsing failed.
                        case GATEWAY_STATE_REQUEST_SCREEN_RES_EVENT:
                            Object gateWayPlayInfo = msg.obj;
                            if (gateWayPlayInfo instanceof String && null != mDataSource) {
                                String jsonStr = (String) gateWayPlayInfo;
                                if (!TextUtils.isEmpty(jsonStr)) {
                                    try {
                                        JSONObject object = new JSONObject(jsonStr);
                                        if (object.has("sdp")) {
                                            String sdp = object.getString("sdp");
                                            if (mDataSource != null) {
                                                mDataSource.onWebrtcSdp(sdp);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if (mDataSource != null) {
                                        mDataSource.onWebrtcCandidate(jsonStr);
                                    }
                                }
                            }
                            break;
                        // In gateway mode the SDK information and nav-bar query are sent here,
                        // instead of in PLAY_ONCONNECTED.
                        case GATEWAY_STATE_WEBRTC_UP:
                            if (mDataSource != null) {
                                mDataSource.sendSdkInformation();
                                mDataSource.getNavBarState();
                            }
                            break;
                        default:
                            break;
                    }
                    break;

                case PLAY_ONKEYBOARDTYPE:
                    SWLog.info("PLAY_ONKEYBOARDTYPE：" + msg.arg1);
                    try {
                        if (mDataSource != null && mDataSource.mListener != null) {
                            mDataSource.mListener.onKeyboardType(msg.arg1);
                        }
                    } catch (Exception e) {
                        SWLog.logException(TAG, e);
                    }
                    break;
                case PLAY_CLOUD_NOTIFY:
                    try {
                        if (null != mDataSource && null != mDataSource.mListener) {
                            mDataSource.mListener.onCloudNotify(msg.arg1, (String) msg.obj);
                        }
                    } catch (Exception e) {
                        SWLog.logException(TAG, e);
                    }
                    break;
                case PLAY_ONSDKINFO_RES:
                    if (msg.obj != null && msg.obj instanceof String) {
                        SWLog.info("PLAY_ONSDKINFO_RES：" + (String) msg.obj);
                    }
                    break;
                case PLAY_ONSENSORINPUT_ON:
                    SWLog.info(12, "PLAY_ONSENSORINPUT_ON type:" + msg.arg1+" on param:"+(String)msg.obj);
                    if (mDataSource != null && mDataSource.mListener != null) {
                        isCallBackCameraSuccess = false;
                        // HandlerAV gets the first chance to open capture with this callback. When
                        // it returns false, the listener's onSensorInput handles the request
                        // instead, with state 1.
                        if (!HandlerAV.handlerOutput(msg.arg1, 1, (String) msg.obj, new CameraCallback() {
                            @Override
                            public void log(Exception e, String message) {
                                SWLog.logException(TAG + " " + message, e);
                            }

                            @Override
                            public void log(String message) {
                                SWLog.info(TAG, message);
                            }

                            @Override
                            public void onErr(String err) {
                                SWLog.info(TAG, "onErr sErrNum: " + sErrNum);
                                // Only the first error seen by this handler is uploaded and
                                // reported as a failed camera open; later errors are only counted.
                                if (sErrNum == 0) {
                                    StatisticsHelper.upErrLog(10009, TAG + " " + err);
                                    if (mDataSource != null && mDataSource.mListener != null) {
                                        mDataSource.mListener.onCameraOpen(false);
                                    }
                                }
                                sErrNum++;
                            }

                            @Override
                            public void onRequestPermission(String err) {
                                try {
                                    if (mDataSource != null && mDataSource.mListener != null) {
                                        mDataSource.mListener.onRequestPermission(err);
                                    }
                                } catch (Exception e) {
                                    SWLog.logException(TAG, e);
                                }
                            }

                            @Override
                            public void sendAVData(int type, int nativeType, byte[] data) {
                                SWLog.info(12, "sendAVData avType: " + type +
                                        ", frameType: " + nativeType + ", len: " + data.length);
                                // Types 199 and 212 are forwarded with sendVideo and 211 with
                                // sendAudio, each with its frame type; other types are dropped.
                                switch (type) {
                                    case 199:
                                    case 212:
                                        if (mDataSource != null) {
                                            mDataSource.sendVideo(nativeType, data);
                                        }
                                        // The first forwarded video frame after
                                        // PLAY_ONSENSORINPUT_ON reports onCameraOpen(true) once.
                                        if (!isCallBackCameraSuccess) {
                                            // 相机回调
                                            if (mDataSource != null && mDataSource.mListener != null) {
                                                mDataSource.mListener.onCameraOpen(true);
                                                isCallBackCameraSuccess = true;
                                            }
                                        }
                                        break;
                                    case 211:
                                        if (mDataSource != null) {
                                            mDataSource.sendAudio(nativeType, data);
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        })) {
                            try {
                                if (mDataSource != null && mDataSource.mListener != null) {
                                    mDataSource.mListener.onSensorInput(msg.arg1, 1, (String) msg.obj);
                                }
                            } catch (Exception e) {
                                SWLog.logException(TAG, e);
                            }
                        }
                    }
                    break;
                case PLAY_ONSENSORINPUT_OFF:
                    SWLog.info(12, "PLAY_ONSENSORINPUT_OFF type:" + msg.arg1+" off param:"+(String)msg.obj);
                    try {
                        if (mDataSource != null && mDataSource.mListener != null) {
                            // Closing passes no callback. If HandlerAV does not handle it, the
                            // listener gets state 0.
                            if (!HandlerAV.handlerOutput(msg.arg1, 0, (String) msg.obj, null)) {
                                mDataSource.mListener.onSensorInput(msg.arg1, 0, (String) msg.obj);
                            }
                        }
                    } catch (Exception e) {
                        SWLog.logException(TAG, e);
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Countdown for one inactivity timeout: mType 1 is background and 2 is foreground, as created
     * by mTimeOutHandler. When it finishes, it stops the whole data source. Then, if commonStates
     * does not report stopped, it stores mType as the error code and calls onTimeOut with the
     * configured duration.
     */
    public final class MyCountDownTimer extends CountDownTimer {
        public int mType = -1;

        public MyCountDownTimer(int type, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.mType = type;
        }

        @Override
        public void onFinish() {
            try {
                if (mListener != null) {
                    // Type 1 reports the background duration; any other type reports the
                    // foreground one.
                    long milliSecond = mForeGroundTimeOut;
                    if (mType == 1) {
                        milliSecond = mBackgroundTimeOut;
                    }
                    SWLog.info(14, "MyCountDownTimer onFinish mType: " + mType + ", milliSecond: " + milliSecond);
                    // stop runs before the stopped check, so the session is torn down even when no
                    // timeout ends up being reported.
                    stop();
                    if (commonStates != null && !commonStates.stopped) {
                        commonStates.setErrCode(mType);
                        mListener.onTimeOut(mType, milliSecond);
                    }
                }
            } catch (Exception e) {
                SWLog.logException(TAG, e);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            SWLog.info(14, "MyCountDownTimer onTick mType: " + mType + ", millisUntilFinished: " + millisUntilFinished);
        }
    }

    /**
     * 透传指令分发处理
     */
    private void handleCommonEncode(Object o) {
        // Intersects the peer's comma-separated list with Util.MSG_ENCODE_ARRAY by exact string
        // match. For example, "1,2,5" against a local array holding 1 and 2 gives [1, 2], while "
        // 2" with a space matches nothing, and a value listed twice is added twice. A non-empty
        // result replaces supportEncryptList and goes to the listener; an empty one leaves the
        // list unchanged.
        if (null != o && o instanceof String) {
            String supportEncrypt = (String) o;
            String[] supportEncryptArr = supportEncrypt.split(",");
            /* 分别验证是否在SDK有效编码类型 */
            ArrayList<Integer> res = new ArrayList<Integer>();
            for (int i = 0; i < supportEncryptArr.length; i++) {
                for (int j = 0; j < Util.MSG_ENCODE_ARRAY.length; j++) {
                    if (TextUtils.equals(supportEncryptArr[i], String.valueOf(Util.MSG_ENCODE_ARRAY[j]))) {
                        res.add(Util.MSG_ENCODE_ARRAY[j]);
                    }
                }
            }
            /* 透传编码交集列表非空判断 */
            if (res.size() > 0) {
                /* 分别更新协商列表 */
                supportEncryptList = res;
                SWLog.debug(TAG, "Transparent support encrypt list:" + Util.intList2String(res));
                if (null != mListener) {
                    mListener.onSupportMsgEncryptTypes(res);
                }
            } else {
                SWLog.error(TAG, "Transparent Shake is not common encrypt" + supportEncrypt);
            }
        } else {
            SWLog.error(TAG, "Transparent Shake supportEncrypts is null or not String");
        }
    }

    private void sendTransparentEncodeShake(boolean isRequest) {
        // Advertises every local encoding. A request first clears the negotiated list, so nothing
        // can be sent encoded until the peer replies; a response leaves the list alone. Nothing is
        // sent when the list string is empty.
        String supportTypes = Util.intList2String(Arrays.asList(Util.MSG_ENCODE_ARRAY));
        if (supportTypes.length() > 0) {
            synchronized (lock) {
                if (isRequest) {
                    supportEncryptList.clear();
                    nativeSendTransparentEncodeShakeReq(0, supportTypes);
                } else {
                    nativeSendTransparentEncodeShakeRes(0, supportTypes);
                }
            }
        }
    }

    /**
     * Validates the new stream's size and headers, picks HEVC or AVC from the headers, records
     * size and decode type, and rebuilds the decoder config. Width and height must lie between 1
     * and 65535 and both headers must have at least 5 bytes, because byte 4 is read as the NAL
     * header after a 4-byte start code; failures are only logged. Listeners learn the new
     * resolution through EventHandler, and the rotation and stream change directly.
     */
    public void nativeOnVideoStreamChanged(int videoWidth, int videoHeight, byte[] spsData, byte[] ppsData) {
        String errMsg;
        if (videoWidth > 0 && videoWidth <= 65535 && videoHeight > 0 && videoHeight <= 65535) {
            if (spsData == null) {
                errMsg = "id:" + mId + ", onVideoStreamChanged, sps = null";
            } else if (spsData.length < 5) {
                errMsg = "id:" + mId + ", onVideoStreamChanged, sps size is " + spsData.length;
            } else if (ppsData == null) {
                errMsg = "id:" + mId + ", onVideoStreamChanged, pps = null";
            } else if (ppsData.length < 5) {
                errMsg = "id:" + mId + ", onVideoStreamChanged, pps size is " + ppsData.length;
            } else {
                SWLog.debug(TAG, "nativeOnVideoStreamChanged videoWidth: " + videoWidth + ", videoHeight: " + videoHeight);
                LogBean.setWidth(videoWidth);
                LogBean.setHeight(videoHeight);
                this.videoWidth = videoWidth;
                this.videoHeight = videoHeight;
                // NAL类型
                byte spsType = (byte) ((spsData[4] & 0x7e) >> 1);
                byte ppsType = (byte) ((ppsData[4] & 0x7e) >> 1);
                SWLog.info("MCI", "nativeOnVideoStreamChanged spsType: " + (int) spsType + ", ppsType: " + (int) ppsType);
                boolean isDecodeTypeChanged = false;
                String decodeType;
                if (spsType == H265_VPS_TAG && ppsType == H265_SPS_TAG) {
                    // For HEVC both headers are joined into sps and pps is cleared.
                    sps = new byte[spsData.length + ppsData.length];
                    System.arraycopy(spsData, 0, sps, 0, spsData.length);
                    System.arraycopy(ppsData, 0, sps, spsData.length, ppsData.length);
                    sDecodeMimeType = "video/hevc";
                    pps = null;
                    decodeType = "H265HardDecode";
                } else {
                    sps = Util.addH264Heads(spsData);
                    pps = Util.addH264Heads(ppsData);
                    sDecodeMimeType = "video/avc";
                    decodeType = "H264HardDecode";
                }
                // The first decode type of the session is kept in baseInfo; later changes reach
                // only LogBean.
                if (baseInfo != null && TextUtils.isEmpty(baseInfo.sdkDecodeType)) {
                    baseInfo.sdkDecodeType = decodeType;
                }
                LogBean.setDecodeType(decodeType);
                if (isChangeVideoDecodeType) {
                    SWDataSourceTrackingData.notifyDecodeType(baseInfo, true);
                    isChangeVideoDecodeType = false;
                }
                if (!sDecodeMimeType.equals(mLastDecodeMimeType)) {
                    // A change is flagged only when a previous type existed. The first stream
                    // reports false, and a later switch from avc to hevc reports true. The
                    // internal listener hears every new type.
                    isDecodeTypeChanged = !TextUtils.isEmpty(mLastDecodeMimeType);
                    mLastDecodeMimeType = sDecodeMimeType;
                    if (internalListener != null) {
                        internalListener.videoDecodeTypeNotify(mLastDecodeMimeType);
                    }
                }
                // The decoder config gets the headers as received, not the modified copies kept in
                // sps and pps.
                ArrayList<byte[]> initData = new ArrayList<>(2);
                initData.add(spsData);
                initData.add(ppsData);
                LogBean.setResponseResolution(videoWidth + " x " + videoHeight);
                Util.setVideoWidth(videoWidth);
                Util.setVideoHeight(videoHeight);
                setTcpVideoFormat(new SurfaceVideoDecoder.DecoderConfig(sDecodeMimeType, videoWidth, videoHeight, 0.0F,
                        -1, -1, -1, initData));
                if (mEventHandler != null) {
                    Message message = mEventHandler.obtainMessage();
                    message.what = PLAY_RESOLUTION_CHANGED;
                    message.arg1 = videoWidth;
                    message.arg2 = videoHeight;
                    mEventHandler.sendMessage(message);
                }
                // Landscape streams force rotation 1; portrait streams use the rotation last
                // stored by PLAY_ONSCREENROTATION.
                int rotation = videoWidth > videoHeight ? 1 : Util.getVideoScreenRotation();
                if (mOnVideoStreamChangedListener != null) {
                    SWLog.info(20, "nativeOnVideoStreamChanged videoWidth: " + videoWidth + ", videoHeight: " + videoHeight);
                    mOnVideoStreamChangedListener.onScreenRotation(this, rotation);
                }
                if (mOnVideoStreamChangedListener != null) {
                    mOnVideoStreamChangedListener.onVideoStreamChanged(this, videoWidth, videoHeight, isDecodeTypeChanged);
                }
                return;
            }
        } else {
            errMsg = "id:" + mId + ", onVideoStreamChanged, videoWidth(" + videoWidth + ") or videoHeight("
                    + videoHeight + ") invalid";
        }
        SWLog.info(TAG, errMsg);
    }

    /**
     * Builds an AAC format for rates from 8000 to 96000 and one or two channels; anything else is
     * logged and ignored. A rate inside that range but missing from SAMPLING_FREQ, such as 50000,
     * falls back to index 4.
     */
    public void nativeOnAudioStreamChanged(int audioFormat, int profile, int samplingRate, int channels) {
        if (samplingRate >= 8000 && samplingRate <= 96000 && channels > 0 && channels <= 2) {
            int freqIndex = 4;
            for (int i = 0; i < SAMPLING_FREQ.length; i++) {
                if (SAMPLING_FREQ[i] == samplingRate) {
                    freqIndex = i;
                    break;
                }
            }
            // AAC AudioSpecificConfig
            byte[] csd = {(byte) (profile + 1 << 3 | freqIndex >> 1), (byte) ((byte) (freqIndex << 7 & 0x80) | channels << 3)};
            ArrayList<byte[]> initData = new ArrayList<>(1);
            initData.add(csd);
            setAudioFormat(Format.createAudioSampleFormat(MIMETYPE_AUDIO_AAC, channels, samplingRate, profile, initData));
            if (mOnAudioStreamChangedListener != null) {
                mOnAudioStreamChangedListener.onAudioStreamChanged(this);
            }
            return;
        }
        SWLog.info(TAG, "id:" + mId + ", onAudioStreamChanged, sampleRate(" + samplingRate + ") or channelCount("
                + channels + ") invalid");
    }

    public void onGameScreenshotsNative(byte[] fileName, byte[] data) {
        try {
            if (mListener != null) {
                // The file name bytes are decoded with the platform default charset.
                mListener.onGameScreenshots(new String(fileName), data);
            }
        } catch (Exception e) {
            SWLog.logException(TAG, e);
        }
    }

    @Override
    public void handleDisconnect(int errCode, String errMsg) {
        boolean errCodeNotify = true;
        if (internalListener != null) {
            errCodeNotify = internalListener.errCodeNotify(errCode);
        }
        isErrCodeReport = errCodeNotify;
        try {
            if (mListener != null && errCodeNotify) {
                mListener.onDisconnected(false, errCode, errMsg);
            }
        } catch (Exception e) {
            SWLog.logException(TAG, e);
        }
    }

    @Override
    public void onReconnecting(int count, int errCode) {
        try {
            if (mListener != null) {
                mListener.onReconnecting(count, errCode);
            }
        } catch (Exception e) {
            SWLog.logException(TAG, e);
        }
    }

    /**
     * Takes timeouts in seconds and, if either is positive, builds mTimeOutHandler on
     * mHandlerThread and queues CREATE_NO_OPS_TIMEOUT. The timers are created but not started; the
     * first RESET message from resetTime starts one. All messages share one queue, so a resetTime
     * issued after this call finds the timers already built. A reset issued before it is dropped,
     * because the handler does not exist yet.
     */
    @Override
    public void setNoOpsTimeOut(long foreGroundTimeOut, long backgroundTimeOut) {
        mForeGroundTimeOut = foreGroundTimeOut * 1000L;
        mBackgroundTimeOut = backgroundTimeOut * 1000L;
        SWLog.info(14, "setNoOpsTimeOut mForeGroundTimeOut: " + mForeGroundTimeOut
                + ", mBackgroundTimeOut: mBackgroundTimeOut" + mBackgroundTimeOut);
        if (mForeGroundTimeOut > 0L || mBackgroundTimeOut > 0L) {
            mTimeOutHandler = new Handler(mHandlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    SWLog.info(14, "msg.what: " + msg.what + ", msg.obj： " + msg.obj
                            + ", mForeGroundCountDownTimer: " + mForeGroundCountDownTimer
                            + ", mBackgroundCountDownTimer: " + mBackgroundCountDownTimer);
                    // Only positive timeouts get a timer; a zero timeout leaves its field as it
                    // was.
                    if (msg.what == CREATE_NO_OPS_TIMEOUT) {
                        if (mForeGroundTimeOut > 0L) {
                            mForeGroundCountDownTimer = new MyCountDownTimer(2, mForeGroundTimeOut, COUNT_DOWN_INTERVAL);
                        }
                        if (mBackgroundTimeOut > 0L) {
                            mBackgroundCountDownTimer = new MyCountDownTimer(1, mBackgroundTimeOut, COUNT_DOWN_INTERVAL);
                        }
                    } else if (msg.what == RESET_NO_OPS_TIMEOUT) {
                        Boolean isResume = (Boolean) msg.obj;
                        try {
                            // Resume restarts the foreground countdown from its full length and
                            // cancels the background one; pause does the reverse. After any reset,
                            // at most one timer is running.
                            if (isResume) {
                                if (mForeGroundCountDownTimer != null) {
                                    mForeGroundCountDownTimer.cancel();
                                    mForeGroundCountDownTimer.start();
                                }
                                if (mBackgroundCountDownTimer != null) {
                                    mBackgroundCountDownTimer.cancel();
                                }
                            } else {
                                if (mForeGroundCountDownTimer != null) {
                                    mForeGroundCountDownTimer.cancel();
                                }
                                if (mBackgroundCountDownTimer != null) {
                                    mBackgroundCountDownTimer.cancel();
                                    mBackgroundCountDownTimer.start();
                                }
                            }
                        } catch (Exception e) {
                            SWLog.logException(TAG, e);
                        }
                    }
                }
            };
            if (mTimeOutHandler != null) {
                mTimeOutHandler.sendEmptyMessage(CREATE_NO_OPS_TIMEOUT);
            }
        }
    }

    /**
     * Only queues the request, so the timers are touched on the handler thread. Without a timeout
     * handler the call does nothing.
     */
    @Override
    public void resetTime(boolean isResume) {
        SWLog.info(14, "resetTime isResume: " + isResume + ", mTimeOutHandler: " + mTimeOutHandler);
        try {
            if (mTimeOutHandler != null) {
                Message message = mTimeOutHandler.obtainMessage();
                message.what = RESET_NO_OPS_TIMEOUT;
                message.obj = isResume;
                mTimeOutHandler.sendMessage(message);
            }
        } catch (Exception e) {
            SWLog.logException(TAG, e);
        }
    }

    /**
     * Sends a press, then a release, and returns only the release result; the press result is
     * discarded. Each sendKeyEvent call also resets the foreground timer.
     */
    @Override
    public int requestHome() {
        sendKeyEvent(1, KEY_HOME);
        return sendKeyEvent(2, KEY_HOME);
    }

    @Override
    public int requestBack() {
        sendKeyEvent(1, KEY_BACK);
        return sendKeyEvent(2, KEY_BACK);
    }

    @Override
    public int requestMenu() {
        sendKeyEvent(1, KEY_MENU);
        return sendKeyEvent(2, KEY_MENU);
    }

    @Override
    public void onKeyDown(int keyCode) {
        sendKeyEvent(1, keyCode);
    }

    @Override
    public void onKeyUp(int keyCode) {
        sendKeyEvent(2, keyCode);
    }

    public void setInstanceType(int instanceType) {
        synchronized (lock) {
            nativeSetInstanceType(instanceType);
        }
    }

    @Override
    public int requestReconnect() {
        SWLog.info("MCI", "requestReconnect!");
        synchronized (lock) {
            return nativeRequestReconnect();
        }
    }

    /**
     * Updates the base class first, then the native side under the lock.
     */
    @Override
    public void setId(int instanceId) {
        super.setId(instanceId);
        synchronized (lock) {
            nativeSetId(instanceId);
        }
    }

    /**
     * Records the control address as "ip:port" for network checks and the connection details for
     * statistics, then hands the values to native. setPlayParams treats a nonzero return as an
     * error.
     */
    public int setLoginParams(String controlIp, int controlPort, int userId, String token, String padCode, int retries) {
        synchronized (lock) {
            if (swNetworkCheck != null) {
                swNetworkCheck.setControlUrl(controlIp + ":" + controlPort);
            }
            // 连接参数统计
            LogBean.setConnectInfo(padCode, token, controlIp, controlPort, userId, retries);
            return nativeSetLoginParams(controlIp, controlPort, userId, token, padCode, retries);
        }
    }

    /**
     * In the nAudio argument, playAudio maps to 3 and no audio maps to 1.
     */
    public int setPlayParams(String packageName, int type, int width, int height, int maxFPS, int minFPS, int bitrate,
                             int gop, int videoLevel, int videoQuality, boolean playAudio, int apiLevel, int liveType) {
        synchronized (lock) {
            int nAudio = 1;
            if (playAudio) {
                nAudio = 3;
            }
            Log.d(TAG, "setPlayParams resolutionLevel : " + videoLevel + ", videoQuality : " + videoQuality);
            return nativeSetPlayParams(packageName, type, width, height, maxFPS, minFPS, bitrate, gop, videoLevel,
                    videoQuality, nAudio, apiLevel, liveType);
        }
    }

    /**
     * Resolves the connection and video settings from playInfo and sends them in order: login
     * parameters, play parameters, video levels and, in gateway mode, the gateway control address.
     * Returns -1 for a null playInfo or missing commonStates, playInfo's own nonzero result code,
     * or the login result if that fails; otherwise it returns the play-parameter result. mApiLevel
     * is assigned before the commonStates check, so a call that fails there still changes it.
     */
    public int setPlayParams(SWPlayInfo playInfo, String packageName, int apiLevel, int liveType,
                             SWPlayInfo.VideoLevel forceLevel) {
        if (null == playInfo) {
            SWLog.error("MCI", "SWPlayInfo is null");
            return -1;
        } else {
            if (playInfo.getResultCode() != 0) {
                return playInfo.getResultCode();
            }
        }
        mApiLevel = apiLevel;
        if (null == swNetworkCheck) {
            // The network check is static, so only the first instance to get here creates it,
            // using that instance's status info.
            if (null != commonStates) {
                swNetworkCheck = new SWNetworkCheck(commonStates.statusInfo);
            } else {
                SWLog.error("MCI", "commonStates is null");
                return -1;
            }
        }
        try {
            swNetworkCheck.setPadCode(playInfo.getPadCode());
            swNetworkCheck.setUserId(String.valueOf(playInfo.getUserId()));
            swNetworkCheck.setToken(playInfo.getSessionId());
            swNetworkCheck.setTraceServer(playInfo.getTraceServer());
        } catch (Exception e) {
            SWLog.logException(TAG, e);
        }
        controlIp = playInfo.getControlIp();
        controlPort = playInfo.getControlPort();
        // 默认tcp协议
        mProtocolType = "tcp";
        /* 设置内层链路的协议类型 */
        SelectPlayInfo selectPlayInfo = ControlLineUtil.getCurrentLineControlInfo(playInfo);
        // The selected line, when present, overrides the control address and protocol taken from
        // playInfo.
        if (null != selectPlayInfo) {
            // 设置内层控制信息
            controlIp = selectPlayInfo.getControlIp();
            controlPort = selectPlayInfo.getControlPort();
            mProtocolType = selectPlayInfo.getProtocolType();
        }
        // p2p keeps the selected address but switches to api level 3; gw replaces the address with
        // the webrtc gateway and uses level 4. In both cases liveType becomes 1 without websocket
        // and 0 with it, whatever the argument was.
        if ("p2p".equals(playInfo.getWebrtcMode())) {
            liveType = !mUseWs ? 1 : 0;
            mApiLevel = 3;
        } else if ("gw".equals(playInfo.getWebrtcMode())) {
            controlIp = playInfo.getWebRtcGatewayIp();
            controlPort = playInfo.getWebRtcGatewayPort();
            liveType = !mUseWs ? 1 : 0;
            mApiLevel = 4;
            mProtocolType = "gw";
        }

        LogBean.setProtocolType(this.mProtocolType);
        int retries = 0;
        if (commonStates != null) {
            retries = commonStates.retries;
        }
        int loginRet = setLoginParams(controlIp, controlPort, playInfo.getUserId(),
                playInfo.getSessionId(), playInfo.getPadCode(), retries);
        if (loginRet != 0) {
            return loginRet;
        }

        int width = playInfo.getWidth();
        int height = playInfo.getHeight();
        int bitrate = playInfo.getBitrate();
        int resLevel = playInfo.getResolutionLevel();
        int codecType = playInfo.getEncodeType();
        int maxFPS = playInfo.getMaxFPS();
        int minFPS = playInfo.getMinFPS();
        int gop = playInfo.getGop();
        String padCode = playInfo.getPadCode();
        int videoQuality = playInfo.getVideoQuality();
        boolean playAudio = (playInfo.getPlayAudio() == 1 ? true : false);
        SWPlayInfo.VideoLevel videoLevels[] = playInfo.getVideoLevels();
        // The first video level, if present, overrides width, height and bitrate from playInfo.
        if (null != videoLevels && videoLevels.length > 0 && null != videoLevels[0]) {
            width = videoLevels[0].width;
            height = videoLevels[0].height;
            bitrate = videoLevels[0].bitrate;
        }

        // A forced level replaces every video setting only when default levels are not allowed;
        // verifyWidthHeight below still clamps the result.
        if (!CommonUtils.isAllowDefaultVideoLevels() && forceLevel != null) {
            codecType = forceLevel.encodeType;
            width = forceLevel.width;
            height = forceLevel.height;
            maxFPS = forceLevel.maxFps;
            minFPS = forceLevel.minFps;
            bitrate = forceLevel.bitrate;
            gop = forceLevel.gop;
        }
        int[] newWH = verifyWidthHeight(codecType, width, height);
        if (newWH != null && newWH.length == 2) {
            width = newWH[0];
            height = newWH[1];
        }

        // 视频参数统计
        LogBean.setWidth(width);
        LogBean.setHeight(height);
        LogBean.setFps(maxFPS);
        LogBean.setBitrate(bitrate);

        if (baseInfo != null) {
            // baseInfo is rebound to sdkTrackingData.baseInfo only if it was already set.
            // Start-of-session fields are filled only when still empty or not positive.
            baseInfo = sdkTrackingData.baseInfo;
            baseInfo.packageName = packageName;
            baseInfo.padCode = padCode;
            if (baseInfo.cloudEncodeType <= 0L) {
                baseInfo.cloudEncodeType = codecType;
            }
            String startResolution = width + "x" + height;
            if (TextUtils.isEmpty(baseInfo.startResolution)) {
                baseInfo.startResolution = startResolution;
            }
            if (baseInfo.startFps <= 0) {
                baseInfo.startFps = maxFPS;
            }

            if (baseInfo.startBitrate <= 0) {
                baseInfo.startBitrate = bitrate;
            }
            baseInfo.sessionId = playInfo.getSessionId();
            // 统计streamingProtocol
            String streamingProtocol = mProtocolType;
            if (TextUtils.isEmpty(baseInfo.streamingProtocol)) {
                baseInfo.streamingProtocol = streamingProtocol;
            }
        }

        // The resolution level comes from playInfo even when a forced level supplied the other
        // values.
        int ret = setPlayParams(packageName, codecType, width, height, maxFPS, minFPS,
                bitrate, gop, resLevel, videoQuality, playAudio, mApiLevel, liveType);
        // The return value is ignored. setVideoLevels overwrites the delays of every non-null
        // level with 150 and 100.
        setVideoLevels(playInfo.getVideoLevels());

        if (mApiLevel == 4) {
            setGateWayControlInfo(playInfo.getWebRtcControlIp(), playInfo.getWebRtcControlPort());
        }

        return ret;
    }

    /**
     * check是否需要进行分辨率拉伸
     */
    private int[] verifyWidthHeight(int type, int width, int height) {
        // Scales width and height down to the CommonUtils limits for type 2 (the h264 limits) and
        // type 10 (the h265 limits). A zero limit, a size within the limits or any other type
        // leaves the size unchanged. Portrait fits the height first: 1440x2560 with limits
        // 1080x1920 gives 1080x1920. If the width still exceeds its limit, the width is fitted
        // instead: 1000x1300 with 720x1280 gives 720x936. The result is never null, and any change
        // uploads code 20007.
        SWLog.debug(TAG, "verifyWidthHeight: type = " + type + " width = " + width + ", height = " + height);
        int newWidth = width;
        int newHeight = height;
        int[] wh = {width, height};
        if (type == 2) {
            if (CommonUtils.h264MaxWidth != 0 && CommonUtils.h264MaxHeight != 0 && (width > CommonUtils.h264MaxWidth || height > CommonUtils.h264MaxHeight)) {
                // 进行分辨率拉伸
                if (width < height) {
                    // 竖屏
                    newWidth = width * CommonUtils.h264MaxHeight / height;
                    if (newWidth > CommonUtils.h264MaxWidth) {
                        newWidth = CommonUtils.h264MaxWidth;
                        newHeight = height * CommonUtils.h264MaxWidth / width;
                    } else {
                        newHeight = CommonUtils.h264MaxHeight;
                    }
                } else {
                    // Landscape fits the width: 2560x1440 with a width limit of 1920 gives 1920 x
                    // (1440*1920/2560) = 1920x1080. This branch does not compare the new height
                    // with the height limit.
                    newWidth = CommonUtils.h264MaxWidth;
                    newHeight = height * CommonUtils.h264MaxWidth / width;
                }
                wh[0] = newWidth;
                wh[1] = newHeight;
            }
        } else if (type == 10) {
            if (CommonUtils.h265MaxWidth != 0 && CommonUtils.h265MaxHeight != 0 && (width > CommonUtils.h265MaxWidth || height > CommonUtils.h265MaxHeight)) {
                // 进行分辨率拉伸
                if (width < height) {
                    // 竖屏
                    newWidth = width * CommonUtils.h265MaxHeight / height;
                    if (newWidth > CommonUtils.h265MaxWidth) {
                        newWidth = CommonUtils.h265MaxWidth;
                        newHeight = height * CommonUtils.h265MaxWidth / width;
                    } else {
                        newHeight = CommonUtils.h265MaxHeight;
                    }
                } else {
                    newWidth = CommonUtils.h265MaxWidth;
                    newHeight = height * CommonUtils.h265MaxWidth / width;
                }
                wh[0] = newWidth;
                wh[1] = newHeight;
            }
        }

        SWLog.debug(TAG, "verifyWidthHeight after: width = " + wh[0] + ", height = " + wh[1]);
        // 视频分辨率自适应上报
        if (width != newWidth || height != newHeight) {
            StatisticsHelper.upErrLog(20007);
        }
        return wh;
    }

    /**
     * Packs each non-null level as 11 native-order ints (44 bytes) and passes the array together
     * with the number of packed levels. The buffer is sized for every entry, so with nulls its
     * tail stays zero; 4 levels with one null give a 176-byte array and validLen 3. Returns -1 for
     * a null array. It also writes maxDelay 150 and minDelay 100 into the caller's level objects.
     */
    @Override
    public int setVideoLevels(SWPlayInfo.VideoLevel[] videoLevels) {
        synchronized (lock) {
            if (videoLevels != null) {
                ByteBuffer byteBuffer = ByteBuffer.allocate(videoLevels.length * 11 * 4);
                int validLen = 0;
                byteBuffer.order(ByteOrder.nativeOrder());
                for (SWPlayInfo.VideoLevel videoLevel : videoLevels) {
                    if (videoLevel != null) {
                        videoLevel.maxDelay = 150;
                        videoLevel.minDelay = 100;
                        byteBuffer.putInt(videoLevel.getEncodeType());
                        byteBuffer.putInt(videoLevel.getWidth());
                        byteBuffer.putInt(videoLevel.getHeight());
                        byteBuffer.putInt(videoLevel.getMaxFps());
                        byteBuffer.putInt(videoLevel.getMinFps());
                        byteBuffer.putInt(videoLevel.getBitrate());
                        byteBuffer.putInt(videoLevel.getGop());
                        byteBuffer.putInt(videoLevel.getResolutionLevel());
                        byteBuffer.putInt(videoLevel.getVideoQuality());
                        byteBuffer.putInt(videoLevel.getMaxDelay());
                        byteBuffer.putInt(videoLevel.minDelay);
                        validLen++;
                    }
                }
                return nativeSetVideoLevels(byteBuffer.array(), validLen);
            }
            return -1;
        }
    }

    @Override
    public int setVideoLevel(int videoLevel) {
        synchronized (lock) {
            return nativeSetVideoLevel(videoLevel);
        }
    }

    /**
     * Applies the same clamping as setPlayParams before sending, so native receives the adjusted
     * size and LogBean records it.
     */
    @Override
    public int setVideoLevel(int type, int resolutionLevel, int width, int height, int maxFPS, int bitrate,
                             int gop) {
        synchronized (lock) {
            LogBean.setBitrate(bitrate);
            LogBean.setFps(gop);
            LogBean.setCurrentVideoLevel(maxFPS);
            int newWidth = width;
            int newHeight = height;
            int[] newWH = verifyWidthHeight(type, width, height);
            if (newWH != null && newWH.length == 2) {
                newWidth = newWH[0];
                newHeight = newWH[1];
            }
            LogBean.setWidth(newWidth);
            LogBean.setHeight(newHeight);
            return nativeSetVideoLevel2(type, resolutionLevel, newWidth, newHeight, maxFPS, bitrate, gop);
        }
    }

    @Override
    public int setNavBarState(int needNavBar) {
        synchronized (lock) {
            return nativeSetNavBarState(needNavBar);
        }
    }

    @Override
    public int getVideoLevel() {
        synchronized (lock) {
            return nativeGetVideoLevel();
        }
    }

    @Override
    public int aAVTransReq(int count) {
        synchronized (lock) {
            return nativeAVTransReq(count);
        }
    }

    @Override
    public int setSessionId(String sessionId) {
        synchronized (lock) {
            return nativeSetSessionId(sessionId);
        }
    }

    @Override
    public void setFixedResolution(boolean fixed) {
        synchronized (lock) {
            nativeSetFixedResolution(fixed);
        }
    }

    @Override
    public void setReconnectable(boolean reconnectable) {
        synchronized (lock) {
            nativeSetReconnectable(reconnectable);
        }
    }

    public void setBusinessType(int businessType) {
        synchronized (lock) {
            this.mBusinessType = businessType;
            nativeSetBusinessType(businessType);
        }
    }

    public void setAutoControlVideoQuality(int autoControlType) {
        synchronized (lock) {
            nativeSetAutoControlVideoQuality(autoControlType);
        }
    }

    @Override
    public void saveVideo(String file) {
        synchronized (lock) {
            nativeSaveVideo(file);
        }
    }

    @Override
    public void setDiscardVideoFrameNum(int discardVideoFrameNum) {
        synchronized (lock) {
            nativeSetDiscardVideoFrameNum(discardVideoFrameNum);
        }
    }

    /**
     * Returns 0 without calling any native code.
     */
    @Override
    public int recordVideo(String file) {
        return 0;
    }

    public void setControlBitrate(int bitrate) {
        synchronized (lock) {
            nativeSetControlBitrate(bitrate);
        }
    }

    public void saveAudio(String file) {
        synchronized (lock) {
            nativeSaveAudio(file);
        }
    }

    public void saveAV(String file) {
        synchronized (lock) {
            nativeSaveAV(file);
        }
    }

    @Override
    public int getAudioFrameCount() {
        synchronized (lock) {
            return nativeGetAudioFrameCount();
        }
    }

    @Override
    public int getVideoFrameCount() {
        synchronized (lock) {
            return nativeGetVideoFrameCount();
        }
    }

    @Override
    public void requestTimeStamp(boolean shouldShowTimeStamp, boolean canReportTime) {
        synchronized (lock) {
            nativeRequestTimeStamp(shouldShowTimeStamp, canReportTime);
        }
    }

    @Override
    public void setExtraData(int key, String data) {
        synchronized (lock) {
            nativeSetExtraData(key, data);
        }
    }

    @Override
    public void setGateWayControlInfo(String newGateWayControlIp, int newGateWayControlPort) {
        synchronized (lock) {
            nativeSetGateWayControlInfo(newGateWayControlIp, newGateWayControlPort);
        }
    }

    /**
     * swNetworkCheck is static, so releasing any instance releases the check shared by all. The
     * listener is cleared before the native release, so callbacks arriving afterwards find it
     * null.
     */
    @Override
    public void release() {
        super.release();
        if (swNetworkCheck != null) {
            swNetworkCheck.release();
            swNetworkCheck = null;
        }
        mListener = null;

        synchronized (lock) {
            nativeRelease();
        }
    }

    /**
     * Clears reconnect statistics and queues a foreground timer reset, which does nothing if
     * setNoOpsTimeOut has not run. It then marks the source started and clears isErrCodeReport so
     * the next disconnect can be reported, and finally starts native under the lock.
     */
    @Override
    public int start() {
        synchronized (lock) {
            clearReconnectInfo();
            // 重置计时器
            resetTime(true);
            started = true;
            isErrCodeReport = false;
            return nativeStart();
        }
    }

    /**
     * Returns -3 without any native call if start has not run or stop has run since; otherwise
     * stops and restarts native and returns the start result.
     */
    @Override
    public int reStart() {
        synchronized (lock) {
            int ret = -3;
            if (started) {
                started = true;
                nativeStop();
                ret = nativeStart();
            }
            return ret;
        }
    }

    /**
     * Tears down in order: the main and timeout handlers are emptied and cleared, native stops,
     * the timers are cancelled, then the event handler is cleared and the thread quits after
     * finishing already-queued work. With mEventHandler null, postEventFromNative and sendMessage
     * drop events.
     */
    @Override
    public void stop() {
        synchronized (lock) {
            started = false;
            // Logs the caller's stack through an exception that is created but never thrown, so
            // each stop can be traced.
            SWLog.logException("hard decode stop stack: ", new Exception("stop track"));
            if (mMainHandler != null) {
                mMainHandler.removeCallbacksAndMessages(null);
                mMainHandler = null;
            }
            // 移除定时器回调，以及倒计时的handler的消息队列
            if (mTimeOutHandler != null) {
                mTimeOutHandler.removeCallbacksAndMessages(null);
                mTimeOutHandler = null;
            }
            nativeStop();
            // 清除定时器
            if (mBackgroundCountDownTimer != null) {
                mBackgroundCountDownTimer.cancel();
                mBackgroundCountDownTimer = null;
            }

            if (mForeGroundCountDownTimer != null) {
                mForeGroundCountDownTimer.cancel();
                mForeGroundCountDownTimer = null;
            }
            // 释放所有事件
            if (mEventHandler != null) {
                mEventHandler.removeCallbacksAndMessages(null);
                mEventHandler = null;
            }

            if (mHandlerThread != null) {
                mHandlerThread.quitSafely();
                mHandlerThread = null;
            }
        }
    }

    /**
     * Sensor readings go straight to native under the lock. Unlike touch, key and controller
     * input, they are sent even while commonStates is disabled.
     */
    @Override
    public int sendInputAccelerometer(float x, float y, float z) {
        synchronized (lock) {
            return nativeSendInputAccelerometer(x, y, z);
        }
    }

    @Override
    public int sendInputGravity(float x, float y, float z) {
        synchronized (lock) {
            return nativeSendInputGravity(x, y, z);
        }
    }

    @Override
    public int sendInputGyro(float x, float y, float z) {
        synchronized (lock) {
            return nativeSendInputGyro(x, y, z);
        }
    }

    @Override
    public int sendInputLight(float l) {
        synchronized (lock) {
            return nativeSendInputLight(l);
        }
    }

    @Override
    public int sendInputMagnetometer(float x, float y, float z) {
        synchronized (lock) {
            return nativeSendInputMagnetometer(x, y, z);
        }
    }

    @Override
    public int sendInputPressure(float pressure) {
        synchronized (lock) {
            return nativeSendInputPressure(pressure);
        }
    }

    @Override
    public int sendKeyboardType(int type) {
        synchronized (lock) {
            return nativeSendKeyboardSwitch(type);
        }
    }

    @Override
    public int sendInputTemperature(float temperature) {
        synchronized (lock) {
            return nativeSendInputTemperature(temperature);
        }
    }

    @Override
    public int sendInputProximity(float proximity) {
        synchronized (lock) {
            return nativeSendInputProximity(proximity);
        }
    }

    @Override
    public int sendInputString(byte[] data) {
        synchronized (lock) {
            return nativeSendInputString(data);
        }
    }

    @Override
    public int copyToRemote(byte[] data, boolean should) {
        synchronized (lock) {
            return nativeCopyToRemote(data, should);
        }
    }

    @Override
    public int sendControlGrant(boolean grant) {
        synchronized (lock) {
            return nativeSendControlGrant(grant);
        }
    }

    /**
     * Console模拟器输入游戏控制器事件。
     */
    @Override
    public int sendInputGameController(int type, int id, int keyCode, int status, int offset0, int offset1, int offset2, int rotation0, int rotation1) {
        // Returns -5 without sending while commonStates exists and is disabled; a null
        // commonStates allows sending.
        if (commonStates == null||commonStates.enabled) {
            synchronized (lock) {
                return nativeSendInputGameController(type, id, keyCode, status, offset0, offset1, offset2, rotation0, rotation1);
            }
        } else {
            return -5;
        }
    }

    @Override
    public int sendInputLocation(float altitude, float speed, float bearing, float accuracyHorizontal,
                                 float longitude, float latitude, float time, float elapsedRealtimeNano,
                                 String provider) {
        synchronized (lock) {
            return nativeSendInputLocation(altitude, speed, bearing, accuracyHorizontal, longitude, latitude,
                    time, elapsedRealtimeNano, provider);
        }
    }

    @Override
    public int sendInputAltimeter(float altitude, float altitudeAccuracy) {
        synchronized (lock) {
            return nativeSendInputAltimeter(altitude, altitudeAccuracy);
        }
    }

    @Override
    public int sendInputCompass(float x, float y, float z) {
        synchronized (lock) {
            return nativeSendInputCompass(x, y, z);
        }
    }

    @Override
    public int sendInputStepCount(float stepNum) {
        synchronized (lock) {
            return nativeSendInputStepCount(stepNum);
        }
    }

    @Override
    public int sendInputStepDetector(float detected) {
        synchronized (lock) {
            return nativeSendInputStepDetector(detected);
        }
    }

    public int setRemoteKeyboardActive(int activeType) {
        DebugLog.log("local_keyboard", "setRemoteKeyboardActive active:" + activeType);
        synchronized (lock) {
            return nativeSetActiveKeyboard(activeType);
        }
    }

    /**
     * Uses the same native call as aAVTransReq, passing state as the request type.
     */
    @Override
    public int screenCast(int state) {
        synchronized (lock) {
            return nativeAVTransReq(state);
        }
    }

    @Override
    public int screenSharing(int state) {
        synchronized (lock) {
            return nativeScreenSharing(state);
        }
    }

    /**
     * The handler thread is started before EventHandler is built on its looper, since the looper
     * exists only once the thread runs. MainHandler binds to the main looper. nativeSetup runs
     * last, under the lock, after the listener is set.
     */
    public SWDataSource(int sdkInstanceId, SWDataSourceListener dataSourceListener) {
        mHandlerThread = new HandlerThread("SWDataSourceHandlerThread");
        mHandlerThread.start();
        mEventHandler = new EventHandler(this, mHandlerThread.getLooper());
        Looper looper = Looper.getMainLooper();
        if (looper != null) {
            mMainHandler = new MainHandler(looper);
        }
        mListener = dataSourceListener;
        synchronized (lock) {
            nativeSetup(sdkInstanceId);
        }
    }

    /**
     * Resets the static reconnect statistics; start calls it, and so does every PLAY_ONCONNECTED
     * event.
     */
    public static void clearReconnectInfo() {
        LogBean.setReConnectCount(0);
        LogBean.setReconnectResult(0);
        LogBean.setReconnectStartTime(0L);
        LogBean.setReconnectSuccessTime(0L);
        LogBean.setReconnectFailTime(0L);
    }

    /**
     * Builds a new array on each call, so callers may change the entries, as setVideoLevels does
     * with the delays, without affecting later calls.
     */
    public static SWPlayInfo.VideoLevel[] getDefaultVideoLevels() {
        return new SWPlayInfo.VideoLevel[]{new SWPlayInfo.VideoLevel(2, 720, 1280, 20, 15, 4096, 80, 1),
                new SWPlayInfo.VideoLevel(2, 576, 1024, 20, 15, 2048, 80, 2),
                new SWPlayInfo.VideoLevel(2, 432, 768, 15, 10, 1024, 80, 3),
                new SWPlayInfo.VideoLevel(2, 288, 512, 15, 10, 512, 80, 4)};
    }

    /**
     * Acts only when at least one attempt has been counted: it stamps the success or failure time
     * with the matching result and uploads "reconnectInfo".
     */
    public static void statisticsReconnectInfo(boolean success) {
        if (LogBean.getReConnectCount() > 0) {
            long nowTime = System.currentTimeMillis();
            if (success) {
                LogBean.setReconnectSuccessTime(nowTime);
                LogBean.setReconnectResult(1);
            } else {
                LogBean.setReconnectFailTime(nowTime);
                LogBean.setReconnectResult(0);
            }
            StatisticsHelper.upStatInfo("reconnectInfo");
        }
    }

    /**
     * true routes the message to MainHandler on the main thread and false to EventHandler on the
     * handler thread; either way the message is dropped when that handler is null, for example
     * after stop.
     */
    public void sendMessage(boolean createWebrtcClient, Message msg) {
        if (createWebrtcClient) {
            if (mMainHandler != null) {
                mMainHandler.sendMessage(msg);
            }
        } else {
            if (mEventHandler != null) {
                mEventHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Removes pending messages with that code from the handler chosen the same way as in
     * sendMessage; it does nothing when that handler is null.
     */
    public void removeMessage(boolean createWebrtcClient, int msg) {
        if (createWebrtcClient) {
            if (mMainHandler != null) {
                mMainHandler.removeMessages(msg);
            }
        } else {
            if (mEventHandler != null) {
                mEventHandler.removeMessages(msg);
            }
        }
    }

    /**
     * Delayed variant of sendMessage with the same routing and the same drop when the handler is
     * null.
     */
    public void sendMessageDelayed(boolean createWebrtcClient, Message msg, long delay) {
        if (createWebrtcClient) {
            if (mMainHandler != null) {
                mMainHandler.sendMessageDelayed(msg, delay);
            }
        } else {
            if (mEventHandler != null) {
                mEventHandler.sendMessageDelayed(msg, delay);
            }
        }
    }

    /**
     * sdk传递信息
     */
    public void sendSdkInformation() {
        // Builds a JSON description of the SDK, client and evaluation settings, and sends it only
        // when CommonUtils.enableKeyBoardSwitch is set. evaData starts at 1 when paused and 0
        // otherwise, and a rule result other than -1 replaces it. The same value switches
        // evaluation logging and timing through static fields of AndroidVideoDecoder and
        // VideoDecoder2, so it applies to every decoder. On a JSON error the remaining fields are
        // skipped, but the partial object is still sent.
        JSONObject jso = new JSONObject();
        try {
            jso.put("sdkVersion", LogBean.getSdkVersion1());
            jso.put("sdkPlatform", 1);
            jso.put("playMode",0);
            JSONObject jphone = LogBean.getPhoneInfo();
            if (null != jphone) {
                jso.put("clientInfo", jphone.toString());
            }
            int evaData = 0;
            if (commonStates != null && commonStates.paused) {
                evaData = 1;
            }

            try {
                int rulerData = ControlRuleUtil.parseEvaDataRule(mSwPlayInfo);
                if (rulerData != -1) {
                    evaData = rulerData;
                }
                if (mSwPlayInfo != null && mSwPlayInfo.androidRuleBean != null) {
                    jso.put("ruleList", mSwPlayInfo.androidRuleBean.getRuleInfo());
                }
            } catch (Exception e) {
                SWLog.logException(TAG, e);
            }
            if (evaData == 1) {
                AndroidVideoDecoder.sAllowPrintEvaLog = true;
                VideoDecoder2.timingEnabled = true;
            } else {
                AndroidVideoDecoder.sAllowPrintEvaLog = false;
                VideoDecoder2.timingEnabled = false;
            }
            jso.put("evaData", evaData);
            jso.put("connectMode", mProtocolType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String sdkInformation = jso.toString();
        if (!TextUtils.isEmpty(sdkInformation)) {
            synchronized (lock) {
                // 发送信息
                if (CommonUtils.enableKeyBoardSwitch) {
                    nativeSendSdkInformation(sdkInformation);
                }
            }
        }

    }

    /**
     * Sends an empty input of eight zero bytes, which keeps the session alive.
     */
    @Override
    public int keepLive() {
        synchronized (lock) {
            return nativeSendInputEmpty(new byte[8]);
        }
    }

    /**
     * Drops the event silently, with no return code, while commonStates exists and is disabled.
     */
    public void sendTouchEvent(final int eventAction, final int pointerCount, final int[] x, final int[] y, final float[] force) {
        if (commonStates == null||commonStates.enabled) {
            synchronized (lock) {
                nativeSendTouchEvent(eventAction, pointerCount, x, y, force);
            }
        }
    }

    /**
     * Every accepted key also resets the foreground timer. Returns -5 when input is disabled,
     * otherwise the native result.
     */
    @Override
    public int sendKeyEvent(int action, int keyCode) {
        if (commonStates == null||commonStates.enabled) {
            synchronized (lock) {
                SWLog.info(TAG, "action : " + action + ", scanCode : " + keyCode);
                resetTime(true);
                return nativeSendKeyEvent(action, keyCode);
            }
        } else {
            return -5;
        }
    }

    public int getNavBarState() {
        synchronized (lock) {
            return nativeGetNavBarState();
        }
    }

    @Override
    public int currentControlMode() {
        synchronized (lock) {
            return nativeCurrentControlMode();
        }
    }

    @Override
    public void collectDecodeTime(int time) {
        synchronized (lock) {
            nativeCollectDecodeTime(time);
        }
    }

    @Override
    public void collectVideoRenderer() {
        synchronized (lock) {
            nativeCollectVideoRenderer();
        }
    }

    /**
     * 透传消息分发
     */
    public int sendTransparentMsgReq(int type, String payload, String extra, int encryptType) {
        // Sends the payload encoded with encryptType only if that type is in the negotiated
        // supportEncryptList, and otherwise returns -2. The list is empty from the local shake
        // request until the peer answers, so every call in that window fails.
        boolean isExist = false;
        for (Integer eType : supportEncryptList) {
            if (eType == encryptType) {
                isExist = true;
            }
        }
        if (isExist) {
            synchronized (lock) {
                return nativeSendTransparentMsgEncodedReq(type, Util.encodeMsg(payload, encryptType), extra, encryptType);
            }
        } else {
            /* 不支持该加密 */
            SWLog.error(TAG, "sendTransparentMsgReq encryptType param value " + encryptType
                    + " is not include " + Util.intList2String(supportEncryptList));
            return -2;
        }
    }

    @Override
    public int sendTransparentMsgReq(int msgType, String msg, String languageType) {
        synchronized (lock) {
            return nativeSendTransparentMsgReq(msgType, msg, languageType);
        }
    }

    @Override
    public int sendTransparentMsgReq(int msgType, byte[] msg, String languageType) {
        synchronized (lock) {
            // Base64.DEFAULT inserts a line break after every 76 output characters, so long
            // payloads reach native with embedded newlines.
            String msgStr = Base64.encodeToString(msg, Base64.DEFAULT);
            return nativeSendTransparentMsgReq(msgType, msgStr, languageType);
        }
    }

    @Override
    public int sendTransparentMsgRes(int msgType, int resCode, String msg) {
        synchronized (lock) {
            return nativeSendTransparentMsgRes(msgType, resCode, msg);
        }
    }

    @Override
    public long getRef() {
        return mNativeContext;
    }

    /**
     * Resets the foreground timer for every event, then maps the event to native touch actions.
     * x[0] and y[0] are logged first, so the arrays must not be empty.
     */
    @Override
    public void onTouchEvent(final int action, final int pointerCount, final int[] x,
                             final int[] y, final float[] force, MotionEvent event) {

        // 重置计时器
        resetTime(true);
        SWLog.info(16, "eventAction: " + action + ", x: " + x[0] + ", y: " + y[0]);
        switch (action) {
            case SW_ACTION_DOWN:
            // A secondary pointer going down is sent as a plain down that carries all current
            // pointers.
            case MotionEvent.ACTION_POINTER_DOWN:
                sendTouchEvent(SW_ACTION_DOWN, pointerCount, x, y, force);
                break;
            case SW_ACTION_MOVE:
                sendTouchEvent(SW_ACTION_MOVE, pointerCount, x, y, force);
                break;
            case SW_ACTION_UP:
            case SW_ACTION_CANCEL:
                // On up or cancel, every pointer's coordinates and force become -1 and the event
                // is sent as an up.
                Arrays.fill(x, 0, pointerCount, -1);
                Arrays.fill(y, 0, pointerCount, -1);
                Arrays.fill(force, 0, pointerCount, -1);
                sendTouchEvent(SW_ACTION_UP, pointerCount, x, y, force);
                break;
            case MotionEvent.ACTION_HOVER_MOVE:
                // Hover moves are sent only in mouse mode, as a game-controller event that carries
                // the first pointer's position as offsets.
                if (Util.isUseMouse()) {
                    synchronized (lock) {
                        SWLog.info(16, "mouse move x: " + x[0] + ", y: " + y[0]);
                        sendInputGameController(0, 0, 22, 0, 0, x[0], y[0], 0, 0);
                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Only business types 0 and 2 forward a secondary pointer's release; other types
                // drop it.
                if ((mBusinessType == 0 ||
                        mBusinessType == 2)) {
                    // 清除事件中的up点的有效性
                    int actionIndex = event.getActionIndex();
                    // The slot is chosen by pointer index, the same way HandlerEvent fills slots.
                    // An index at or past pointerCount leaves all slots unchanged but still sends the up.
                    if (actionIndex >= 0 && actionIndex < pointerCount) {
                        x[actionIndex] = -1;
                        y[actionIndex] = -1;
                        force[actionIndex] = -1;
                    }

                    sendTouchEvent(SW_ACTION_UP, pointerCount, x, y, force);
                }
                break;

            // 鼠标滚轴事件
            case MotionEvent.ACTION_SCROLL:
                // For scroll, the force slots carry step and count, so force needs at least two
                // entries. The pointerCount argument is replaced by 2 for a negative vertical axis
                // value and by 3 otherwise.
                force[0] = Util.getRollerStep();
                force[1] = Util.getRollerNum();
                int index = event.getAxisValue(MotionEvent.AXIS_VSCROLL) < 0.0f ? 2 : 3;
                SWLog.info(16, "ACTION_SCROLL step: " + force[0] + ", num: " + force[1] + ", index: " + index);
                sendTouchEvent(SW_ACTION_ROLLER, index, x, y, force);
                break;
            default:
                break;
        }
    }

    /**
     * Pops the next frame into buffer under the lock, so it waits while any other native call
     * holds the lock.
     */
    @Override
    public int popVideoFrame(DecoderInputBuffer buffer, int faccelerate) {
        synchronized (lock) {
            return nativePopVideoFrame(buffer, faccelerate);
        }
    }

    @Override
    public int popAudioFrame(DecoderInputBuffer buffer, int faccelerate) {
        synchronized (lock) {
            return nativePopAudioFrame(buffer, faccelerate);
        }
    }

    @Override
    public int sendAudio(int cameraAccelerate, byte[] audioData) {
        synchronized (lock) {
            return nativeSendAudio(cameraAccelerate, audioData);
        }
    }

    @Override
    public int sendVideo(int cameraType, byte[] videoData) {
        synchronized (lock) {
            return nativeSendVideo(cameraType, videoData);
        }
    }

    @Override
    public void sendWebrtcSdp(String sdp) {
        synchronized (lock) {
            nativeSendWebrtcSdp(sdp);
        }
    }

    @Override
    public void sendWebrtcCandidate(String candidate, int sdpMLineIndex, String sdpMid) {
        synchronized (lock) {
            nativeSendWebrtcCandidate(candidate, sdpMLineIndex, sdpMid);
        }
    }

    /**
     * Native entry points. Every call site in this class invokes them while holding lock, which
     * serializes them against each other.
     */
    private native int nativeAVTransReq(int reqType);

    private native int nativeAcquireSensorControl(int priority);

    private native void nativeCollectDecodeTime(int time);

    private native void nativeCollectVideoRenderer();

    private native int nativeCopyToRemote(byte[] msg, boolean isBigCopy);

    private native int nativeCurrentControlMode();

    private native int nativeGetAudioFrameCount();

    private native int nativeGetNavBarState();

    private native int nativeGetVideoFrameCount();

    private native int nativeGetVideoLevel();

    private native int nativePopAudioFrame(DecoderInputBuffer buffer, int faccelerate);

    private native int nativePopVideoFrame(DecoderInputBuffer buffer, int faccelerate);

    private native void nativeRelease();

    private native int nativeRequestReconnect();

    //是否需要显示时间戳与显示编码器编码时间与解码器解码时间
    private native void nativeRequestTimeStamp(boolean shouldShowTimeStamp, boolean canReportTime);

    private native void nativeSaveAV(String file);

    private native void nativeSaveAudio(String path);

    private native void nativeSaveVideo(String path);

    private native int nativeScreenSharing(int state);

    private native int nativeSendAudio(int cameraAccelerate, byte[] audioData);

    private native int nativeSendControlGrant(boolean isGranted);

    private native int nativeSendInputAccelerometer(float x, float y, float z);

    private native int nativeSendInputAltimeter(float altitude, float accuracy);

    private native int nativeSendInputCompass(float x, float y, float z);

    private native int nativeSendInputEmpty(byte[] data);

    private native int nativeSendInputGameController(int type, int id, int keyCode, int status, int offset0, int offset1,
                                                     int offset2, int rotation0, int rotation1);

    private native int nativeSendInputGravity(float x, float y, float z);

    private native int nativeSendInputGyro(float x, float y, float z);

    private native int nativeSendInputLight(float lux);

    private native int nativeSendInputLocation(float altitude, float speed, float bearing, float accuracyHorizontal,
                                               float longitude, float latitude, float time, float elapsedRealtimeNano,
                                               String provider);

    private native int nativeSendInputMagnetometer(float x, float y, float z);

    private native int nativeSendInputPressure(float pressure);

    private native int nativeSendInputProximity(float distance);

    private native int nativeSendInputStepCount(float stepNum);

    private native int nativeSendInputStepDetector(float detected);

    private native int nativeSendInputString(byte[] msg);

    private native int nativeSendInputTemperature(float temperature);

    private native int nativeSendKeyEvent(int action, int scanCode);

    private native int nativeSendKeyboardSwitch(int actType);

    private native int nativeSendSdkInformation(String sdkInfo);

    private native int nativeSendTouchEvent(int eventAction, int pointerCount, int[] x, int[] y, float[] force);

    private native int nativeSendTransparentEncodeShakeReq(int cmdType, String supportTypes);

    private native int nativeSendTransparentEncodeShakeRes(int cmdType, String supportTypes);

    private native int nativeSendTransparentMsgEncodedReq(int cmdType, String payload, String language, int encodeType);

    private native int nativeSendTransparentMsgReq(int cmdType, String payload, String language);

    private native int nativeSendTransparentMsgRes(int cmdType, int resultCode, String language);

    private native int nativeSendVideo(int type, byte[] videoData);

    private native void nativeSendWebrtcCandidate(String sdp, int index, String mid);

    private native void nativeSendWebrtcSdp(String sdp);

    private native int nativeSetActiveKeyboard(int actType);

    private native void nativeSetAutoControlVideoQuality(int autoControlType);

    private native void nativeSetBusinessType(int businessType);

    private native void nativeSetControlBitrate(int bitrate);

    private native void nativeSetDiscardVideoFrameNum(int discardVideoFrameNum);

    private native void nativeSetExtraData(int extra, String data);

    private native void nativeSetFixedResolution(boolean isFixedResolution);

    private native void nativeSetGateWayControlInfo(String newGateWayControlIp, int newGateWayControlPort);

    private native void nativeSetId(int id);

    private native void nativeSetInstanceType(int instanceType);

    private native int nativeSetLoginParams(String ip, int port, int userId,
                                            String session, String padCode, int rcs);

    private native int nativeSetNavBarState(int state);

    private native int nativeSetPlayParams(String packageName, int codecType,
                                           int width, int height, int maxFPS, int minFPS, int bitrate, int gop,
                                           int videoLevel, int videoQuality, int nAudio, int apiLevel, int liveType);

    private native void nativeSetReconnectable(boolean canReconnect);

    private native int nativeSetSessionId(String sessionId);

    private native int nativeSetVideoLevel(int index);

    private native int nativeSetVideoLevel2(int type, int resolutionLevel, int width, int height, int maxFPS, int bitrate,
                                            int gop);

    private native int nativeSetVideoLevels(byte[] data, int len);

    private native void nativeSetup(int sdkInstanceId);

    private native int nativeStart();

    private native void nativeStop();

    /**
     * Logs the priority, forwards it to native under the lock and returns the native result.
     */
    public int acquireSensorControl(int priority) {
        DebugLog.log(TAG, "acquireSensorControl priority:" + priority);
        synchronized (lock) {
            return nativeAcquireSensorControl(priority);
        }
    }

}
