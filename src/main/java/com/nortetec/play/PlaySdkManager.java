/*
 * Runs one remote streaming session. setParams turns the play info into a streaming mode, an
 * encode type, a data source bound to a player, and a display, and start begins playback. Stop,
 * reconnect, restart, release and a network probe run as messages on a private HandlerThread. A
 * full reconnect releases the player and queues a start 500 ms later, which rebuilds everything
 * from the saved parameters. Player and data source have separate locks, and lockPlayer is taken
 * first where both are held. Errors reach mInternalListener or handleHardDecodeError, which retry,
 * change protocol or decoder, or report them; input and settings calls go to the current data
 * source.
 */
package com.nortetec.play;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.baidu.armvm.api.SdkView;
import com.baidu.armvm.log.SWLog;
import com.baidu.armvm.mciwebrtc.MciHandlerException;
import com.nortetec.base.InternalListener;
import com.nortetec.base.PlayInitListener;
import com.nortetec.base.SWDataSourceListener;
import com.nortetec.base.SWPlayInfo;
import com.nortetec.base.SWTcping;
import com.nortetec.base.ScreenHelper;
import com.nortetec.base.av.HandlerAV;
import com.nortetec.base.bean.AVEncodeParamsBean;
import com.nortetec.base.check265.CheckH265;
import com.nortetec.base.so.HandlerNetworkRequest;
import com.nortetec.base.uplog.AesUtils;
import com.nortetec.base.uplog.LogBean;
import com.nortetec.base.uplog.StatisticsHelper;
import com.nortetec.base.uplog.UploadUtils;
import com.nortetec.base.util.CommonUtils;
import com.nortetec.base.util.ControlLineUtil;
import com.nortetec.play.webrtc.SWDataSourceWebrtc;

import app.base.tracking.util.SWDataSourceTrackingData;
import video.render.VideoSurfaceView;
import app.player.view.VideoPlayerView;
import f.d.a.logging.DebugLog;
import f.d.a.state.CommonStates;
import f.d.a.state.StatusInfo;
import f.d.a.stats.ErrorInfo;
import f.d.a.stats.StatisticalInfo;
import f.d.a.stats.StatsReport;
import f.d.a.stats.StreamStats;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Methods run on mHandlerThread through ManagerHandler and on the caller's thread, and both read
 * and write the same plain fields. Only the player and data source references are guarded by
 * locks.
 */
public class PlaySdkManager {
    public static final String TAG = "PlaySdkManager";

    /**
     * sendAVData routes avType 211 to the data source's sendAudio and 199 or 212 to sendVideo. Any
     * other avType returns -2.
     */
    public static final int SENSOR_TYPE_FRONT_VIDEO = 199;
    public static final int SENSOR_TYPE_BACK_VIDEO = 212;
    public static final int SENSOR_TYPE_AUDIO = 211;

    /**
     * These are matched by the two sendSensorData overloads. 202, 203, 204, 205, 213 and 217 take
     * the array form, and 206, 207, 208, 209, 215 and 216 the single-value form. 201 and 214
     * appear in neither switch and get -2.
     */
    public static final int SENSOR_TYPE_LOCATION = 201;
    public static final int SENSOR_TYPE_ACCELEROMETER = 202;
    public static final int SENSOR_TYPE_ALTIMETER = 203;
    public static final int SENSOR_TYPE_GYRO = 204;
    public static final int SENSOR_TYPE_MAGNETOMETER = 205;
    public static final int SENSOR_TYPE_PEDOMETER = 206;
    public static final int SENSOR_TYPE_PROXIMITY = 207;
    public static final int SENSOR_TYPE_AMBIENT_LIGHT = 208;
    public static final int SENSOR_TYPE_TEMPERATURE = 209;
    public static final int SENSOR_TYPE_GRAVITY = 213;
    public static final int SENSOR_TYPE_PICTURE = 214;
    public static final int SENSOR_TYPE_STEP_DETECTOR = 215;
    public static final int SENSOR_TYPE_PRESSURE = 216;
    public static final int SENSOR_TYPE_COMPASS = 217;

    /**
     * Frame-type codes for sendAVData's frameType, which is only checked to be non-negative and
     * then forwarded. The AAC pair and the H264 set reuse 0 and 1, so a value's meaning depends on
     * the avType sent with it.
     */
    public static final int AUDIO_ENCODEC_AAC_SPECIAL_FRAME = 0;
    public static final int AUDIO_ENCODEC_AAC_ORDINARY_FRAME = 1;
    public static final int AUDIO_ENCODEC_H264_SPS_FRAME = 0;
    public static final int AUDIO_ENCODEC_H264_PPS_FRAME = 1;
    public static final int AUDIO_ENCODEC_H264_I_FRAME = 2;
    public static final int AUDIO_ENCODEC_H264_P_FRAME = 3;

    /**
     * needReconnect lets the 1st through 3rd 196612 error schedule a retry. The 4th and later fall
     * through to normal handling until onFirstFrameRendered resets the count.
     */
    public static final int MAX_196612_RECONNECT = 3;
    /**
     * Delay in milliseconds before the HANDLER_SDK_RECONNECT message runs reConnect after a 196612
     * error.
     */
    public static final long RECONNECT_196612_SLEEP_TIME = 500;

    /**
     * When true, init loads the library by name with System.loadLibrary and skips the remote
     * library check. The ten-argument init also hands it to the webrtc part.
     */
    public static Boolean sUseLocalSo = false;

    //video_level
    public static final int VIDEO_LEVEL_AUTO = 0;
    /**
     * Level numbers can be passed to setVideoLevel(int). It forwards any value of 0 or more, and
     * for 1 through mVideoLevels.length it also remembers mVideoLevels[level - 1].
     */
    public static final int VIDEO_LEVEL_SD = 1;
    public static final int VIDEO_LEVEL_HD = 2;
    public static final int VIDEO_LEVEL_STANDARD = 3;
    public static final int VIDEO_LEVEL_FLUENCY = 4;
    public static final int VIDEO_LEVEL_MAX = 5;

    public static final int TYPE_BACKGROUND = 1;
    public static final int TYPE_FOREGROUND = 2;

    /**
     * ManagerHandler handles these codes on mHandlerThread. RCONNECT_STOP tears the session down
     * and, unless its obj is Boolean false, queues RCONNECT_START 500 ms later. RCONNECT_START
     * rebuilds and starts, SDK_STOP marks the manager stopped, SDK_RELEASE frees state,
     * TEST_NET_STATE runs the TCP probe, and SDK_RECONNECT calls reConnect.
     */
    public static final int HANDLER_RCONNECT_STOP = 20;
    public static final int HANDLER_RCONNECT_START = 21;
    public static final int HANDLER_SDK_STOP = 25;
    public static final int HANDLER_SDK_RELEASE = 26;
    public static final int HANDLER_TEST_NET_STATE = 27;
    public static final int HANDLER_SDK_RECONNECT = 28;

    /**
     * Set only after the native library has loaded and the runtime is initialised. Later init
     * calls then return at once with code 0.
     */
    public static boolean sIsInited = false;

    /**
     * Passed to the remote library check. The ten-argument init sets it to 3 before starting.
     */
    public static int sCurrentSoType = 1;

    public static boolean sUseWebRtc = false;

    /**
     * Kept after setParams so internalReconnectStart can rebuild the session from it.
     * internalRelease sets it to null.
     */
    public SWPlayInfo mSWPlayInfo;

    /**
     * Package name sent with the play parameters. The play info's own package name replaces the
     * argument when it is not empty.
     */
    public String mPackageName;

    /**
     * Guarded by lockPlayer. It is replaced by setSWPlayer, by the soft-to-hard swap in setParams
     * and by every internalReconnectStart. release and a restarting internalReconnectStop set it
     * to null.
     */
    public SWPlayerImpl mSwPlayer;
    /**
     * Guarded by lockDataSource. A new instance is built on each successful setParams, and a
     * reconnect stop (while not stopped) or internalRelease sets it to null, so every user checks
     * it under the lock.
     */
    public SWDataSource mSwDataSource;

    /**
     * Video encode type requested from the remote side: 2 for H264 and 10 for HEVC, as mapped in
     * videoDecodeTypeNotify. -1 means none has been chosen yet; setParams and setVideoLevel then
     * pick one from the saved key setting or the first level.
     */
    public int mVideoDecodeType = -1;
    /**
     * When positive, this wins over every other source in setParams. noSupportVideoStream and the
     * decode fallbacks set it, and only internalRelease resets it to -1.
     */
    public int mChangeVideoDecodeType = -1;
    public boolean isChangeVideoDecodeType = false;

    /**
     * mVideoLevels is saved from the play info at the end of a successful setParams. The next
     * setParams puts it back into the play info when it holds more than two entries.
     */
    public SWPlayInfo.VideoLevel[] mVideoLevels = null;
    /**
     * The level chosen last, through setVideoLevel. start applies it again when default levels are
     * allowed.
     */
    public SWPlayInfo.VideoLevel mVideoLevel = null;
    /**
     * Set only when the constructor gets an Activity. It is the context for every player created
     * after construction, and pause uses it to skip pausing audio/video while the activity is
     * finishing.
     */
    public Activity mActivity;
    // 1: soft decode, 2: hard decode
    public int mDecodeType = 2;
    /**
     * Copied to each new data source in setParams and to the current one by setBusinessType.
     */
    public int mBusinessType = 0;

    /**
     * Holds 0 or 1, set by setAutoControlVideoQuality and copied to each new data source.
     */
    public int mAutoControlVideoQuality = 0;

    /**
     * Working API level passed to the data source. setParams sets it to 3 for p2p or 4 for gw, and
     * reConnect reconnects inside the data source only when it is 3 or 4.
     */
    public int mApiLevel;
    /**
     * The caller's API level from setParams. Protocol fallbacks restore it into mApiLevel so the
     * rebuild starts from the original value rather than the one derived from the previous webrtc
     * mode.
     */
    public int mOriginalApiLevel;

    public int mUseSSL;
    public SdkView mSdkView;

    /**
     * Background thread whose looper runs ManagerHandler. The constructor creates it and
     * internalRelease quits it.
     */
    public HandlerThread mHandlerThread;
    public ManagerHandler mManagerHandler;
    /**
     * Last audio state the caller asked for. The player gets it again on resume and after every
     * reconnect start.
     */
    public boolean mIsAudioResume = true;
    public SWDataSourceListener mSWDataSourceListener;
    /**
     * Copy of commonStates.errorFlag taken in pause. resume uses it to end the session without a
     * 10007 report.
     */
    public boolean mHasErrCode = false;
    public volatile boolean isReportErrCode = false;
    /**
     * Line name handed to ControlLineUtil.getLineType on each setParams. switchBackupServer and
     * setSelectLine change it.
     */
    public String selectLine = "";
    /**
     * Only internalStop sets this, and nothing in this class clears it. Afterwards start returns
     * -3, setParams returns 10016, reConnect and reStart do nothing, and internalReconnectStop
     * leaves the player and data source in place.
     */
    public volatile boolean isStoped = false;
    /**
     * Decides in handleHardDecodeError whether an error starts an automatic decoder switch or is
     * reported. A control rule read in setParams can overwrite the caller's setting.
     */
    public boolean mCanSwitchDecodeMode = true;
    /**
     * Its setter pushes it to HandlerAV, every start pushes it again, and internalRelease resets
     * it.
     */
    public boolean mIsSdkCollectVideo = false;
    public boolean mIsSdkCollectAudio = false;
    /**
     * Timestamp requests are remembered so each new data source gets the same setting.
     */
    public boolean mVideoTimestamp = true;
    public boolean mAudioTimestamp = false;
    /**
     * Frame-discard count copied to each new data source. It stays 30 until
     * setDiscardVideoFrameNum changes it.
     */
    public int mDiscardVideoNum = 30;
    /**
     * handleHardDecodeError sets this when it starts a decoder switch, and start clears it, so one
     * session triggers at most one switch.
     */
    public AtomicBoolean mIsSwitchDecodeModing = new AtomicBoolean(false);
    /**
     * Encode type forced by the caller. setParams reads it only when the H265 stream mode is 2,
     * and the HEVC fallback resets it to -1.
     */
    public int mForceUseEncodeType = -1;
    /**
     * Counts unsupported-stream notices since the last first frame. At 3, the session is reported
     * with 65520 as a disconnect instead of reconnecting.
     */
    public int mHandlerNoSupportStreamNum = 0;
    /**
     * useWs and autoTcp are remembered so each new data source gets them.
     */
    public boolean useWs = false;
    // protocol forced on the next reconnect: 1 tcp, 3 p2p, 4 tcpP2P
    public int restartStreamingProtocol = 0;
    public boolean autoTcp = true;
    /**
     * Latch that lets the webrtc JNI exception hook report only the first exception after each
     * setParams.
     */
    public boolean isMciHandlerException = false;

    /**
     * Where code holds both locks, it takes lockPlayer first and lockDataSource inside it. Keeping
     * that order prevents a deadlock between the caller's thread and mHandlerThread.
     */
    public final Object lockPlayer = new Object();//lock SWPlayerImpl mSwPlayer;
    public final Object lockDataSource = new Object(); //lock SWDataSource mSwDataSource;

    /**
     * The same object as sdkTrackingData.baseInfo, assigned in the constructor, so updates made
     * through it show up in the report.
     */
    public StreamStats baseInfo;
    /**
     * Session state shared with each data source. setCommonStates can replace it and
     * internalRelease sets it to null, which is why most uses check it for null.
     */
    public CommonStates commonStates = new CommonStates();
    public int navBarState = -1;
    public boolean remoteKeyboardActive = true;
    /**
     * Taken from the play info on a successful setParams and passed to FullLinkVideoQualityUtil at
     * start.
     */
    public String mPadCode;
    /**
     * Report built in the constructor and shared with each data source. Error details and
     * video-level changes are written into it.
     */
    public StatsReport sdkTrackingData;
    /**
     * Number of 196612 errors since the last first frame. It is atomic, so increments and resets
     * need no lock.
     */
    public AtomicInteger err196612ReconnectCount = new AtomicInteger(0);

    /**
     * Callbacks the data source uses to hand errors, stream-support problems, the decode type,
     * protocol changes and first-frame events back to this manager.
     */
    public InternalListener mInternalListener = new InternalListener() {
        // Records the error in the tracking report, then tries to recover. A 196612 error within
        // the retry limit posts reConnect after 500 ms. A network error moves to the next control
        // mode the rules allow and reconnects. Returns false when one of these retries was started
        // and true when the error is left to the caller. The 196612 path and the final path remove
        // the player's first-frame timeout.
        @Override
        public boolean errCodeNotify(int errCode) {
            // Nothing is recorded when there is no tracking report. An ErrorInfo is created on
            // first use.
            if (sdkTrackingData != null) {
                ErrorInfo errorInfo = sdkTrackingData.errorCodeInfo;
                if (errorInfo == null) {
                    errorInfo = new ErrorInfo();
                    sdkTrackingData.errorCodeInfo = errorInfo;
                }

                // Stamps the stop time of the current play alongside the error time.
                if (sdkTrackingData.baseInfo != null) {
                    sdkTrackingData.baseInfo.setStopPlayTime(System.currentTimeMillis());
                }
                errorInfo.errTime = System.currentTimeMillis();
                errorInfo.errorCode = errCode;
                String newErrCode = String.valueOf(errCode);
                // Classifies the error by the code's leading digits. 10014 starts with 100 and
                // 65520 with 655, so both are flagged as server errors. 196612 starts with 196 and
                // is flagged as an SDK error.
                if (newErrCode.startsWith("262") || newErrCode.startsWith("100") ||
                        newErrCode.startsWith("131") || newErrCode.startsWith("655") ||
                        newErrCode.startsWith("262")) {
                    errorInfo.serverErrCode = true;
                    errorInfo.sdkErrCode = false;
                } else {
                    errorInfo.serverErrCode = false;
                    errorInfo.sdkErrCode = true;
                }
            }
            // A 196612 error gets up to MAX_196612_RECONNECT delayed retries. The first-frame
            // timeout is removed before the retry is posted.
            boolean reconnect = needReconnect(errCode);
            if (reconnect) {
                synchronized (lockPlayer) {
                    if (mSwPlayer != null) {
                        mSwPlayer.removeFirstFrameTimeout();
                    }
                }

                // retry the connection after a short delay
                mManagerHandler.sendEmptyMessageDelayed(HANDLER_SDK_RECONNECT, RECONNECT_196612_SLEEP_TIME);
                return false;
            }

            // For a network error, the next allowed control mode becomes restartStreamingProtocol,
            // which checkStreamingMode applies on the rebuild. -1 means no mode is left, and the
            // error is returned to the caller.
            if (Util.checkIsNetworkError(errCode)) {
                // try the next control mode allowed by the rules before reporting the error
                int type = ControlRuleUtil.getNextControlMode(mSWPlayInfo);
                SWLog.info("MCI", "getNextControlMode: " + type);
                if (type != -1) {
                    restartStreamingProtocol = type;
                    // For any mode other than 3 (p2p), the caller's API level is restored.
                    // setParams then starts from the original level rather than the 3 or 4 it set
                    // for the previous mode.
                    if (restartStreamingProtocol != 3) {
                        mApiLevel = mOriginalApiLevel;
                    }
                    reConnect();
                    return false;
                }
            }
            // The error is final here. The first-frame timeout is removed and true is returned.
            synchronized (lockPlayer) {
                if (mSwPlayer != null) {
                    mSwPlayer.removeFirstFrameTimeout();
                }
            }
            return true;
        }

        // Each notice asks for H264 (mChangeVideoDecodeType 2) and reconnects. Counting from the
        // last first frame, the 1st and 2nd notices reconnect, and the 3rd reports 65520 to the
        // internal listener and to the data source listener as a disconnect.
        @Override
        public void noSupportVideoStream(String msg) {
            mHandlerNoSupportStreamNum++;
            SWLog.info("MCI", "need reconnect for not support video Stream\uff0c num\uff1a " + mHandlerNoSupportStreamNum);
            // fall back to h264
            mChangeVideoDecodeType = 2;
            if (mHandlerNoSupportStreamNum >= 3) {
                if (mInternalListener != null) {
                    mInternalListener.errCodeNotify(65520);
                }
                if (mSWDataSourceListener != null) {
                    mSWDataSourceListener.onDisconnected(false, 65520);
                }
            } else {
                reConnect();
            }
        }

        // Maps the decoder MIME type to the encode code used elsewhere (10 for video/hevc, 2
        // otherwise) and reports it. mVideoDecodeType is updated only when a listener is set.
        @Override
        public void videoDecodeTypeNotify(String mime) {
            try {
                if (mSWDataSourceListener != null) {
                    int videoDecodeType = 2;
                    if ("video/hevc".equals(mime)) {
                        videoDecodeType = 10;
                    }
                    mVideoDecodeType = videoDecodeType;
                    mSWDataSourceListener.onDecodeVideoType(videoDecodeType);
                }
            } catch (Exception e) {
                SWLog.logException(TAG, e);
            }
        }

        // Both mode names are ignored. The session moves to tcpP2P when the current webrtc mode is
        // p2p and to tcp otherwise, then rebuilds with the caller's API level restored.
        @Override
        public void protocolModeChangeNotify(String fromMode, String toMode) {
            if (mSWPlayInfo != null && "p2p".equals(mSWPlayInfo.getWebrtcMode())) {
                restartStreamingProtocol = 4;
            } else {
                restartStreamingProtocol = 1;
            }
            mApiLevel = mOriginalApiLevel;
            reConnect();
        }

        // Marks the stream as working. It cancels the pending network probe and resets the 196612
        // and unsupported-stream counters first. The report updates that follow are skipped when
        // hasReported is true.
        @Override
        public void onFirstFrameRendered(String videoUrl, String videoInfo, boolean hasReported) {
            removeNetTest();
            reset196612ReconnectInfo();
            mHandlerNoSupportStreamNum = 0;
            synchronized (lockPlayer) {
                if (mSwPlayer != null) {
                    mSwPlayer.removeFirstFrameTimeout();
                    SWLog.info("MCI", "id:" + mSwPlayer.getId() + " first frame notify\uff0c num\uff1a " + mHandlerNoSupportStreamNum);
                } else {
                    SWLog.info("MCI", "first frame notify\uff0c num\uff1a " + mHandlerNoSupportStreamNum);
                }
            }

            if (hasReported) {
                return;
            }
            if (baseInfo != null) {
                long currentTime = System.currentTimeMillis();
                StreamStats info = baseInfo;
                // The first frame time is kept from the first call, and the cost is measured from
                // the start stamp. For example, startPlayTime 1000 and a first frame at 1800 give
                // a firstFrameCost of 800 ms.
                if (info.firstFrameTime <= 0) {
                    info.firstFrameTime = currentTime;
                    if (info.startPlayTime > 0) {
                        info.firstFrameCost = info.firstFrameTime - info.startPlayTime;
                    }
                }

                // The resolution is the SdkView's current size in pixels, not the stream's. It is
                // written only when empty, for example "1080x1920".
                if (mSdkView != null) {
                    StreamStats info2 = baseInfo;
                    String resolution = new StringBuilder().append(mSdkView.getWidth()).append("x").append(mSdkView.getHeight()).toString();
                    if (TextUtils.isEmpty(info2.resolution)) {
                        info2.resolution = resolution;
                    }
                }
            }
        }
    };

    /**
     * Creates the tracking report, a started HandlerThread with its ManagerHandler, and a first
     * player for the requested decoding (1 soft, 2 hard). errorFlag stays true and the status code
     * stays 2 until setParams and start reset them.
     */
    public PlaySdkManager(Context context, Boolean isSWDecode){
        sdkTrackingData = new StatsReport();
        baseInfo = sdkTrackingData.baseInfo;
        baseInfo.sdkVersion = "2.30.0";
        baseInfo.soVersion = SWRuntime.getInstance().getSoVersion();
        baseInfo.logFile = SWRuntime.sLogDir;

        SWLog.info("MCI", " PlaySdkManager raw isSWDecode: " + isSWDecode);

        LogBean.clearInfo();

        //avhelper save context
        HandlerAV.setContext(context);

        LogBean.clearInfo();
        LogBean.setSdkVersion2("2.30.0");
        Integer versionCode = Integer.valueOf(88);
        if (versionCode != null) {
            LogBean.setSdkVersionCode2(versionCode);
        }
        LogBean.setSdkType("android tcp sdk");

        restartStreamingProtocol = 0;

        if (isSWDecode) {
            mDecodeType = 1;
        } else {
            mDecodeType = 2;
        }

        // A non-Activity context leaves mActivity null, and later players are then created with
        // that null context.
        if (context != null && context instanceof Activity) {
            mActivity = (Activity) context;
        }

        // The thread must be started before getLooper, because ManagerHandler is built on the
        // thread's looper.
        mHandlerThread = new HandlerThread(TAG);
        mHandlerThread.start();
        mManagerHandler = new ManagerHandler(mHandlerThread.getLooper());

        //new SWplayer
        synchronized (lockPlayer) {
            // The first player is created under lockPlayer, like every later replacement.
            mSwPlayer = SWPlayerImpl.create(context, mDecodeType);
        }

        // Resets the process-wide forced-landscape flag.
        ScreenHelper.setForceLandScape(false);
        mForceUseEncodeType = -1;

        if (commonStates != null) {
            commonStates.errorFlag = true;
        }

        if (commonStates != null) {
            StatusInfo statusInfo = commonStates.statusInfo;
            if (statusInfo != null) {
                statusInfo.code = 2;
            }
        }
    }

    public PlaySdkManager(Context context) {
        this(context, false);
    }

    /**
     * Shared by the public start (isFirstStart true) and by reconnects (false). It clears
     * per-session error state, binds the data source to the player, applies the video level again
     * and starts the player. Returns -3 when stopped, -2 when there is no player, and otherwise
     * the player's start result.
     */
    private int start(boolean isFirstStart) {
        if (isStoped) {
            SWLog.error("MCI", "CoreSdk is already stop");
            return -3;
        }
        SWLog.info("MCI", "start");
        // A first start clears the first-video flag. A reconnect clears the upload state and marks
        // the upload as an automatic reconnect.
        if (isFirstStart) {
            Util.setIsFirstVideoReceive(false);
            UploadUtils.setIsAutoReconnect(false);
        } else {
            UploadUtils.restartClear();
            UploadUtils.setIsAutoReconnect(true);
        }
        isReportErrCode = false;
        // Reset so that pause/resume and error handling judge this session by its own errors, not
        // the previous one's.
        if (commonStates != null) {
            commonStates.errorFlag = false;
            commonStates.hasReconnect = false;
            commonStates.needRestartHardDecode = false;
            commonStates.setErrCode(-1);
            commonStates.timeoutErrIpdateTime = -1;
            commonStates.reConnecttingTime = -1;
        }
        // Lets handleHardDecodeError start one new decoder switch for this session.
        mIsSwitchDecodeModing.set(false);

        if (commonStates != null) {
            StatusInfo statusInfo = commonStates.statusInfo;
            if (statusInfo != null) {
                // Status code 0 marks playback as started. pause sets 1 and resume sets 2.
                statusInfo.code = 0;
            }
        }

        int ret = 0;
        HandlerAV.setSdkCollectVideo(mIsSdkCollectVideo);
        HandlerAV.setSdkCollectAudio(mIsSdkCollectAudio);

        synchronized (lockPlayer) {
            if (mSwPlayer != null) {

                // Bound at every start, because stop and internalReconnectStop clear this
                // listener.
                mSwPlayer.setOnHardDecodeErrorListener((errCode, errMsg) -> {
                    handleHardDecodeError(errCode, errMsg);
                });

                synchronized (lockDataSource) {
                    if (mSwDataSource != null) {
                        if (commonStates != null) {
                            // The reconnect permission from setReconnectable is copied to the data
                            // source before the player takes the data source.
                            mSwDataSource.setReconnectable(commonStates.reconnectable);
                        }
                        mSwPlayer.setDataSource(mSwDataSource);
                    }
                    // When default levels are allowed, the remembered level is applied again; if
                    // none was chosen, level 1 is requested.
                    if (CommonUtils.isAllowDefaultVideoLevels()) {
                        if (mVideoLevel != null) {
                            setVideoLevel(mVideoLevel);
                        } else if (mSwDataSource != null) {
                            mSwDataSource.setVideoLevel(1);
                        }
                    }
                }

                // Clears the remembered video size so the coming stream's size is taken fresh.
                Util.setVideoHeight(0);
                Util.setVideoWidth(0);
                Util.setVideoChanged(false);

                LogBean.setVideoLevels(mVideoLevels);
                if (mSwPlayer != null) {
                    // After starting, the network probe is queued 6000 ms before the no-video
                    // timeout, or at once when the timeout is 6000 ms or less. For example, a
                    // 10000 ms timeout gives a 4000 ms delay. onFirstFrameRendered removes the
                    // probe if video arrives first.
                    ret = mSwPlayer.start();
                    // test the network if no video has arrived shortly before the no-data timeout
                    mManagerHandler.sendEmptyMessageDelayed(HANDLER_TEST_NET_STATE, Util.getNoVideoDataTimeout() > 6000 ? Util.getNoVideoDataTimeout() - 6000 : 0);
                } else {
                    ret = -6;
                }
            } else {
                ret = -2;
            }
        }

        // Reports protocol 1 to the listener on every start, whatever mode was chosen.
        if (mSWDataSourceListener != null) {
            mSWDataSourceListener.onStreamingProtocol(1);
        }

        SWLog.info("MCI", "start end res: " + ret);
        return ret;
    }


    /**
     * Main setup, also rerun by every full reconnect. It rejects a stopped manager, parses the
     * control rules, chooses the mode, line, player type and view callbacks. When the result code
     * is 0, it then chooses the encode type, builds the data source and attaches the display.
     * Returns 10016 when stopped; 20003 for missing info or a non-zero result code; the rule
     * parser's code; 20109 when no mode is valid; 10017 or 10018 when the player or data source
     * was released meanwhile; and 0 on success.
     */
    public int setParams(SWPlayInfo swPlayInfo, String packageName,
                         int apiLevel, int useSSL, SdkView sdkView, final SWDataSourceListener swDataSourceListener) {

        if (isStoped) {
            SWLog.error("MCI", "CoreSdk is stopped");
            return 10016;
        }
        mSWPlayInfo = swPlayInfo;
        int ret = 20003;

        if (mSWPlayInfo == null) {
            SWLog.error("MCI", "setParams mSWPlayInfo is null");
            return 20003;
        }
        SWLog.info("MCI", "setParams start apiLevel: " + apiLevel + " useSSL:" + useSSL);
        // The control rules are parsed first because the mode, encode and switch rules read later
        // depend on them.
        int res = ControlRuleUtil.parseControlVersionRule(swPlayInfo);
        if (res != 0) {
            SWLog.error("MCI", "parseControlRule failed ret: " + res + ", setParams mSWPlayInfo: " + mSWPlayInfo);
            return res;
        }
        mPackageName = packageName;
        mOriginalApiLevel = apiLevel;
        mApiLevel = apiLevel;
        mUseSSL = useSSL;

        LogBean.setPckName(packageName);

        // When a control-mode rule exists, the global protocol mode is reset to 0, so
        // checkStreamingMode skips its protocol-mode step.
        if (ControlRuleUtil.parseControlModeRule(swPlayInfo) != -1) {
            CommonUtils.setProtocolMode(0);
        }

        // checkStreamingMode also writes the chosen mode into the play info, which the p2p/gw
        // checks below read.
        String checkStreamingMode = checkStreamingMode(swPlayInfo);
        SWLog.info("MCI", "setParams mode: " + checkStreamingMode);
        if (TextUtils.isEmpty(checkStreamingMode)) {
            SWLog.error("MCI", "checkStreamingMode failed \n" + swPlayInfo);
            return 20109;
        }

        // Line information is validated, and the current line is chosen from selectLine, which
        // switchBackupServer may have changed.
        ControlLineUtil.checkThreeLineInfo(swPlayInfo);
        swPlayInfo.currentLine = ControlLineUtil.getLineType(selectLine, swPlayInfo);

        // Clears the latch and installs a process-wide hook. The first JNI exception of this
        // session is uploaded as 10014, passed to errCodeNotify and turned into a data source
        // disconnect. Later exceptions are ignored until the next setParams.
        isMciHandlerException = false;
        MciHandlerException.sWebrtcException = (throwable, msg) -> {
            if (!isMciHandlerException) {
                isMciHandlerException = true;
                StatisticsHelper.upErrLog(10014, msg, 1);
                SWLog.logException("JNICallJavaException", throwable);
                if (mInternalListener != null) {
                    mInternalListener.errCodeNotify(10014);
                }
                synchronized (lockDataSource) {
                    if (mSwDataSource != null) {
                        mSwDataSource.handleDisconnect(10014, "WebRtcJNICallJavaException");
                    }
                }
            }
        };

        // p2p forces API level 3 and gw forces level 4. An existing soft player is stopped,
        // detached, released and replaced with a type-2 player, while mDecodeType keeps its value.
        if ("gw".equals(swPlayInfo.getWebrtcMode()) || "p2p".equals(swPlayInfo.getWebrtcMode())) {
            if ("p2p".equals(swPlayInfo.getWebrtcMode())) {
                mApiLevel = 3;
            } else {
                mApiLevel = 4;
            }
            // webrtc modes always use the hard decoding player
            sdkView.setUsingSoftDecode(2);
            synchronized (lockPlayer) {
                if (mSwPlayer != null) {
                    if (mSwPlayer instanceof SWPlayerSoftImpl) {
                        mSwPlayer.stop();
                        mSwPlayer.detachDisplay();
                        mSwPlayer.release();
                        mSwPlayer = SWPlayerImpl.create(mActivity, 2);
                    }
                }
            }
        } else {
            // tcp and tcpP2P modes set the view's flag to 1.
            sdkView.setUsingSoftDecode(1);
        }

        mSdkView = sdkView;
        // Key presses from the view are sent as a full press (down then up), and text changes as
        // UTF-8 bytes. The Java platform always supports UTF-8, so the catch only logs.
        sdkView.setSdkViewCallback(new SdkView.SdkViewCallback() {
            @Override
            public void onKeyDown(int keyCode) {
                sendKeyEvent(-1, keyCode);
            }

            @Override
            public void onTextChanged(String text) {
                try {
                    DebugLog.log("local_keyboard", text);
                    byte[] bytes = text.getBytes("UTF-8");
                    sendInputString(bytes);
                } catch (UnsupportedEncodingException e) {
                    SWLog.logException(TAG, e);
                }
            }
        });
        // The display's class decides both the data source class and the renderer chosen below.
        View displayView = sdkView.getSwDisplay();

        // Stored before the session is built so that errors from here on can reach the listener.
        mSWDataSourceListener = swDataSourceListener;

        // The early returns above leave errorFlag as it was (true right after construction), so
        // handleParseDeviceInfoFail does not notify the listener for those failures.
        if (commonStates != null) {
            commonStates.errorFlag = false;
            commonStates.setErrCode(-1);
            commonStates.timeoutErrIpdateTime = -1;
        }

        if (!TextUtils.isEmpty(swPlayInfo.getPackageName())) {
            mPackageName = swPlayInfo.getPackageName();
            LogBean.setPckName(swPlayInfo.getPackageName());
        }

        // Only a result code of 0 builds a session. Any other code leaves ret at 20003.
        if (swPlayInfo.getResultCode() == 0) {
            mPadCode = swPlayInfo.getPadCode();

            // When the levels saved by the previous setParams number more than two, they replace
            // the new play info's levels, so a rebuild keeps them.
            if (mVideoLevels != null && mVideoLevels.length > 2) {
                swPlayInfo.setVideoLevels(mVideoLevels);
            }

            // When nothing has been chosen yet, the first choice is the saved keyEncodeType, else
            // the first level's positive encodeType, else 2. For example, nothing saved and a
            // first level with encodeType 10 give 10.
            if (mVideoDecodeType < 0) {
                int encodeMode = CommonUtils.getEncodeType("keyEncodeType");
                if (encodeMode < 0) {
                    encodeMode = (swPlayInfo.getVideoLevels() != null
                            && swPlayInfo.getVideoLevels().length > 0
                            && swPlayInfo.getVideoLevels()[0] != null
                            && swPlayInfo.getVideoLevels()[0].encodeType > 0) ? swPlayInfo.getVideoLevels()[0].encodeType : 2;
                }
                mVideoDecodeType = encodeMode;
            }
            // The H265 stream mode picks a candidate. Mode 2 uses mForceUseEncodeType if positive
            // and 2 otherwise, mode 3 uses the saved keyEncodeType, and any other mode uses the
            // saved autoEncodeType.
            int h265StreamMode = CommonUtils.getH265StreamMode();
            int useEncodeType;
            if (h265StreamMode == 2) {
                useEncodeType = mForceUseEncodeType > 0 ? mForceUseEncodeType : 2;
            } else if (h265StreamMode == 3) {
                useEncodeType = CommonUtils.getEncodeType("keyEncodeType");
            } else {
                useEncodeType = CommonUtils.getEncodeType("autoEncodeType");
            }

            // the control rules may force the encode type
            int encodeType = ControlRuleUtil.parseEncodeModeRule(swPlayInfo, useEncodeType);
            // An encode rule result other than -1 replaces the candidate and also decides whether
            // decoder switching is allowed.
            if (encodeType != -1) {
                mCanSwitchDecodeMode = ControlRuleUtil.isSupportSwitchEncodeMode(swPlayInfo);
                useEncodeType = encodeType;
            }

            // Precedence runs from the first choice, to a positive candidate, to a positive
            // mChangeVideoDecodeType. For example, a first choice of 10 with stream mode 3,
            // nothing saved (-1), no encode rule and mChangeVideoDecodeType 2 after a fallback
            // ends at 2.
            if (useEncodeType > 0) {
                mVideoDecodeType = useEncodeType;
            }
            if (mChangeVideoDecodeType > 0) {
                mVideoDecodeType = mChangeVideoDecodeType;
            }
            // soft decoding does not handle h265, use h264 instead
            if (mDecodeType == 1) {
                // In soft mode, 10 becomes whatever the encode rule allows for 2, or 2 itself. The
                // decode label is written to the report only once.
                if (mVideoDecodeType == 10) {
                    int videoLevel = ControlRuleUtil.parseEncodeModeRule(swPlayInfo, 2);
                    if (videoLevel != -1) {
                        mVideoDecodeType = videoLevel;
                    } else {
                        mVideoDecodeType = 2;
                    }
                }

                if (baseInfo != null && TextUtils.isEmpty(baseInfo.sdkDecodeType)) {
                    baseInfo.sdkDecodeType = "H264SoftDecode";
                }
                LogBean.setDecodeType("H264SoftDecode");
            }

            SWLog.info("MCI", "setParams decodeType: " + mVideoDecodeType + ", mForceUseEncodeType: "
                    + mForceUseEncodeType + ", mDecodeType: " + mDecodeType);

            // The chosen type is stamped on the play info and on every non-null level, so each
            // level carries the same codec.
            if (swPlayInfo.getVideoLevels() != null) {
                swPlayInfo.setEncodeType(mVideoDecodeType);
                for (SWPlayInfo.VideoLevel temp : swPlayInfo.getVideoLevels()) {
                    if (temp != null) {
                        temp.setEncodeType(mVideoDecodeType);
                    }
                }
            }

            if (mVideoLevel != null) {
                mVideoLevel.encodeType = mVideoDecodeType;
            }

            swPlayInfo.setEncodeType(mVideoDecodeType);

            // A VideoPlayerView display gets the webrtc data source, and any other display gets
            // the plain one. Both take the player's id, so the player is checked under lockPlayer
            // first.
            synchronized (lockPlayer) {
                if (mSwPlayer == null) {
                    SWLog.error("MCI", "mSwPlayer is already release");
                    return 10017;
                }
                synchronized (lockDataSource) {
                    if (displayView instanceof VideoPlayerView) {
                        mSwDataSource = new SWDataSourceWebrtc((VideoPlayerView) displayView, mSwPlayer.getId(), mSWDataSourceListener);
                    } else {
                        mSwDataSource = new SWDataSource(mSwPlayer.getId(), mSWDataSourceListener);
                    }
                }
            }
            isChangeVideoDecodeType = false;
            synchronized (lockDataSource) {
                // Checked again because internalRelease on mHandlerThread can clear the data
                // source between these two locked blocks. The player checks below guard against
                // release in the same way.
                if (mSwDataSource == null) {
                    SWLog.error("MCI", "mSwDataSource is already release");
                    return 10018;
                }
                // Every stored setting is copied onto the fresh data source. setPlayParams
                // receives the API level and video level decided above.
                mSwDataSource.setChangeVideoDecodeType(isChangeVideoDecodeType);
                mSwDataSource.setSdkTrackingData(sdkTrackingData);
                mSwDataSource.setAutoTcp(autoTcp);
                mSwDataSource.setInternalListener(mInternalListener);
                mSwDataSource.setSwPlayInfo(mSWPlayInfo);
                mSwDataSource.setCommonStates(commonStates);
                mSwDataSource.setBusinessType(mBusinessType);
                mSwDataSource.setUseWs(useWs);
                mSwDataSource.setPlayParams(swPlayInfo, mPackageName, mApiLevel, mUseSSL, mVideoLevel);
                mSwDataSource.setBusinessType(mBusinessType);
                mSwDataSource.setAutoControlVideoQuality(mAutoControlVideoQuality);
                mSwDataSource.requestTimeStamp(mAudioTimestamp, mVideoTimestamp);
                mSwDataSource.setDiscardVideoFrameNum(mDiscardVideoNum);
            }
            synchronized (lockPlayer) {
                if (mSwPlayer == null) {
                    SWLog.error("MCI", "mSwPlayer is already release 2");
                    return 10017;
                }
                mSwPlayer.setDataSource(mSwDataSource);
            }

            BaseDisPlay swDisplay = null;
            VideoSurfaceView surfaceView = null;

            // A VideoSurfaceView renders by mDecodeType. Any other display uses the tcp view with hard
            // rendering, and no display is set when there is no tcp view.
            if (displayView instanceof VideoSurfaceView) {
                surfaceView = (VideoSurfaceView) displayView;
                if (mDecodeType == 1) {
                    SWLog.info("MCI", "useSoftDecode");
                    surfaceView.setSoftRender(true);
                    swDisplay = new SWViewDisplay();
                } else {
                    SWLog.info("MCI", "useHardDecode");
                    surfaceView.setSoftRender(false);
                    swDisplay = new HardDisplay();
                }
            } else {
                surfaceView = (VideoSurfaceView) sdkView.getTcpView();
                if (surfaceView != null) {
                    surfaceView.setSoftRender(false);
                    swDisplay = new HardDisplay();
                }
            }

            // A display is attached only when one was built. The size listener is always set, and
            // the player error listener only for soft decoding.
            synchronized (lockPlayer) {
                if (mSwPlayer == null) {
                    SWLog.error("MCI", "mSwPlayer is already release 3");
                    return 10017;
                } else if (swDisplay != null) {
                    swDisplay.setSurfaceView(surfaceView);
                    mSwPlayer.setDisplay(swDisplay);
                }
                mSwPlayer.setOnVideoSizeChangedListener(mSWDataSourceListener);
                if (mDecodeType == 1) {
                    mSwPlayer.setOnPlayerErrorListener(mSWDataSourceListener);
                }
            }

            // Saved so the next setParams of a rebuild can restore these levels.
            mVideoLevels = swPlayInfo.getVideoLevels();
            ret = 0;
        }
        SWLog.info("MCI", "setParams end ret: " + ret);
        return ret;
    }

    /**
     * Replaces the player at once on the caller's thread. Under lockPlayer, the old player is
     * detached and released and a new one of the requested type is created with mActivity.
     */
    public void setSWPlayer(Boolean isSWDecode) {
        SWLog.info("MCI", "raw isSWDecode: " + isSWDecode);
        mDecodeType = isSWDecode ? 1 : 2;
        synchronized (lockPlayer) {
            if (mSwPlayer != null) {
                mSwPlayer.detachDisplay();
                mSwPlayer.release();
                mSwPlayer = null;
            }
            mSwPlayer = SWPlayerImpl.create(mActivity, mDecodeType);
        }
    }

    /**
     * Sets soft decoding and queues a reconnect stop without an obj, which counts as a restart.
     * The player is released, and internalReconnectStart creates a soft one 500 ms later.
     */
    public void switchToSoftDecode() {
        mDecodeType = 1;
        if (mManagerHandler != null) {
            mManagerHandler.sendEmptyMessage(HANDLER_RCONNECT_STOP);
        }
    }

    /**
     * The player is replaced before the null check, so a null swPlayInfo still leaves a fresh
     * player of the requested type. Failures from the inner call are then reported.
     */
    public int setParams(SWPlayInfo swPlayInfo, boolean isSWDecode, String packageName,
                         int apiLevel, int useSSL, SdkView sdkView, final SWDataSourceListener swDataSourceListener) {
        setSWPlayer(isSWDecode);

        if (swPlayInfo == null) {
            SWLog.error(TAG, "setParams swPlayInfo param value is null.");
            return 20101;
        }
        int ret = setParams(swPlayInfo, packageName, apiLevel, useSSL, sdkView, swDataSourceListener);
        handleParseDeviceInfoFail(swPlayInfo.toString(), ret);
        return ret;
    }

    public int setParams(String content, String packageName, int apiLevel, int useSSL, SdkView sdkView,
                         final SWDataSourceListener swDataSourceListener) {
        // Parses the text into play info. A null result is rejected by the inner setParams with
        // 20003, and failures are reported with the raw text.
        SWPlayInfo swPlayInfo = SWPlayInfo.parse(content);
        int ret = setParams(swPlayInfo, packageName, apiLevel, useSSL, sdkView, swDataSourceListener);
        handleParseDeviceInfoFail(content, ret);
        return ret;
    }

    /**
     * Empty content returns -1 after the player has been replaced, without any error report.
     */
    public int setParams(String content, boolean isSWDecode, String packageName, int apiLevel,
                         int useSSL, SdkView sdkView, final SWDataSourceListener swDataSourceListener) {
        setSWPlayer(isSWDecode);

        if (TextUtils.isEmpty(content)) {
            SWLog.error(TAG, "setParams content param value is empty.");
            return -1;
        }
        return setParams(content, packageName, apiLevel, useSSL, sdkView, swDataSourceListener);
    }

    /**
     * Uploads every non-zero result with its content. The listener and errCodeNotify are told only
     * when a listener is set, no error is flagged yet, and playback is not paused (status 1). The
     * shared error code is set to 20003 whatever the actual result.
     */
    private void handleParseDeviceInfoFail(String content, int errorCodeMsg) {
        if (errorCodeMsg != 0) {
            SWLog.info("MCI", "setParams failed content: " + content);
            StatisticsHelper.upErrLog(errorCodeMsg, content);
            if (mSWDataSourceListener != null) {
                if (commonStates != null && !commonStates.errorFlag) {
                    commonStates.setErrCode(20003);
                    int currPlayState = 0;
                    if (commonStates != null) {
                        StatusInfo statusInfo = commonStates.statusInfo;
                        if (statusInfo != null) {
                            currPlayState = statusInfo.code;
                        }
                    }
                    if (currPlayState != 1) {
                        if (mInternalListener != null) {
                            mInternalListener.errCodeNotify(errorCodeMsg);
                        }
                        mSWDataSourceListener.onDisconnected(false, errorCodeMsg);
                    }
                }
            }
        }
    }

    /**
     * Resets the per-play statistics, stamps the start time, starts video-quality collection, then
     * runs start(true).
     */
    public int start() {
        LogBean.setIsWebRtc(0);
        UploadUtils.clearState();
        UploadUtils.setIsFirstStart(true);
        if (baseInfo != null) {
            // startPlayTime is set to -1 here, so the check below always stamps the current time.
            baseInfo.startPlayTime = -1;
            baseInfo.signalLinkConnectResult = -1;
            baseInfo.signalConnectTime = 0;
            baseInfo.tcpLinkConnectResult = -1;
            baseInfo.tcpConnectTime = 0;
            baseInfo.webrtcLinkConnectResult = -1;
            baseInfo.webrtcLinkConnectTime = 0;
            baseInfo.firstFrameCost = 0;
            baseInfo.firstFrameTime = 0;
            baseInfo.retryCount = 0;
            baseInfo.lagCount = 0;
            baseInfo.errorDetail = null;
            baseInfo.lineDetail = null;
            baseInfo.modeDetail = null;
            baseInfo.dataUsageBytes = 0;
            baseInfo.receivedFrames = 0;
            baseInfo.droppedFrames = 0;
            baseInfo.stallDuration = 0;

            final long currentTime = System.currentTimeMillis();
            StreamStats info = baseInfo;
            if (info.startPlayTime <= 0) {
                info.startPlayTime = currentTime;
            }
            LogBean.setStartPlayTime(currentTime);
        }

        // the control rules override the caller's choice when set
        boolean useEvaData = commonStates.evaData;
        // A rule result of 1 turns eva data on and any other result except -1 turns it off. -1
        // keeps the caller's setting.
        int type = ControlRuleUtil.parseEvaDataRule(mSWPlayInfo);
        if (type != -1) {
            useEvaData = (type == 1);
        }
        FullLinkVideoQualityUtil.start(mPadCode, useEvaData, commonStates.evaDataInstant);

        return start(true);
    }

    /**
     * Stamps the stop time, then queues work on mHandlerThread. false queues SDK_STOP, which marks
     * the manager stopped for good. true drops pending stop and start messages and queues
     * RCONNECT_STOP with obj false: the player is stopped and released with release(false) but
     * kept, no restart is queued, and reStart can later replace it.
     */
    public void stop(boolean allowRestart) {
        SWLog.info("MCI", "stop allowRestart: " + allowRestart);
        if (baseInfo != null) {
            long currentTime = System.currentTimeMillis();
            baseInfo.setStopPlayTime(currentTime);
        }
        if (!allowRestart) {
            if (mManagerHandler != null) {
                mManagerHandler.sendEmptyMessage(HANDLER_SDK_STOP);
            }
        } else {
            Message msg = new Message();
            msg.what = HANDLER_RCONNECT_STOP;
            msg.obj = false;
            if (mManagerHandler != null) {
                mManagerHandler.removeMessages(HANDLER_RCONNECT_STOP);
                mManagerHandler.removeMessages(HANDLER_RCONNECT_START);
                mManagerHandler.sendMessage(msg);
            }
        }
        SWLog.info("MCI", "stop end");
    }

    /**
     * Takes one of two paths. With no forced protocol, a running manager and API level 3 or 4, the
     * error state is cleared and the data source reconnects itself. Otherwise, unless stopped, one
     * RCONNECT_STOP without obj is queued, which rebuilds the whole session 500 ms after teardown.
     * Both paths report the tracking data first.
     */
    public void reConnect() {
        SWLog.info("MCI", "reConnect isStoped\uff1a" + isStoped + ", mApiLevel: " + mApiLevel + ", restartStreamingProtocol: " + restartStreamingProtocol);
        synchronized (lockDataSource) {
            if (restartStreamingProtocol < 1 && mSwDataSource != null && !isStoped && (mApiLevel == 3 || mApiLevel == 4)) {
                // webrtc sessions reconnect inside the data source
                if (commonStates != null) {
                    commonStates.errorFlag = false;
                    commonStates.setErrCode(-1);
                }
                SWDataSourceTrackingData.reportTracking(sdkTrackingData, baseInfo);
                mSwDataSource.requestReconnect();
            } else {
                if (!isStoped) {
                    SWDataSourceTrackingData.reportTracking(sdkTrackingData, baseInfo);

                    // Removing a pending stop first means repeated calls queue only one teardown.
                    if (mManagerHandler != null) mManagerHandler.removeMessages(HANDLER_RCONNECT_STOP);
                    if (mManagerHandler != null) mManagerHandler.sendEmptyMessage(HANDLER_RCONNECT_STOP);

                    SWLog.info("MCI", "reConnect end");
                }
            }
        }
    }


    /**
     * Queues only a start. The stop step is skipped, and internalReconnectStart releases the
     * current player and creates a new one.
     */
    public void reStart() {
        SWLog.info("MCI", "reStart isStopped\uff1a" + isStoped);
        if (!isStoped) {
            SWDataSourceTrackingData.reportTracking(sdkTrackingData, baseInfo);
            // Pending stop and start messages are dropped, so only this start runs.
            if (mManagerHandler != null) mManagerHandler.removeMessages(HANDLER_RCONNECT_STOP);
            if (mManagerHandler != null) mManagerHandler.removeMessages(HANDLER_RCONNECT_START);
            if (mManagerHandler != null) mManagerHandler.sendEmptyMessage(HANDLER_RCONNECT_START);

            SWLog.info("MCI", "reStart end");
        }
    }

    /**
     * Uploads a 66666 marker when eva data is being collected, ends quality collection and queues
     * SDK_STOP. It then stops the player at once on the caller's thread, clearing the hard decode
     * listener first so this player no longer reaches handleHardDecodeError.
     */
    public void stop() {
        if (FullLinkVideoQualityUtil.sAllowCollectEvaData) {
            LogBean.setErrCode(66666);
            StatisticsHelper.upErrLog(66666);
        }
        FullLinkVideoQualityUtil.destroy();
        stop(false);
        synchronized (lockPlayer) {
            if (mSwPlayer != null) {
                SWLog.debug(TAG, "stop()" + mSwPlayer.mId);
                mSwPlayer.setOnHardDecodeErrorListener(null);
                mSwPlayer.stop();
            }
        }
    }

    /**
     * Clears the process-wide JNI exception hook, queues internalRelease, resets the global
     * protocol mode and releases the player at once. The queued release then frees the remaining
     * state on mHandlerThread.
     */
    public void release() {
        SWLog.info("MCI", "release");
        MciHandlerException.sWebrtcException = null;
        if (mManagerHandler != null) {
            mManagerHandler.sendEmptyMessage(HANDLER_SDK_RELEASE);
        }
        CommonUtils.setProtocolMode(0);
        synchronized (lockPlayer) {
            if (mSwPlayer != null) {
                mSwPlayer.detachDisplay();
                mSwPlayer.release();
                mSwPlayer = null;
            }
        }
        SWLog.info("MCI", "release end");
    }


    /**
     * Pauses the data source, copies errorFlag into mHasErrCode and sets status 1, which resume
     * requires. Unless the activity is finishing, HandlerAV is paused, aAVTransReq(0) is sent and
     * reconnects are disabled. The pause time is stored for resume's timeout check.
     */
    public void pause(){
        SWLog.info("MCI", "pause");

        synchronized (lockDataSource) {
            if (mSwDataSource != null) {
                mSwDataSource.pause();
            }
        }
        if (commonStates != null){
            mHasErrCode = commonStates.errorFlag;
        }
        if (commonStates != null) {
            StatusInfo statusInfo = commonStates.statusInfo;
            if (statusInfo != null) {
                statusInfo.code = 1;
            }
        }

        synchronized (lockDataSource) {
            if (mSwDataSource != null) {
                mSwDataSource.resetTime(false);
                if (mActivity == null || !mActivity.isFinishing()) {
                    HandlerAV.pause();
                    mSwDataSource.aAVTransReq(0);
                    mSwDataSource.setReconnectable(false);
                }
            }
        }
        long pauseTime = System.currentTimeMillis();
        Util.setPauseTime(pauseTime);
        synchronized (lockPlayer) {
            if (mSwPlayer != null) {
                mSwPlayer.pause();
            }
        }
        SWLog.info("MCI", "pause end");
    }

    /**
     * Does nothing unless pause set status 1. It uses the pause length, the last timeout-error
     * time and the reconnect start time to choose one of three outcomes: end the session with
     * 10007, resume and then reconnect, or simply resume.
     */
    public void resume(){
        int oldPauseState = 0;
        if (commonStates != null) {
            StatusInfo statusInfo = commonStates.statusInfo;
            if (statusInfo != null) {
                oldPauseState = statusInfo.code;
            }
        }
        SWLog.info("MCI", "resume pauseState: " + oldPauseState);
        if (1 != oldPauseState) {
            SWLog.info("MCI", "resume don't call pasue");
            return;
        }

        synchronized (lockDataSource) {
            if (mSwDataSource != null) {
                mSwDataSource.resume();
            }
        }
        long currentTime = System.currentTimeMillis();

        long lastErrorOccurredTime = -1;
        long reConnecttingTime = -1;
        if (commonStates != null) {
            lastErrorOccurredTime = commonStates.timeoutErrIpdateTime;
            reConnecttingTime = commonStates.reConnecttingTime;
        }

        // For example, with a pause timeout of 30000 ms and a gap of 5000 ms: pause at 0, error at
        // 10000 and resume at 50000 give a pause gap of 50000 (at least 35000) and an error gap of
        // 40000 (at least 30000). The error time is positive and 50000 > 40000, so the pause
        // timeout counts as reached.
        long pauseTime = Util.getPauseTime();
        long timeoutPauseGap = currentTime - pauseTime;
        long timeoutErrGap = currentTime - lastErrorOccurredTime;
        long reconnectGap = 0;
        // The reconnect gap stays 0 unless a reconnect start time was recorded.
        if (reConnecttingTime > 0) {
            reconnectGap = currentTime - reConnecttingTime;
            SWLog.info("MCI", "resume currentTime\uff1a " + currentTime + ", reConnecttingTime: " + reConnecttingTime + ", reconnectGap: " + reconnectGap);
        }

        // an error reported while paused either ends the session or, for network errors, triggers a reconnect
        boolean returnPauseErr = false;
        boolean mayReconnect = false;
        // An error already flagged at pause time ends the session here. returnPauseErr is set, but
        // nothing is reported, because the report requires mHasErrCode to be false.
        if (mHasErrCode) {
            returnPauseErr = true;
        } else {
            boolean pauseTimeoutReached = false;
            // A reconnect that has run longer than the timeout plus the gap also counts as
            // reached.
            if (reconnectGap > Util.getPauseTimeout() + Util.getPauseErrGap()) {
                pauseTimeoutReached = true;
            } else {
                if (timeoutErrGap >= Util.getPauseTimeout()) {
                    if (timeoutPauseGap >= Util.getPauseTimeout() + Util.getPauseErrGap()) {
                        if (lastErrorOccurredTime > 0 && timeoutPauseGap > timeoutErrGap) {
                            pauseTimeoutReached = true;
                        }
                    }
                }
            }
            // Matters only when an error is flagged. Past the timeout, or for a non-network code,
            // the session ends with 10007. A network code within the limit resumes and then
            // reconnects.
            if (commonStates != null && commonStates.errorFlag) {
                if (pauseTimeoutReached) {
                    returnPauseErr = true;
                } else if (commonStates != null) {
                    if (Util.checkIsNetworkError(String.valueOf(commonStates.errCode))) {
                        SWLog.info("MCI", "resume restart, timeoutErrGap\uff1a " + timeoutErrGap
                                + ", timeoutPauseGap: " + timeoutPauseGap
                                + ", errorCode: " + commonStates.errCode);
                        mayReconnect = true;
                    } else {
                        returnPauseErr = true;
                    }
                }
            }
        }

        if (returnPauseErr) {
            int errCode = -1;
            if (commonStates != null) {
                errCode = commonStates.errCode;
            }
            SWLog.info("MCI", "resume return, timeoutErrGap\uff1a " + timeoutErrGap
                    + ", timeoutPauseGap: " + timeoutPauseGap
                    + ", errorCode: " + errCode
                    + ", mSWDataSourceListener = " + mSWDataSourceListener
                    + ", mHasErrCode: " + mHasErrCode);
            // Reports 10007 through errCodeNotify and as a disconnect, saving the flagged code as
            // the pause error.
            if (mSWDataSourceListener != null && !mHasErrCode) {
                LogBean.setPauseErrCode(errCode);
                StatisticsHelper.upErrLog(10007);

                if (mInternalListener != null) {
                    mInternalListener.errCodeNotify(10007);
                }
                mSWDataSourceListener.onDisconnected(false, 10007);
            }
            return;
        }

        boolean errorFlag = false;
        if (commonStates != null) {
            errorFlag = commonStates.errorFlag;
        }
        // a hard decode error while paused is handled by reconnecting now
        if (!errorFlag && commonStates != null && commonStates.needRestartHardDecode) {
            SWLog.info("MCI", "resume restart, isReportErrCode: " + errorFlag + ", isNeedRestartHardDecode() true");
            mayReconnect = true;
        }

        // Restores in the reverse order of pause: AV, status 2, data source reconnect permission
        // and timing, aAVTransReq(3), then the player and its audio state.
        HandlerAV.resume();
        if (commonStates != null) {
            commonStates.timeoutErrIpdateTime = -1;
        }
        if (commonStates != null) {
            StatusInfo statusInfo = commonStates.statusInfo;
            if (statusInfo != null) {
                statusInfo.code = 2;
            }
        }

        synchronized (lockDataSource) {
            if (mSwDataSource != null) {
                mSwDataSource.setReconnectable(true);
                mSwDataSource.resetTime(true);
                mSwDataSource.aAVTransReq(3);
            }
        }
        synchronized (lockPlayer) {
            if (mSwPlayer != null) {
                mSwPlayer.resume();
                mSwPlayer.audioPauseResume(mIsAudioResume);
            }
        }
        SWLog.info("MCI", "resume end");

        // The reconnect runs last, after everything has been resumed.
        if (mayReconnect) {
            reConnect();
        }
    }

    /**
     * Sends with countOnce set to true.
     */
    public void copyToRemote(byte[] value) {
        copyToRemote(value, true);
    }

    public void copyToRemote(byte[] value, boolean countOnce) {
        // Empty input is rejected before the lock is taken. Nothing is sent without a data source.
        if (value == null || value.length == 0) {
            Log.e(TAG, "copyToRemote value param value is empty.");
            return;
        }
        synchronized (lockDataSource) {
            if (mSwDataSource != null && value.length > 0) {
                mSwDataSource.copyToRemote(value, countOnce);
            }
        }
    }

    /**
     * Returns null when there is no data source.
     */
    public String getProtocolType() {
        synchronized (lockDataSource) {
            if (mSwDataSource != null) {
                return mSwDataSource.getProtocolType();
            }
            return null;
        }
    }

    /**
     * controlEvent, evaData and evaDataInstant are only stored in commonStates. start reads the
     * two eva flags.
     */
    public void setControlEvent(boolean isControlEvent) {
        if (commonStates != null) {
            commonStates.controlEvent = isControlEvent;
        }
    }

    public void setEvaData(boolean isEvaData) {
        if (commonStates != null) {
            commonStates.evaData = isEvaData;
        }
    }

    public void setEvaDataInstant(boolean isEvaDataInstant) {
        if (commonStates != null) {
            commonStates.evaDataInstant = isEvaDataInstant;
        }
    }

    /**
     * Replaces the shared state object. The current data source keeps the old one until the next
     * setParams passes this one on.
     */
    public void setCommonStates(CommonStates states) {
        commonStates = states;
    }

    /**
     * Stored so that start copies it to later data sources too, and applied to the current one
     * now.
     */
    public void setReconnectable(boolean reconnectable) {
        if (commonStates != null) {
            commonStates.reconnectable = reconnectable;
        }
        synchronized (lockDataSource) {
            if (mSwDataSource != null) {
                mSwDataSource.setReconnectable(reconnectable);
            }
        }
    }

    public void setOnlineType(int onlineType) {
        if (commonStates != null) {
            commonStates.onlineType = onlineType;
        }
    }

    public int currentControlMode() {
        synchronized (lockDataSource) {
            if (mSwDataSource != null) {
                return mSwDataSource.currentControlMode();
            } else
                return -1;
        }
    }

    /**
     * The id is kept in the play info so rebuilds carry it. Returns -4 without a data source.
     */
    public int setSessionId(String sessionId) {

        if (mSWPlayInfo != null) {
            mSWPlayInfo.setSessionId(sessionId);
        }

        synchronized (lockDataSource) {
            if (mSwDataSource != null) {
                return mSwDataSource.setSessionId(sessionId);
            } else {
                return -4;
            }
        }
    }

    /**
     * Stored for later data sources and applied to the current one now.
     */
    public void setUseWs(boolean useWs) {
        this.useWs = useWs;
        synchronized (lockDataSource) {
            if (mSwDataSource != null) {
                mSwDataSource.setUseWs(useWs);
            }
        }
    }

    /**
     * Stored and applied in the same way as useWs.
     */
    public void setAutoTcp(boolean autoTcp) {
        this.autoTcp = autoTcp;
        synchronized (lockDataSource) {
            if (mSwDataSource != null) {
                mSwDataSource.setAutoTcp(autoTcp);
            }
        }
    }

    /**
     * Ignored without a data source. A negative type is logged and dropped.
     */
    public void setInstanceType(int instanceType) {
        synchronized (lockDataSource) {
            if (mSwDataSource != null) {
                if (instanceType < 0) {
                    Log.e(TAG, "setInstanceType type param value " + instanceType + " is less than 0 ");
                    return;
                }
                mSwDataSource.setInstanceType(instanceType);
            }
        }
    }

    public String getPadCode() {
        return mPadCode;
    }

    public String getVersion() {
        return "2.30.0";
    }

    public StatsReport getSdkTrackingData() {
        return sdkTrackingData;
    }

    public int getNavBarState() {
        return navBarState;
    }

    public void setVideoStreamingType(String videoStreamingType) {
        if (baseInfo != null) {
            baseInfo.videoStreamingType = videoStreamingType;
        }
    }

    public void setCloudPhoneType(String cloudPhoneType) {
        if (baseInfo != null) {
            baseInfo.cloudPhoneType = cloudPhoneType;
        }
    }

    /**
     * Each threshold changes only when given a positive value (lostRate must exceed 0.0001), so 0
     * keeps the previous setting.
     */
    public void setTrackingDataThreshold(int delay, float lostRate, int lostNum) {
        if (sdkTrackingData != null) {
            StatisticalInfo statisticalInfo = sdkTrackingData.statisticalInfo;
            if (statisticalInfo != null) {
                if (delay > 0) {
                    statisticalInfo.netWorkDelaySampleLimit = delay;
                }
                if (lostRate > 0.0001F) {
                    statisticalInfo.packetLossThreshold = lostRate;
                }
                if (lostNum > 0) {
                    statisticalInfo.packetLossSampleLimit = lostNum;
                }
            }
        }
    }

    /**
     * Runs the queued lifecycle steps on mHandlerThread one message at a time, so stops, starts,
     * reconnects and the release never overlap.
     */
    public class ManagerHandler extends Handler {
        public ManagerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_SDK_STOP:
                    internalStop();
                    break;
                case HANDLER_RCONNECT_STOP:
                    // An RCONNECT_STOP without a Boolean obj means restart. stop(true) sends false
                    // to stop without restarting.
                    Object socketReconnect = msg.obj;
                    boolean allowRestart = true;
                    if (socketReconnect instanceof Boolean) {
                        allowRestart = (Boolean) socketReconnect;
                    }

                    internalReconnectStop(allowRestart);
                    break;
                case HANDLER_RCONNECT_START:

                    internalReconnectStart();

                    break;
                case HANDLER_SDK_RELEASE:
                    internalRelease();
                    break;
                case HANDLER_TEST_NET_STATE:
                    testNetState();
                    break;
                case HANDLER_SDK_RECONNECT:
                    reConnect();
                    break;
            }

        }
    }

    /**
     * Protocol mode 3 forces true and mode 2 forces false. Otherwise the result is true only when
     * the play info's mode is p2p.
     */
    private boolean checkUseP2P(SWPlayInfo info){
        boolean result = info != null && "p2p".equals(info.getWebrtcMode());
        if (3 == CommonUtils.getProtocolMode()){
            result = true;
        }else if (2 == CommonUtils.getProtocolMode()){
            result = false;
        }
        return result;
    }

    /**
     * Picks the streaming mode ("p2p", "tcpP2P", "gw" or "tcp") and stores it in the play info.
     *
     * @param info
     * @return the chosen mode, or empty when none is valid
     */
    private String checkStreamingMode(SWPlayInfo info){
        // The steps run in order, and each later valid choice overrides earlier ones: stream mode
        // list, API level, global protocol mode, restart protocol, then a fallback. Each choice is
        // also written into info. For example, a list ["3", "1"] with gw valid gives gw; API level
        // 3 with p2p valid changes it to p2p; protocol mode 1 with tcp valid ends at tcp.
        String mode = null;
        if (info != null) {
            String[] fontriver = info.getStreamModeList();
            if (fontriver != null) {
                // Keys 1 to 4 map to p2p, tcpP2P, gw and tcp. Empty or other keys are skipped, and
                // the loop stops at the first mode that is valid.
                for (String key : fontriver) {
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    int type = -1;
                    switch (key) {
                        case "1":
                            type = 0;
                            break;
                        case "2":
                            type = 1;
                            break;
                        case "3":
                            type = 2;
                            break;
                        case "4":
                            type = 3;
                            break;
                    }
                    switch (type){
                        case 0:
                            if (info.checkControlInfoIsValid("p2p")) {
                                info.setWebrtcMode("p2p");
                                mode = "p2p";
                            }
                            break;
                        case 1:
                            if (info.checkControlInfoIsValid("tcpP2P")) {
                                info.setWebrtcMode("tcpP2P");
                                mode = "tcpP2P";
                            }
                            break;
                        case 2:
                            if (info.checkControlInfoIsValid("gw")) {
                                info.setWebrtcMode("gw");
                                mode = "gw";
                            }
                            break;
                        case 3:
                            if (info.checkControlInfoIsValid("tcp")) {
                                info.setWebrtcMode("tcp");
                                mode = "tcp";
                            }
                            break;
                    }
                    if (!TextUtils.isEmpty(mode)) break;
                }
            }

            // API level 3 forces p2p and level 4 forces gw, each only when valid.
            if (3 == mApiLevel) {
                if (info.checkControlInfoIsValid("p2p")) {
                    info.setWebrtcMode("p2p");
                    mode = "p2p";
                }
            } else if (4 == mApiLevel) {
                if (info.checkControlInfoIsValid("gw")) {
                    info.setWebrtcMode("gw");
                    mode = "gw";
                }
            }

            // Global protocol mode 1 to 4 forces tcp, gw, p2p or tcpP2P respectively when valid.
            // Mode 0 leaves the choice alone.
            if (1 == CommonUtils.getProtocolMode()) {
                if (info.checkControlInfoIsValid("tcp")) {
                    info.setWebrtcMode("tcp");
                    mode = "tcp";
                }
            } else if (2 == CommonUtils.getProtocolMode()) {
                if (info.checkControlInfoIsValid("gw")) {
                    info.setWebrtcMode("gw");
                    mode = "gw";
                }
            }else if (3 == CommonUtils.getProtocolMode()){
                if (info.checkControlInfoIsValid("p2p")) {
                    info.setWebrtcMode("p2p");
                    mode = "p2p";
                }
            }else if (4 == CommonUtils.getProtocolMode()){
                if (info.checkControlInfoIsValid("tcpP2P")) {
                    info.setWebrtcMode("tcpP2P");
                    mode = "tcpP2P";
                }
            }

            // A forced restart protocol (1 tcp, 4 tcpP2P, 3 p2p) wins over all earlier steps. When
            // it is not valid, the earlier choice stays and the failure is only logged.
            if (1 == restartStreamingProtocol) {
                if (info.checkControlInfoIsValid("tcp")) {
                    info.setWebrtcMode("tcp");
                    mode = "tcp";
                } else {
                    SWLog.info(TAG, "restart don't support Tcp");
                }
            } else if (4 == restartStreamingProtocol) {
                if (info.checkControlInfoIsValid("tcpP2P")) {
                    info.setWebrtcMode("tcpP2P");
                    mode = "tcpP2P";
                } else {
                    SWLog.info(TAG, "restart don't support TcpP2P");
                }
            }else if (3 == restartStreamingProtocol) {
                if (info.checkControlInfoIsValid("p2p")) {
                    info.setWebrtcMode("p2p");
                    mode = "p2p";
                } else {
                    SWLog.info(TAG, "restart don't support WebrtcP2P");
                }
            }

            // nothing chosen yet: keep the current mode if valid, else take the first valid one
            if (TextUtils.isEmpty(mode) && ControlRuleUtil.parseControlModeRule(info) == -1) {
                // The fallback runs only when nothing was chosen and no mode rule exists. The
                // current mode is kept if it is still valid, with any unknown value treated as
                // tcp. Otherwise the first valid of p2p, tcpP2P and tcp is taken; gw is not tried
                // at this stage.
                if (!TextUtils.isEmpty(info.getWebrtcMode())) {
                    switch (info.getWebrtcMode()) {
                        case "gw":
                            if (info.checkControlInfoIsValid("gw")) {
                                info.setWebrtcMode("gw");
                                mode = "gw";
                            }
                            break;
                        case "p2p":
                            if (info.checkControlInfoIsValid("p2p")) {
                                info.setWebrtcMode("p2p");
                                mode = "p2p";
                            }
                            break;
                        case "tcpP2P":
                            if (info.checkControlInfoIsValid("tcpP2P")) {
                                info.setWebrtcMode("tcpP2P");
                                mode = "tcpP2P";
                            }
                            break;
                        default:
                            if (info.checkControlInfoIsValid("tcp")) {
                                info.setWebrtcMode("tcp");
                                mode = "tcp";
                            }
                            break;
                    }
                }
                if (TextUtils.isEmpty(mode)) {
                    if (info.checkControlInfoIsValid("p2p")) {
                        info.setWebrtcMode("p2p");
                        mode = "p2p";
                    } else if (info.checkControlInfoIsValid("tcpP2P")) {
                        info.setWebrtcMode("tcpP2P");
                        mode = "tcpP2P";
                    } else if (info.checkControlInfoIsValid("tcp")) {
                        info.setWebrtcMode("tcp");
                        mode = "tcp";
                    }
                }
            }
        }
        // Returns null when nothing valid was found, which setParams turns into 20109.
        return mode;
    }

    /**
     * Probes the control endpoint, when known, and three fixed public hosts on port 443. Each
     * probe runs in its own thread with 5 as the native probe's third argument, and results are
     * only logged. Map keys mean a repeated host is probed once.
     */
    public void testNetState() {
        Map<String, Integer> map = new HashMap<>();
        synchronized (lockDataSource) {
            if (mSwDataSource != null && !TextUtils.isEmpty(mSwDataSource.getControlIp())) {
                map.put(mSwDataSource.getControlIp(), mSwDataSource.getControlPort());
            }
        }
        map.put("www.baidu.com", 443);
        map.put("www.tencent.com", 443);
        map.put("www.taobao.com", 443);
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            new Thread(() -> {
                StringBuffer buffer = new StringBuffer();
                buffer.append("ping " + entry.getKey() + "\n");
                int len = buffer.length();
                buffer.append(SWTcping.nativeTcping(entry.getKey(), entry.getValue(), 5));
                // When the probe adds no text, the line is marked as failed.
                if (len == buffer.length()) {
                    buffer.append(" fail!");
                }
                SWLog.debug("core_ping", buffer.toString().replace("%", "%%"));
            }).start();
        }

    }

    /**
     * Cancels a queued probe. Called once the first frame arrives.
     */
    public void removeNetTest() {
        if (mManagerHandler != null) {
            mManagerHandler.removeMessages(HANDLER_TEST_NET_STATE);
        }
    }

    /**
     * Marks the manager stopped for good, clears the error state, drops the manager's own listener
     * reference and stops AV. It is synchronized on the manager itself.
     */
    private synchronized void internalStop() {
        SWLog.info("MCI", "internalStop");

        isStoped = true;

        if (commonStates != null) {
            commonStates.errorFlag = false;
            commonStates.setErrCode(-1);
        }

        mSWDataSourceListener = null;

        HandlerAV.stop();

        SWLog.info("MCI", "internalStop end");
    }

    /**
     * Tears the session down on mHandlerThread. The hard decode listener and AV are stopped first.
     * Unless stopped for good, the data source is dropped and the player is stopped and detached.
     * With isRestart, the player is released and nulled and RCONNECT_START is queued 500 ms later;
     * otherwise it is released with release(false) and kept.
     */
    private void internalReconnectStop(boolean isRestart) {

        synchronized (lockPlayer) {
            if (mSwPlayer != null) {
                mSwPlayer.setOnHardDecodeErrorListener(null);
            }
        }
        HandlerAV.stop();

        synchronized (lockDataSource) {
            if (!isStoped) {
                mSwDataSource = null;
            }
        }

        synchronized (lockPlayer) {
            if (mSwPlayer != null) {
                if (!isStoped) {
                    SWLog.info("MCI", "id:" + mSwPlayer.getId() + " internalReconnectStop restartNow: " + isRestart);
                    mSwPlayer.stop();
                    mSwPlayer.detachDisplay();
                    if (isRestart) {
                        mSwPlayer.release();
                        mSwPlayer = null;
                    }else{
                        mSwPlayer.release(false);
                    }
                }
            }
        }

        if (isRestart) {
            if (mManagerHandler != null) {
                mManagerHandler.removeMessages(HANDLER_RCONNECT_START);
            }
            mManagerHandler.sendEmptyMessageDelayed(HANDLER_RCONNECT_START, 500L);
        }

    }

    /**
     * Builds a new session. Any player is stopped and released, and one of the current mDecodeType
     * is created, which is how a switch to soft decoding takes effect. setParams then reruns with
     * the saved arguments, the audio state is applied again, and start(false) runs.
     */
    private void internalReconnectStart() {
        SWLog.info("MCI", "internalReconnectStart mDecodeType: " + mDecodeType);
        synchronized (lockPlayer) {
            if (mSwPlayer != null) {
                mSwPlayer.stop();
                mSwPlayer.detachDisplay();
                mSwPlayer.release();
            }
            mSwPlayer = SWPlayerImpl.create(mActivity, mDecodeType);
        }

        setParams(mSWPlayInfo, mPackageName, mApiLevel, mUseSSL, mSdkView, mSWDataSourceListener);
        audioPauseOrResume(mIsAudioResume);
        int ret = start(false);
        SWLog.info("MCI", "id:" + mSwPlayer.getId() + " internalReconnectStart ret: " + ret);
    }


    /**
     * Frees everything on mHandlerThread. It drops all queued messages, quits the thread after
     * pending work, and clears the play info, levels, view, data source and activity. Calls that
     * check mManagerHandler for null afterwards post nothing.
     */
    private void internalRelease() {
        SWLog.info("MCI", "internalRelease");
        HandlerAV.release();
        if (mManagerHandler != null) {
            mManagerHandler.removeCallbacksAndMessages(null);
            mManagerHandler = null;
        }
        if (mHandlerThread != null) {
            mHandlerThread.quitSafely();
            mHandlerThread = null;
        }
        commonStates = null;
        mSWPlayInfo = null;
        mChangeVideoDecodeType = -1;
        mHandlerNoSupportStreamNum = 0;
        mVideoLevel = null;
        mVideoLevels = null;
        mSdkView = null;
        synchronized (lockDataSource) {
            mSwDataSource = null;
        }
        mActivity = null;
        mIsSdkCollectVideo = false;
        mIsSdkCollectAudio = false;

        SWLog.info("MCI", "internalRelease end");
    }

    /**
     * Passes the raw values straight through and marks the level as changed in the report. Nothing
     * is stored for rebuilds.
     */
    public void setVideoLevel(int encodeType, int level, int width, int height, int videoQuality, int bitrate, int maxFps) {
        synchronized (lockDataSource) {
            if (mSwDataSource != null) {
                if (sdkTrackingData != null) {
                    sdkTrackingData.videoLevelChanged = true;
                }
                mSwDataSource.setVideoLevel(encodeType, level, width, height, videoQuality, bitrate, maxFps);
            }
        }
    }

    /**
     * First fills in the encode type with the same first-choice rule as setParams: saved key, else
     * the level's positive type, else 2. It then stores the level so start applies it again, even
     * when no data source exists yet.
     */
    public void setVideoLevel(SWPlayInfo.VideoLevel videoLevel) {
        if (videoLevel != null) {

            if (mVideoDecodeType < 0) {
                int encodeMode = CommonUtils.getEncodeType("keyEncodeType");
                if (encodeMode < 0) {
                    encodeMode = videoLevel.encodeType > 0 ? videoLevel.encodeType : 2;
                }
                mVideoDecodeType = encodeMode;
            }

            videoLevel.setEncodeType(mVideoDecodeType);

            mVideoLevel = videoLevel;
            synchronized (lockDataSource) {
                if (mSwDataSource != null) {

                    UploadUtils.setIsUserChangerVideoQuality(true, videoLevel.videoQuality);
                    if (sdkTrackingData != null) {
                        sdkTrackingData.videoLevelChanged = true;
                    }
                    mSwDataSource.setVideoLevel(videoLevel.getEncodeType(),videoLevel.getResolutionLevel(),videoLevel.getWidth(), videoLevel.getHeight(), videoLevel.getVideoQuality(), videoLevel.getBitrate(), videoLevel.getMaxFps());
                }
            }
        }
    }


    /**
     * Levels are stored even without a data source. With one, a missing encode type is chosen as
     * in setParams and stamped on every level.
     */
    public void setVideoLevels(SWPlayInfo.VideoLevel[] levels) {
        synchronized (lockDataSource) {
            mVideoLevels = levels;
            if (mSwDataSource != null && levels != null && levels.length > 0) {
                int decodeMode = mVideoDecodeType;
                if (decodeMode < 0) {
                    decodeMode = CommonUtils.getEncodeType("keyEncodeType");
                    if (decodeMode < 0) {
                        decodeMode = (levels[0] != null && levels[0].encodeType > 0) ? levels[0].encodeType : 2;
                    }
                    mVideoDecodeType = decodeMode;
                }
                SWLog.info("MCI", "setVideoLevels decodeType: " + mVideoDecodeType);

                for (SWPlayInfo.VideoLevel level : levels) {
                    if (level != null) {
                        level.setEncodeType(mVideoDecodeType);
                    }
                }

                mSwDataSource.setVideoLevels(levels);
            }
        }
    }

    /**
     * Negative values are logged and ignored. Other values are stored for later data sources.
     */
    public void setBusinessType(int businessType) {

        if (businessType < 0) {
            Log.e(TAG, "setBusinessType type param value " + businessType + " is less than 0 ");
            return;
        }
        mBusinessType = businessType;
        synchronized (lockDataSource) {
            if (mSwDataSource != null) {
                mSwDataSource.setBusinessType(businessType);
            }
        }
    }


    public void requestTimeStamp(boolean audio, boolean video) {
        mAudioTimestamp = audio;
        mVideoTimestamp = video;
        synchronized (lockDataSource) {
            if (mSwDataSource != null) {
                mSwDataSource.requestTimeStamp(audio, video);
            }
        }
    }

    /**
     * Builds a level with only size, bitrate and frame rate set, and setVideoLevel then adds the
     * encode type. Any negative value or an fps above 120 is rejected, so fps 0 to 120 passes.
     */
    public void setStreamConfig(int width, int height, int bitrate, int fps) {

        if (width < 0) {
            Log.e(TAG, "setStreamConfig width param value " + width + " is less than 0.");
            return;
        }

        if (height < 0) {
            Log.e(TAG, "setStreamConfig height param value " + height + " is less than 0.");
            return;
        }

        if (bitrate < 0) {
            Log.e(TAG, "setStreamConfig bitrate param value " + bitrate + " is less than 0.");
            return;
        }

        if (fps < 0 || fps > 120) {
            Log.e(TAG, "setStreamConfig fps param value " + fps + " is less than 0 or greater than 120.");
            return;
        }
        SWPlayInfo.VideoLevel videoLevel = new SWPlayInfo.VideoLevel();
        videoLevel.width = width;
        videoLevel.height = height;
        videoLevel.bitrate = bitrate;
        videoLevel.maxFps = fps;
        setVideoLevel(videoLevel);
    }


    public int keepLive() {
        synchronized (lockDataSource) {
            if (mSwDataSource != null) {
                return mSwDataSource.keepLive();
            } else {
                return -1;
            }
        }
    }

    /**
     * Changes only the manager's listener. The data source and player keep the one given to
     * setParams until the next rebuild.
     */
    public void setSWDataSourceListener(SWDataSourceListener listener) {
        mSWDataSourceListener = listener;
    }

    /**
     * Returns -2 when there is no data source, the type is negative or binderSerial is empty. The
     * argument checks run only once a data source exists.
     */
    public int sendTransparentMsgReq(int type, String content, String binderSerial, int frameTag) {
        synchronized (lockDataSource) {
            if (mSwDataSource != null) {
                if (type < 0) {
                    Log.e(TAG, "sendTransparentMsgReq type param value " + type + " is less than 0.");
                    return -2;
                }
                if (TextUtils.isEmpty(binderSerial)) {
                    Log.e(TAG, "sendTransparentMsgReq binderService param value is empty.");
                    return -2;
                }
                return mSwDataSource.sendTransparentMsgReq(type, content, binderSerial, frameTag);
            }
        }
        return -2;
    }
    public int sendTransparentMsgReq(int type, String content, String binderSerial) {
        synchronized (lockDataSource) {
            if (mSwDataSource != null) {
                if (type < 0) {
                    Log.e(TAG, "sendTransparentMsgReq type param value " + type + " is less than 0.");
                    return -2;
                }
                if (TextUtils.isEmpty(binderSerial)) {
                    Log.e(TAG, "sendTransparentMsgReq binderService param value is empty.");
                    return -2;
                }
                return mSwDataSource.sendTransparentMsgReq(type, content, binderSerial);
            }
        }
        return -2;
    }

    /**
     * This form does no argument checks.
     */
    public int sendTransparentMsgReq(int type, byte[] content, String binderSerial) {
        synchronized (lockDataSource) {
            if (mSwDataSource != null) {
                return mSwDataSource.sendTransparentMsgReq(type, content, binderSerial);
            }
            return -2;
        }
    }

    /**
     * Process-wide setting read by the next setParams when it picks the encode candidate.
     */
    public void setH265StreamMode(int mode) {
        CommonUtils.setH265StreamMode(mode);
    }

    /**
     * Process-wide setting read by the next checkStreamingMode. setParams resets it to 0 when a
     * control-mode rule exists, and release resets it too.
     */
    public void setProtocolMode(int mode) {
        CommonUtils.setProtocolMode(mode);
    }

    public void setDiscardVideoFrameNum(int num) {
        mDiscardVideoNum = num;
        synchronized (lockDataSource) {
            if (mSwDataSource != null) {
                mSwDataSource.setDiscardVideoFrameNum(num);
            }
        }
    }

    /**
     * Zero or negative values are ignored. The value is used only while the H265 stream mode is 2.
     */
    public void setForceUseEncodeType(int encodeType) {
        if (encodeType <= 0) {
            return;
        }
        mForceUseEncodeType = encodeType;
    }

    public void setGameScreenRotate(boolean isGameScreenRotate) {
        ScreenHelper.setGameRotate(isGameScreenRotate);
    }

    public void setFixedResolution(boolean isFixedResolution) {
        synchronized (lockDataSource) {
            if (mSwDataSource != null) {
                mSwDataSource.setFixedResolution(isFixedResolution);
            }
        }
    }

    public void setRollerStep(int step, int defaultStep) {
        Util.setRollerStep(step);
        Util.setRollerNum(defaultStep);
    }


    public void saveVideo(String path) {
        synchronized (lockDataSource) {
            if (mSwDataSource != null) {
                mSwDataSource.saveVideo(path);
            }
        }
    }

    public int acquireSensorControl(int type) {
        synchronized (lockDataSource) {
            if (mSwDataSource != null) {
                return mSwDataSource.acquireSensorControl(type);
            }
            return -1;
        }
    }

    /**
     * Remembered so resume and reconnects apply it again, then sent to the player and the data
     * source.
     */
    public void audioPauseOrResume(boolean isAudioResume) {
        mIsAudioResume = isAudioResume;
        synchronized (lockPlayer) {
            if (mSwPlayer != null) {
                mSwPlayer.audioPauseResume(isAudioResume);
            }
        }
        synchronized (lockDataSource) {
            if (mSwDataSource != null) {
                mSwDataSource.audioPauseOrResume(isAudioResume);
            }
        }
    }

    /**
     * @param rotation 0 or 1
     */
    public void setDefaultRotation(int rotation) {
        if (rotation != 0 && rotation != 1) {
            Log.e(TAG, "setDefaultRotation rotation param value " + rotation + " is not equal 0 or 1.");
            return;
        }
        Util.setVideoScreenRotation(rotation);
    }

    /**
     * Also sets when start queues the network probe, 6000 ms before this timeout.
     */
    public void setNoVideoDataTimeout(long noVideoDataTimeout) {

        if (noVideoDataTimeout < 0) {
            Log.e(TAG, "setNoVideoDataTimeout times param value " + noVideoDataTimeout + " is less than 0.");
            return;
        }
        Util.setNoVideoDataTimeout(noVideoDataTimeout);
    }

    public void setOrientation(int orientation) {
        if (mSdkView != null) {
            mSdkView.setOrientation(orientation);
        }
    }

    public void setAVEncodeParams(AVEncodeParamsBean avEncodeParamsBean) {
        if (avEncodeParamsBean == null) {
            Log.e(TAG, "setAVEncodeParams paramsBean param value is null.");
            return;
        }
        HandlerAV.setAVEncodeParams(avEncodeParamsBean);
    }

    public boolean isAudioResume() {
        return mIsAudioResume;
    }


    /**
     * A control rule read in setParams can overwrite this choice.
     */
    public void autoSwitchDecodeMode(boolean isCanautoSwitchDecodeMode) {
        mCanSwitchDecodeMode = isCanautoSwitchDecodeMode;
    }


    public void setForcePortrait(Boolean openMode) {
        CommonUtils.setForcePortrait(openMode);
        CommonUtils.setForcePortrait(openMode);
    }

    public void setIgnoreTouchResolution(boolean isIgnoreTouchResolution) {
        Util.setIgnoreTouchResolution(isIgnoreTouchResolution);
    }

    /**
     * resume uses this to decide whether a pause ran too long.
     */
    public void setPauseTimeout(long pauseTimeout) {
        if (pauseTimeout < 0) {
            Log.e(TAG, "setPauseTimeout pauseTimeout param value " + pauseTimeout + " is less than 0.");
            return;
        }
        Util.setPauseTimeout(pauseTimeout);
    }

    /**
     * Nothing happens without a data source or with empty data. A negative key is logged and
     * dropped.
     */
    public void setExtraData(int key, String data) {
        synchronized (lockDataSource) {
            if (mSwDataSource != null && !TextUtils.isEmpty(data)) {
                if (key < 0) {
                    Log.e(TAG, "setExtraData type param value " + key + " is less than 0.");
                    return;
                }
                if (TextUtils.isEmpty(data)) {
                    Log.e(TAG, "setExtraData info param value is empty.");
                    return;
                }
                mSwDataSource.setExtraData(key, data);
            }
        }
    }

    public void setWindow(Window window) {
        HandlerAV.setWindow(window);
    }

    public void sendKeyboardType(int keyboardType) {
        synchronized (lockDataSource) {
            if (mSwDataSource != null) {
                if (keyboardType < 0) {
                    Log.e(TAG, "sendKeyboardType type param value " + keyboardType + " is less than 0 ");
                    return;
                }
                mSwDataSource.sendKeyboardType(keyboardType);
            }
        }
    }

    /**
     * @param keyActionType -1 sends a full key press, 0 key down, 1 key up, anything else is passed through
     */
    public void sendKeyEvent(int keyActionType, int keyCode) {
        SWLog.debug(8, "sendKeyEvent action : " + keyActionType + ", keyCode: " + keyCode);
        synchronized (lockDataSource) {
            if (mSwDataSource != null) {
                // For a full press, home, back and menu use their own requests, and any other key
                // sends 1 then 2. ACTION_DOWN (0) becomes 1 and ACTION_UP (1) becomes 2. Any other
                // value passes through unchanged, so a raw 2 reaches the data source like a key
                // up.
                if (keyActionType == -1) {
                    if (keyCode == KeyEvent.KEYCODE_HOME) {
                        mSwDataSource.requestHome();
                    } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                        mSwDataSource.requestBack();
                    } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                        mSwDataSource.requestMenu();
                    } else {
                        mSwDataSource.sendKeyEvent(1, keyCode);
                        mSwDataSource.sendKeyEvent(2, keyCode);
                    }
                } else if (keyActionType == KeyEvent.ACTION_DOWN) {
                    this.mSwDataSource.sendKeyEvent(1, keyCode);
                } else if (keyActionType == KeyEvent.ACTION_UP) {
                    mSwDataSource.sendKeyEvent(2, keyCode);
                } else {mSwDataSource.sendKeyEvent(keyActionType, keyCode);}
            }
        }
    }

    /**
     * The event goes to the local display view's onTouchEvent, not directly to the data source.
     */
    public void sendRoller(MotionEvent event) {
        if (mSdkView != null && event != null) {
            View view = mSdkView.getSwDisplay();
            view.onTouchEvent(event);
        }
    }

    public void setCheckYuvCut(boolean isCheckYuvCut) {
        if (commonStates != null) {
            commonStates.checkYuvCut = isCheckYuvCut;
        }
    }

    public void setNotScreenRotation(boolean isNotScreenRotation) {
        if (commonStates != null) {
            commonStates.notScreenRotation = isNotScreenRotation;
        }
    }

    /**
     * Sent as 1 for visible and 2 for hidden.
     */
    public void setNavBarVisible(boolean isNavBarVisible) {
        synchronized (lockDataSource) {
            if (mSwDataSource != null) {
                mSwDataSource.setNavBarState(isNavBarVisible ? 1 : 2);
            }
        }
    }

    /**
     * Stored as 0 or 1 so later data sources get it, and sent to the current one.
     */
    public void setAutoControlVideoQuality(boolean autoControlVideoQuality) {
        mAutoControlVideoQuality = autoControlVideoQuality ? 1 : 0;
        synchronized (lockDataSource) {
            if (mSwDataSource != null) {
                mSwDataSource.setAutoControlVideoQuality(autoControlVideoQuality ? 1 : 0);
            }
        }
    }

    /**
     * Sent as 1 or 0. It is not stored, so a rebuilt data source does not receive it.
     */
    public void setControlBitrate(boolean controlBitrate) {
        synchronized (lockDataSource) {
            if (mSwDataSource != null) {
                mSwDataSource.setControlBitrate(controlBitrate ? 1 : 0);
            }
        }
    }

    /**
     * Empty input is only checked once a data source exists.
     */
    public void sendInputString(byte[] text) {
        synchronized (lockDataSource) {
            if (mSwDataSource != null) {
                if (text == null || text.length == 0) {
                    Log.e(TAG, "sendInputString value param value is empty.");
                    return;
                }
                DebugLog.log("local_keyboard", Arrays.toString(text));
                mSwDataSource.sendInputString(text);
            }
        }
    }

    /**
     * Turning the remote keyboard on hides the local one first. The flag is sent as 1 or 0.
     */
    public void setRemoteKeyboardActive(boolean remoteKeyboardActive) {
        if (remoteKeyboardActive) {
            hideLocalKeyboard();
        }
        synchronized (lockDataSource) {
            if (mSwDataSource != null) {
                mSwDataSource.setRemoteKeyboardActive(remoteKeyboardActive ? 1 : 0);
            }
        }
    }

    public boolean isRemoteKeyboardActive() {
        return remoteKeyboardActive;
    }

    /**
     * Hides local input on the UI thread through postDelayed with a 0 delay. mSdkView is checked
     * again inside because internalRelease may clear it before the task runs.
     */
    public void hideLocalKeyboard() {
        try {
            if (this.mSdkView != null) {
                this.mSdkView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (mSdkView != null) {
                                mSdkView.setLocalInputActive(false);
                            }
                        } catch (Exception e) {
                            SWLog.logException("hideLocalKeyboard inner", e);
                        }
                    }
                }, 0);
            }
        } catch (Exception e) {
            SWLog.logException("hideLocalKeyboard", e);
        }
    }

    public SdkView getMCISdkView() {
        return mSdkView;
    }

    public int sendControlGrant(boolean isOpen) {
        synchronized (lockDataSource) {
            if (mSwDataSource != null) {
                return mSwDataSource.sendControlGrant(isOpen);
            } else {
                return -1;
            }
        }
    }

    public void setAdjustMouseHover(int delay) {
        Util.setAdjustMouseHover(delay);
    }

    public void setAdjustCloudMouse(int ret) {
        Util.setAdjustMouseCursorTime(ret);
    }

    public void setUseCloudMouse(boolean ret) {
        Util.setUseMouse(ret);
    }

    /**
     * Values of 0 or more are sent, and the remembered level is 1-based. For example, with three
     * levels, 2 selects mVideoLevels[1], while 0 or 4 are sent but leave mVideoLevel unchanged.
     */
    public void setVideoLevel(int videoLevel) {
        synchronized (lockDataSource) {
            if (mSwDataSource != null && videoLevel >= 0) {
                UploadUtils.setIsUserChangerVideoQuality(true, videoLevel);
                if (sdkTrackingData != null) {
                    sdkTrackingData.videoLevelChanged = true;
                }
                mSwDataSource.setVideoLevel(videoLevel);
            }
        }
        if (mVideoLevels != null && videoLevel > 0 && videoLevel < mVideoLevels.length + 1) {
            mVideoLevel = mVideoLevels[videoLevel - 1];
        }


    }

    /**
     * Returns -2 without a data source.
     */
    public int getVideoLevel() {
        synchronized (lockDataSource) {
            if (mSwDataSource != null) {
                return mSwDataSource.getVideoLevel();
            }
            return -2;
        }
    }


    public int screenCast(int type) {
        synchronized (lockDataSource) {
            if (mSwDataSource != null) {
                return mSwDataSource.screenCast(type);
            } else {
                return -1;
            }
        }
    }

    public int screenSharing(int type) {
        synchronized (lockDataSource) {
            if (mSwDataSource != null) {
                return mSwDataSource.screenSharing(type);
            }
            return -2;
        }
    }

    public void openCamera() {
        HandlerAV.openCamera();
    }

    public void openMic() {
        HandlerAV.openMic();
    }

    /**
     * Stored so that start passes it to HandlerAV again.
     */
    public void setUseSdkCollectVideo(boolean isSdkCollectVideo) {
        mIsSdkCollectVideo = isSdkCollectVideo;
        HandlerAV.setSdkCollectVideo(isSdkCollectVideo);
    }

    public void setUseSdkCollectAudio(boolean isSdkCollectAudio) {
        mIsSdkCollectAudio = isSdkCollectAudio;
        HandlerAV.setSdkCollectAudio(isSdkCollectAudio);
    }

    /**
     * Takes effect on the next setParams.
     */
    public void setSelectLine(String selectLine) {
        this.selectLine = selectLine;
    }

    private void reset196612ReconnectInfo() {
        err196612ReconnectCount.set(0);
    }

    /**
     * Only 196612 qualifies. For example, the count goes 1, 2, 3 with a retry each time, and the
     * fourth call gets 4, above MAX_196612_RECONNECT, so it returns false.
     */
    private boolean needReconnect(int errCode) {
        boolean needReconnect = false;
        if (errCode == 196612) {
            int count = err196612ReconnectCount.incrementAndGet();
            if (count <= MAX_196612_RECONNECT) {
                SWLog.info("MCI", "reconnect for 196612, num\uff1a " + err196612ReconnectCount.get());
                needReconnect = true;
            }
        }
        return needReconnect;
    }

    /**
     * Called from the player's hard decode error listener. Once the manager is stopped, only the
     * final hasReconnect flag is set.
     */
    private void handleHardDecodeError(final int errCode, String errMsg) {
        SWLog.debug(TAG, " onErrorCallBack errCode: " + errCode + " errMsg: " + errMsg);
        int currPlayState = 0;
        if (commonStates != null) {
            StatusInfo statusInfo = commonStates.statusInfo;
            if (statusInfo != null) {
                currPlayState = statusInfo.code;
            }
        }
        if (!isStoped) {
            // With switching allowed, only the first error of a session starts a switch. That
            // needs no switch in progress, no flagged error, and hasReconnect still false; the end
            // of every call sets hasReconnect.
            if (mCanSwitchDecodeMode) {
                // switch decoding once: h265 hard -> h264 hard, h264 hard -> h264 soft
                if (!mIsSwitchDecodeModing.get()) {
                    if (commonStates != null && !commonStates.errorFlag && !commonStates.hasReconnect) {
                        mIsSwitchDecodeModing.set(true);
                        // while paused, the restart is done on resume
                        if (currPlayState == 1) {
                            if (commonStates != null) {
                                commonStates.needRestartHardDecode = true;
                            }
                        } else {
                            // Reported as 10015 when the H265 stream mode is 2 and as 10010
                            // otherwise.
                            int reportErrCode;
                            if ("video/hevc".equals(SWDataSource.sDecodeMimeType)) {
                                reportErrCode = 10015;
                                if (CommonUtils.getH265StreamMode() != 2) {
                                    reportErrCode = 10010;
                                }
                                int videoDecodeType = 2;
                                // HEVC hard decoding falls back to H264 hard decoding. The rule's
                                // type for 2, or 2 itself, is taken and the forced type cleared.
                                // The choice is saved as keyEncodeType so later first choices and
                                // stream mode 3 pick it too.
                                int videoLevel = ControlRuleUtil.parseEncodeModeRule(mSWPlayInfo, videoDecodeType);
                                if (videoLevel != -1) {
                                    mVideoDecodeType = videoLevel;
                                } else {
                                    mVideoDecodeType = videoDecodeType;
                                }
                                mForceUseEncodeType = -1;
                                mChangeVideoDecodeType = mVideoDecodeType;
                                CommonUtils.saveEncodeType("keyEncodeType", mChangeVideoDecodeType);
                                String from = "H265HardDecode";
                                String to = "H264HardDecode";
                                SWDataSourceTrackingData.reportSwitch(from, to, baseInfo);

                            } else {
                                reportErrCode = errCode;
                                // H264 hard decoding falls back to soft decoding. mDecodeType 1
                                // makes internalReconnectStart create a soft player, and setParams
                                // then keeps H264 in soft mode.
                                mDecodeType = 1;
                                int videoLevel = ControlRuleUtil.parseEncodeModeRule(mSWPlayInfo, 2);
                                if (videoLevel != -1) {
                                    mChangeVideoDecodeType = videoLevel;
                                } else {
                                    mChangeVideoDecodeType = 2;
                                }

                                String from = "H264HardDecode";
                                String to = "H264SoftDecode";
                                SWDataSourceTrackingData.reportSwitch(from, to, baseInfo);
                            }
                            StatisticsHelper.upErrLog(reportErrCode);
                            isChangeVideoDecodeType = true;

                            // A stop without obj restarts the whole session with the new settings.
                            if (mManagerHandler != null) {
                                mManagerHandler.sendEmptyMessage(HANDLER_RCONNECT_STOP);
                            }
                        }
                    }
                }
            } else {
                // Without switching, the error code is recorded. Unless playback is paused, HEVC
                // still falls back to H264 and reconnects without notifying, while any other code
                // is reported as a disconnect.
                if (mSWDataSourceListener != null && commonStates != null && !commonStates.errorFlag && !commonStates.hasReconnect) {
                    commonStates.setErrCode(errCode);
                    if (currPlayState != 1) {
                        int reportErrCode;
                        if ("video/hevc".equals(SWDataSource.sDecodeMimeType)) {
                            reportErrCode = 10015;
                            mVideoDecodeType = 2;
                            mForceUseEncodeType = -1;
                            mChangeVideoDecodeType = 2;
                            if (CommonUtils.getH265StreamMode() != 2) {
                                reportErrCode = 10010;
                            }

                            CommonUtils.saveEncodeType("keyEncodeType", mVideoDecodeType);
                            isChangeVideoDecodeType = true;

                            String from = "H265HardDecode";
                            String to = "H264HardDecode";
                            SWDataSourceTrackingData.reportSwitch(from, to, baseInfo);

                            if (mManagerHandler != null) {
                                mManagerHandler.sendEmptyMessage(HANDLER_RCONNECT_STOP);
                            }
                        } else {
                            reportErrCode = errCode;
                        }
                        StatisticsHelper.upErrLog(reportErrCode);

                        // Only non-HEVC errors keep reportErrCode equal to errCode, so only they
                        // notify.
                        if (reportErrCode == errCode) {
                            if (mInternalListener != null) mInternalListener.errCodeNotify(errCode);
                            mSWDataSourceListener.onDisconnected(false, errCode);
                        }
                    }
                }

            }
        }
        // Set on every call, so later decode errors are ignored until start clears it.
        if (commonStates != null) {
            commonStates.hasReconnect = true;
        }
    }

    /**
     * Builds a JSON object with one key per supported line: 1 for the current line and 0 for the
     * rest. For example, lines A and B with B current give {"A":0,"B":1}.
     */
    public String getSupportLineInfo() {
        JSONObject lineObject = new JSONObject();
        if (mSWPlayInfo != null) {
            try {
                for (String line : mSWPlayInfo.supportLines) {
                    lineObject.put(line, TextUtils.equals(mSWPlayInfo.currentLine, line) ? 1 : 0);
                }
            } catch (JSONException e) {
                SWLog.logException(TAG, e);
            }
        }
        SWLog.info("MCI", "getSupportLineInfo: " + lineObject);
        return lineObject.toString();
    }

    /**
     * Accepts only a listed line that differs from the current one. The protocol forced on the
     * rebuild keeps the mode family: p2p becomes 3, tcpP2P becomes 4, and anything else becomes 1
     * (tcp). reConnect then rebuilds, and selectLine picks the line.
     */
    public boolean switchBackupServer(String type) {
        if (mSWPlayInfo != null && mSWPlayInfo.supportLines.contains(type)) {
            if (TextUtils.equals(mSWPlayInfo.currentLine, type)) {
                SWLog.error("MCI", "switchBackupServer: \u5f53\u524d\u7ebf\u8def\u548c\u5207\u6362\u7ebf\u8def\u76f8\u540c");
                return false;
            }
            selectLine = type;
            if ("p2p".equals(mSWPlayInfo.getWebrtcMode())) {
                restartStreamingProtocol = 3;
            } else if ("tcpP2P".equals(mSWPlayInfo.getWebrtcMode())) {
                restartStreamingProtocol = 4;
            } else {
                restartStreamingProtocol = 1;
            }
            SWLog.info("MCI", "switchBackupServer:" + type);
            reConnect();
            return true;
        } else {
            SWLog.error("MCI", "switchBackupServer: \u5207\u6362\u7684\u7ebf\u8def\u4e0d\u5b58\u5728");
            return false;
        }
    }

    /**
     * A negative value for either timeout rejects both.
     */
    public void setNoOpsTimeOut(long foregroundTimeOut, long backgroundTimeOut) {
        if (foregroundTimeOut < 0) {
            Log.e(TAG, "setNoOpsTimeOut foregroundTimeOut param value " + foregroundTimeOut + " is less than 0.");
            return;
        } else if (backgroundTimeOut < 0) {
            Log.e(TAG, "setNoOpsTimeOut backgroundTimeOut param value " + backgroundTimeOut + " is less than 0.");
            return;
        }
        synchronized (lockDataSource) {
            if (mSwDataSource != null) {
                mSwDataSource.setNoOpsTimeOut(foregroundTimeOut, backgroundTimeOut);
            }
        }
    }

    public void setSaveEncodeAV(boolean save) {
        HandlerAV.setSaveEncodeAV(save);
    }

    /**
     * Argument checks run before the lock is taken. The result is -2 without control permission or
     * a data source, or for an avType other than audio and the two video types.
     */
    public int sendAVData(int avType, int frameType, byte[] data) {
        int ret = -2;
        if (avType < 0) {
            Log.e(TAG, "sendAVData avType param value " + avType + " is less than 0.");
            return -2;
        }
        if (frameType < 0) {
            Log.e(TAG, "sendAVData frameType param value " + frameType + " is less than 0.");
            return -2;
        }
        if (data == null || data.length == 0) {
            Log.e(TAG, "sendAVData data param value is empty.");
            return -2;
        }
        SWLog.debug(12, "sendAVData avType: " + avType + ", frameType: " + frameType + ", len: " + data.length);
        synchronized (lockDataSource) {
            if (mSwDataSource != null) {
                if (!mSwDataSource.getHasControlPermission()) {
                    SWLog.debug(TAG, "sendSensorData no permission");
                    return -2;
                }
                if (avType == SENSOR_TYPE_AUDIO) {
                    return mSwDataSource.sendAudio(frameType, data);
                }
                if (avType == SENSOR_TYPE_FRONT_VIDEO || avType == SENSOR_TYPE_BACK_VIDEO) {
                    ret = mSwDataSource.sendVideo(frameType, data);
                }
            }
            return ret;
        }
    }


    /**
     * Sent only with control permission. Otherwise, or without a data source, the result is -2.
     */
    public int sendLocationData(float longitude, float latitude, float heightInMeters, float floor,
                                float horizontalAccuracyInMeters, float verticalAccuracyInMeters,
                                float speedInMetersPerSecond, float trackAngle, String timestamp) {
        SWLog.debug(11, "sendLocationData longitude: " + longitude + ", latitude: " + latitude
                + ", altitude: " + heightInMeters + ", floor: " + floor
                + ", horizontalAccuracy: " + horizontalAccuracyInMeters + ", verticalAccuracy: " + verticalAccuracyInMeters
                + ", speed: " + speedInMetersPerSecond + ", direction: " + trackAngle
                + ", timestamp: " + timestamp);
        synchronized (lockDataSource) {
            if (mSwDataSource != null) {
                if (!mSwDataSource.getHasControlPermission()) {
                    SWLog.debug(TAG, "sendSensorData no permission");
                    return -2;
                }
                return mSwDataSource.sendInputLocation(longitude, latitude, heightInMeters, floor, horizontalAccuracyInMeters, verticalAccuracyInMeters,
                        speedInMetersPerSecond, trackAngle, timestamp);
            } else {
                return -2;
            }
        }
    }

    public int sendSensorData(int type, float[] value) {
        if (type < 0) {
            Log.e(TAG, "sendSensorData type param value " + type + " is less than 0.");
            return -2;
        }
        if (value == null || value.length == 0) {
            Log.e(TAG, "sendSensorData data param value is empty.");
            return -2;
        }
        // Only the first three values are used, as x, y and z. Missing values stay 0 and extra
        // values are ignored.
        float x = 0;
        float y = 0;
        float z = 0;
        for (int i = 0; i < value.length; i++) {
            switch (i) {
                case 0:
                    x = value[i];
                    break;
                case 1:
                    y = value[i];
                    break;
                case 2:
                    z = value[i];
                    break;
                default:
                    Log.d(TAG, "sendSensorData type = " + type + " not support");
                    break;
            }
            if (i == 2) {
                break;
            }
        }
        SWLog.debug(11, "sendSensorData type = " + type + ", x: " + x + ", y: " + y + ", z: " + z);
        synchronized (lockDataSource) {
            if (mSwDataSource != null) {
                if (!mSwDataSource.getHasControlPermission()) {
                    SWLog.debug(TAG, "sendSensorData no permission");
                    return -2;
                }
                // The altimeter sends only x and y. Types outside this switch return -2.
                switch (type) {
                    case SENSOR_TYPE_ACCELEROMETER:
                        return mSwDataSource.sendInputAccelerometer(x, y, z);
                    case SENSOR_TYPE_ALTIMETER:
                        return mSwDataSource.sendInputAltimeter(x, y);
                    case SENSOR_TYPE_GYRO:
                        return mSwDataSource.sendInputGyro(x, y, z);
                    case SENSOR_TYPE_MAGNETOMETER:
                        return mSwDataSource.sendInputMagnetometer(x, y, z);
                    case SENSOR_TYPE_GRAVITY:
                        return mSwDataSource.sendInputGravity(x, y, z);
                    case SENSOR_TYPE_COMPASS:
                        return mSwDataSource.sendInputCompass(x, y, z);
                    default:
                        break;
                }
            }
        }
        return -2;
    }

    /**
     * Single-value sensors. Unlisted types return -2, as does a missing permission or data source.
     */
    public int sendSensorData(int type, float value) {
        synchronized (lockDataSource) {
            if (mSwDataSource != null) {
                if (!mSwDataSource.getHasControlPermission()) {
                    SWLog.debug(TAG, "sendSensorData no permission");
                    return -2;
                }
                switch (type) {
                    case SENSOR_TYPE_PEDOMETER:
                        return mSwDataSource.sendInputStepCount(value);
                    case SENSOR_TYPE_PROXIMITY:
                        return mSwDataSource.sendInputProximity(value);
                    case SENSOR_TYPE_AMBIENT_LIGHT:
                        return mSwDataSource.sendInputLight(value);
                    case SENSOR_TYPE_TEMPERATURE:
                        return mSwDataSource.sendInputTemperature(value);
                    case SENSOR_TYPE_PRESSURE:
                        return mSwDataSource.sendInputPressure(value);
                    case SENSOR_TYPE_STEP_DETECTOR:
                        return mSwDataSource.sendInputStepDetector(value);
                    default:
                        break;
                }
            }
        }
        return -2;
    }

    /**
     * A negative index, pressed or buttons gives -2. The two fields after buttons are sent as 0.
     */
    public int sendJoystickInput(int index, int pressed, int buttons, int lx, int ly, int rx, int ry) {
        SWLog.debug(8, "sendJoystickInput index: " + index + ", pressed : " + pressed + ", buttons : " + buttons + ", lx : " + lx + ", ly : " + ly +
                ", rx : " + rx + ", ry : " + ry);
        synchronized (lockDataSource) {
            if (mSwDataSource != null) {
                if (index < 0) {
                    Log.e(TAG, "sendJoystickInput index param value " + index + " is less than 0 ");
                    return -2;
                }
                if (pressed < 0) {
                    Log.e(TAG, "sendJoystickInput pressed param value " + pressed + " is less than 0 ");
                    return -2;
                }
                if (buttons < 0) {
                    Log.e(TAG, "sendJoystickInput buttons param value " + buttons + " is less than 0 ");
                    return -2;
                }
                return mSwDataSource.sendInputGameController(index, pressed, buttons, 0, 0, lx, ly, rx, ry);
            }
        }
        return -2;
    }

    public static void setRequestH265Timeout(long recheckTime, int requestH265Timeout) {
        CheckH265.setRecheckRequestTimeout(recheckTime);
        CheckH265.setRequestTimeout(requestH265Timeout);
    }

    public static void setRequestH265Url(String url) {
        CheckH265.setUrl(url);
    }

    public static void requestCheckH265() {
        CheckH265.requestCheckH265();
    }

    public static void setAutoCheckH265(boolean autoCheck) {
        CheckH265.setAllowH265(autoCheck);
    }

    /**
     * Loads the native library once. Without a local library or a file path, a remote library
     * check runs and its callback finishes the work; otherwise the library is loaded directly.
     * sIsInited is set only on success, and the listener gets the result code.
     */
    public static void init(Application application, String soFile, int logLevel, Boolean writeLogToFile, PlayInitListener listener, String hostUrl, String dc, String sc, Boolean using64BitDLib, String logDir, int num, boolean onlySupportHD) {
        if (sIsInited) {
            if (listener != null) {
                listener.initCallBack(0, "Already initialized!");
            }
            return;
        }
        CommonUtils.sApplication = application;
        StatisticsHelper.setFilePath(logDir);
        if (!sUseLocalSo && TextUtils.isEmpty(soFile)) {
            HandlerNetworkRequest mHandlerNetworkRequest = new HandlerNetworkRequest();
            SWLog.error(15, "initCallBack num: " + num);
            mHandlerNetworkRequest.checkLib(hostUrl, dc, sc, using64BitDLib, onlySupportHD, sCurrentSoType, application, new PlayInitListener() {

                @Override
                public void initCallBack(int resultCode, String info) {
                    SWLog.error(15, "initCallBack resultCode: " + resultCode + ", msg: " + info);
                    if (resultCode == 0) {
                        SWRuntime.getInstance().init(application, soFile, logLevel, writeLogToFile, logDir);
                    }

                    // retry the library check, up to 3 attempts in total
                    if (resultCode == 10005
                            && !TextUtils.isEmpty(info) && info.contains("-11") && num < 3) {
                        // Retries when the check returns 10005 with -11 in its info and num is
                        // below 3. num starts at 1, so there are at most three attempts. A 64-bit
                        // mismatch message turns the 64-bit choice off for the retry. The runtime
                        // is not initialised on this path.
                        boolean initSo64 = using64BitDLib;
                        if (info.contains("64-bit instead of 32-bit")) {
                            initSo64 = false;
                        }
                        SWLog.error(15, "using64Bitso : " + initSo64);
                        mHandlerNetworkRequest.release();
                        PlaySdkManager.init(application, soFile, logLevel, writeLogToFile, listener, hostUrl, dc, sc, initSo64, logDir, num + 1, onlySupportHD);
                        return;
                    }
                    // Failures are uploaded with 10005. On success, the SDK is marked initialised
                    // before the listener is told.
                    if (resultCode != 0) {
                        StatisticsHelper.upErrLog(10005, info);
                    } else {
                        sIsInited = true;
                    }
                    if (listener != null) {
                        listener.initCallBack(resultCode, info);
                    }
                    mHandlerNetworkRequest.release();
                }
            });
        } else {
            // Loads by name when sUseLocalSo is set and from the given file otherwise. Any load
            // failure reports 10005 with -12 in the info and returns without initialising.
            try {
                if (sUseLocalSo) {
                    System.loadLibrary("mci");
                } else {
                    System.load(soFile);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                LogBean.setServerToken(AesUtils.getRandomPass(8));
                String info = "errCode\uff1a" + (-12) + ", info: " + "can't find so";
                StatisticsHelper.upErrLog(10005, info);
                if (listener != null) {
                    listener.initCallBack(10005, info);
                }
                return;
            }
            SWRuntime.getInstance().init(application, soFile, logLevel, writeLogToFile, logDir);
            sIsInited = true;
            if (listener != null) {
                listener.initCallBack(0, "load local so!");
            }
        }
    }

    public static void init(Application application, String soFile, int logLevel, Boolean writeLogToFile, PlayInitListener listener, String hostUrl, String dc, String sc, Boolean using64BitDLib, String logDir, boolean onlySupportHD) {
        init(application, soFile, logLevel, writeLogToFile, listener, hostUrl, dc, sc, using64BitDLib, logDir, 1, onlySupportHD);
    }

    /**
     * Sets library type 3 and wraps the listener. On success it enables native logging, checks
     * H265 support and initialises the webrtc part. On failure the caller's listener is told
     * directly. onlySupportHD is passed as false.
     */
    public static void init(Application application, String soFile, int logLevel, Boolean writeLogToFile, PlayInitListener listener, String hostUrl, String dc, String sc, Boolean using64BitDLib, String logDir) {
        StatisticsHelper.setFilePath(logDir);
        setSoType(3);
        init(application, soFile, logLevel, writeLogToFile, new PlayInitListener() {
            @Override
            public void initCallBack(int resultCode, String info) {
                boolean callback = true;
                if (resultCode == 0) {
                    SWLog.nativeLogging = true;
                    CheckH265.getH265SupportInfo();
                    StatisticsHelper.upLogH265Info();

                    // the webrtc part reports to the listener itself
                    SWDataSourceWebrtc.setUseLocalSo(sUseLocalSo);
                    SWDataSourceWebrtc.init(application, logLevel, writeLogToFile, true, hostUrl, dc, sc, using64BitDLib, listener);
                    callback = false;
                }
                if (callback && listener != null) {
                    listener.initCallBack(resultCode, info);
                }
            }
        }, hostUrl, dc, sc, using64BitDLib, logDir, 1, false);
    }

    public static boolean isUseWebRtc() {
        return sUseWebRtc;
    }

    public static void setUseWebRtc(boolean useWebRtc) {
        sUseWebRtc = useWebRtc;
    }

    public static void setSoType(int soType) {
        sCurrentSoType = soType;
    }

    public static void setSdkHandleNotSupportVideo(boolean handleNotSupportVideo) {
        Util.setSdkHandleNotSupportVideo(handleNotSupportVideo);
    }

    public static void setUseLocalSo(boolean useLocalSo) {
        sUseLocalSo = useLocalSo;
    }

}
