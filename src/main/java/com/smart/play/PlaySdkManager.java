/*
 * Runs one playback session for a remote video stream: a player, a data source connection and a
 * handler thread, plus static SDK initialization. A caller builds the manager, configures it, then
 * calls setParams or one of its string variants to pick a protocol and codec and open the data
 * source, and then calls start; pause, resume, stop and release follow. Teardown, rebuild, stop
 * and release run as messages on the handler thread. MSG_START tears the player down and, when a
 * rebuild is wanted, posts MSG_RESTART 500 ms later, which recreates the player and replays
 * setParams and startPlayer with the stored values. The internal listener and the hard-decode
 * error path change the shared codec fields (decodeType, lastEncodeType, forceEncodeType,
 * decodeMode) before such a rebuild.
 */
package com.smart.play;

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
import android.view.View;

import com.smart.base.ConnectParams;
import com.smart.base.InternalListener2;
import com.smart.base.PlayerCallback;
import com.smart.base.SdkCallback2;
import com.smart.base.SdkFlags;
import com.smart.base.app.AppContext;
import com.smart.base.capture.CaptureManager;
import com.smart.base.executor.ThreadPoolManager;
import com.smart.base.util.DelayConfig;
import com.smart.base.util.LogHelper;
import com.smart.base.util.SdkState;
import com.smart.log.ILogTypes;
import com.baidu.armvm.log.SWLog;
import com.smart.play.api.SdkView;
import com.smart.play.webrtc.WebRtcDataSource;
import video.render.VideoSurfaceView;
import com.smart.videorender.webrtc.widget.WebRtcViewRender;
import com.smart.webrtc.SdkHandlerException;

import sdk.core.state.CommonStates;
import sdk.core.util.HandlerUtil;
import sdk.core.util.StringUtil;

import app.base.tracking.util.SWDataSourceTrackingData;
import f.d.a.stats.ErrorInfo;
import f.d.a.stats.StatsReport;
import f.d.a.stats.StreamStats;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Application sdk manager.
 * this file is about management with video service.
 *
 */
public class PlaySdkManager implements ILogTypes {
    /**
     * Current player. setSoftDecode, switchToSoftDecode and setParams replace it (setParams only
     * for p2p or gw over a soft player). It is nulled by a teardown that rebuilds and by release.
     */
    public SdkPlayer player;
    /**
     * Stream connection, created only by setParams when the call type is 0. While it is null, the
     * send and set methods below return their no-source codes or do nothing.
     */
    public SmartDataSource dataSource;
    /**
     * Set by the map-based init callback to whether the result code was 0, and read by isLoaded.
     */
    public static boolean sInitSucc;
    /**
     * Guards initInternal, so a second init only reports 0 and does not initialize SdkEnv again.
     */
    public static boolean initialized; // A marker to set up SDK initialization complete.
    /**
     * Caller's callback. setParams or addStreamProfile(PlayerCallback) sets it, and internalStop
     * clears it, so events after a stop reach no caller.
     */
    public PlayerCallback playerListener;
    /**
     * Handler on mHandlerThread. Every MSG_ constant below is processed there one message at a
     * time, which serializes teardown, rebuild, stop and release.
     */
    public SdkMessageHandler mHandler;
    public HandlerThread mHandlerThread;
    /**
     * Teardown of the player; a msg.obj of false means no rebuild follows.
     */
    private static final int MSG_START = 20;
    /**
     * Rebuild of the player and reconnect, posted by the teardown 500 ms after it runs.
     */
    private static final int MSG_RESTART = 21;
    /**
     * Posted once from the constructor, so old logs are pruned on the handler thread rather than
     * the caller's.
     */
    private static final int MSG_LOG_CLEANUP = 22;
    /**
     * Runs internalStop on the handler thread; posted by stop(false).
     */
    private static final int MSG_STOP_PLAYBACK = 25;
    /**
     * Runs internalRelease on the handler thread; posted by release().
     */
    private static final int MSG_RELEASE = 26;
    /**
     * Stream codec, 264 or 265 as used here (onVideoCodec maps video/hevc to 265). -1 means not
     * yet chosen, which lets addStreamProfile, setParams and setVideoLevels derive it from the
     * saved preference or from a profile.
     */
    public int decodeType = -1;
    /**
     * Codec forced on the next setParams after a failure. onNeedReconnect and the hard-decode
     * error path set it to 264, and internalRelease resets it to -1. It outranks both
     * forceEncodeType and the saved preference.
     */
    public int lastEncodeType = -1;
    /**
     * Set by the hard-decode error path. The next setParams hands it to the new data source once
     * and then clears it.
     */
    public boolean changeDecodeTypePending = false;
    /**
     * Last known stream profiles. setParams copies them back into new params only when more than
     * two exist.
     */
    public ConnectParams.StreamProfile[] streamLevels = null;
    /**
     * Profile from addStreamProfile. setParams overwrites its encode type, and startPlayer sends
     * it again when soft decoding is forced.
     */
    public ConnectParams.StreamProfile streamProfile = null;
    /**
     * 1 selects software decoding and 2 hardware, as set by setSoftDecode and the constructor.
     */
    public int decodeMode = 2;
    /**
     * Touch mode handed to every new data source by setParams.
     */
    public int businessType = 0;
    public boolean audioEnabled = true;
    /**
     * Snapshot of commonStates.hasError() taken in pause. When it is true, resume skips the
     * timeout close.
     */
    public boolean paused = false;
    public StatsReport sdkTrackingData;
    public StreamStats trackingData;
    /**
     * Set by stop(false) and internalStop. Once true, setParams returns -4, startPlayer returns
     * -3, and reconnect and replay do nothing. It is volatile because it is written on the caller
     * thread and read on the handler thread.
     */
    public volatile boolean stopped = false;
    /**
     * Chooses the hard-decode error path: true rebuilds without telling the caller, false reports
     * to the listener.
     */
    public boolean useWebRtc = false;
    public SdkView sdkView;
    public String content;
    public String url;
    public boolean muteState = false;
    public boolean renderFlag = false;
    /**
     * Last ConnectParams given to setParams. switchToSoftDecode replays it, so setConnectInfo and
     * setSessionId change what the next rebuild connects with.
     */
    public ConnectParams streamParams;
    /**
     * Working level that setParams overrides to 3 for p2p or 4 for gw. sdkApiLevel keeps the
     * caller's value so onStreamStopped can restore it.
     */
    public int apiLevel;
    public int sdkApiLevel;
    /**
     * A value of 0 turns on useWebSocket for the data source in setParams.
     */
    public int useSsl;
    public Activity activity;
    /**
     * Prevents a second WebRTC hard-decode rebuild until startPlayer clears it.
     */
    public AtomicBoolean reconnecting = new AtomicBoolean(false);
    /**
     * Codec from setForceEncodeType, which stores only positive values. It beats the saved
     * preference but loses to lastEncodeType.
     */
    public int forceEncodeType = -1;
    /**
     * Unsupported-stream reconnect count. A first frame resets it to 0, and the third report
     * closes the session instead of reconnecting.
     */
    public int reconnectCount = 0;
    public CommonStates commonStates = new CommonStates();
    public boolean useWebSocket = false;
    /**
     * 0 from the constructor. 4 after onStreamStopped makes selectProtocol prefer tcpP2P, and 1
     * makes it prefer tcp. Any value above 0 makes reconnect do a full rebuild.
     */
    public int restartMode = 0;
    public boolean autoTcp = false;
    /**
     * Limits onJniException to one report per setParams call; setParams resets it.
     */
    public boolean exceptionReported = false;
    /**
     * Passed to startConnection by the next setParams.
     */
    public int playFlags = 0;

    /** Internal listener for data source events. */
    public InternalListener2 internalListener = new InternalListener2() {
        // Receives data source events from each source setParams builds and turns them into
        // tracking, codec notices and reconnects. For an unsupported stream, each report forces
        // encode type 264 for the next connection. Counts 1 and 2 reconnect; at count 3 error
        // 60520008 goes to onError and the caller's close callback, and no reconnect happens.
        @Override
        public void onNeedReconnect(String content) {
            reconnectCount++;
            SWLog.info("need reconnect for not support video Stream， num： " + reconnectCount);
            lastEncodeType = 264;
            if (reconnectCount >= 3) {
                if (internalListener != null) {
                    internalListener.onError(60520008);
                }
                if (playerListener != null) {
                    playerListener.onCloseResult(false, 60520008);
                }
                return;
            }
            reconnect();
        }

        @Override
        public void onError(int errorCode) {
            // The ErrorInfo is created on first use and then overwritten by each later error. The
            // error time also becomes the stop time in tracking.
            if (sdkTrackingData.errorCodeInfo == null) {
                sdkTrackingData.errorCodeInfo = new ErrorInfo();
            }
            sdkTrackingData.errorCodeInfo.errorCode = errorCode;
            sdkTrackingData.errorCodeInfo.errTime = System.currentTimeMillis();
            sdkTrackingData.errorCodeInfo.sdkErrCode = true;
            trackingData.setStopPlayTime(sdkTrackingData.errorCodeInfo.errTime);
            // An error ends the wait for a first frame, so the player's first-frame timeout is
            // removed.
            if (player != null){
                player.removeFirstFrameTimeout();
            }
        }

        @Override
        public void onFirstFrame(String url, String json) {
            // The cost is measured from startPlayTime, which start() sets. For example, a start at
            // 1000 ms and a first frame at 1450 ms give 450.
            if (trackingData != null) {
                long currentTime = System.currentTimeMillis();
                trackingData.firstFrameTime = currentTime;
                trackingData.firstFrameCost = currentTime - trackingData.getStartPlayTime();

                if (sdkView != null) {
                    trackingData.surfaceResolution = new StringBuilder("")
                            .append(sdkView.getWidth()).append("x")
                            .append(sdkView.getHeight()).toString();
                }
            }

            // A decoded frame shows the stream works, so the unsupported-stream counter starts
            // over.
            reconnectCount = 0;

            if (player != null){
                player.removeFirstFrameTimeout();
            }
        }

        @Override
        public void onVideoCodec(String mime) {
            if (playerListener != null) {
                // Any mime other than video/hevc counts as 264. decodeType is updated only when a
                // listener is set.
                int encodeType = 264;
                if ("video/hevc".equals(mime)) {
                    encodeType = 265;
                }
                decodeType = encodeType;
                playerListener.onCodecChanged(encodeType);
            }
        }

        @Override
        public void onStreamStopped(String content, String json) {
            // restartMode 4 steers selectProtocol toward tcpP2P and makes reconnect skip the
            // in-place reconnect, so a full teardown and rebuild is queued. apiLevel returns to
            // the caller's value because setParams may have changed it to 3 or 4.
            restartMode = 4;
            apiLevel = sdkApiLevel;
            reconnect();
        }
    };

    /**
     * Uses hardware decoding (decodeMode 2).
     */
    public PlaySdkManager(Context context) {
        this(context, false);
    }

    /**
     * Sets up tracking, global SDK state and capture, starts the handler thread, and creates the
     * first player after decodeMode is chosen. The handler must exist before any public method
     * posts a message.
     */
    public PlaySdkManager(Context context, Boolean isSoftDecode) {
        sdkTrackingData = new StatsReport();
        trackingData = sdkTrackingData.baseInfo;
        trackingData.sdkVersion = SdkState.getAppName();
        trackingData.soVersion = SdkEnv.getInstance().getVersion();

        // The log file path is dirPath plus an encoded form of dirPath. It stays unset when either
        // of them is empty.
        if (!TextUtils.isEmpty(SdkEnv.dirPath)) {
            String dirFile = StringUtil.encode(SdkEnv.dirPath);
            if (!TextUtils.isEmpty(dirFile)) {
                String filePath = SdkEnv.dirPath + "/" + dirFile;
                trackingData.logFile = filePath;
            }
        }

        // Thread pool initialization.
        ThreadPoolManager.getInstance().start();
        SdkState.reset();
        CaptureManager.init(context);
        if (commonStates != null && commonStates.getStateHolder() != null) {
            commonStates.getStateHolder().setStateValue(0);
        }
        SdkState.reset();
        // The app name is set after the second reset and copied into tracking again, replacing the
        // value read at the top.
        SdkState.setAppName("2.1.5.001");
        trackingData.sdkVersion = SdkState.getAppName();
        SdkState.setStallCount(225);
        SdkState.setToken("android-sdk");
        restartMode = 0;
        // isSoftDecode is unboxed here, so it must not be null.
        if (isSoftDecode) {
            decodeMode = 1;
        } else {
            decodeMode = 2;
        }
        
        // Only an Activity context is kept. Any other context leaves activity null, and later
        // SdkPlayer.create calls receive that null.
        if (context != null) {
            if (context instanceof Activity) {
                activity = (Activity) context;
            }
        }
        
        // A dedicated thread for the MSG_ work, so teardown and rebuild don't run on the caller's
        // thread.
        mHandlerThread = new HandlerThread("PlaySdkManager");
        mHandlerThread.start();
        mHandler = new SdkMessageHandler(mHandlerThread.getLooper());
        HandlerUtil.sendEmptyMessage(mHandler, MSG_LOG_CLEANUP);

        // The first player is bound to decodeMode, so it matches the constructor's soft-decode
        // flag until setSoftDecode or a rebuild replaces it.
        player = SdkPlayer.create(context, decodeMode);
        SdkFlags.setDebugEnabled(false);
        this.forceEncodeType = -1;

        // State holder phase 2 is what resume compares against; pause moves it to 1.
        if (commonStates != null) {
            commonStates.setPlaying(true);
        }

        if (commonStates != null && commonStates.getStateHolder() != null) {
            commonStates.getStateHolder().setPhase(2);
            commonStates.getStateHolder().setMode(1);
        }
    }

    /**
     * SDK init method, used in application onCreate.
     */
    public static void init(Application app, String packageKey, int serverId, Boolean useAuth,
                            SdkCallback2 callback2, String keyHost, String tls, String ftls,
                            Boolean isSsl, String logPath) {

        // The log directory is set here and again in initInternal.
        LogHelper.setLogDir(logPath);
        reserved(3);
        // Wraps the caller's callback. On code 0, the WebRTC data source init starts with
        // callback2, which then receives the final result from that init. Any other code goes
        // straight to callback2.
        SdkCallback2 callback = (code, info) -> {
            boolean callOutCallback = true;
            if (code == 0) {
                SWLog.nativeLogging = true;
                WebRtcDataSource.init(app, serverId, useAuth.booleanValue(),
                        true, keyHost, tls, ftls, isSsl, callback2);
                callOutCallback = false;
            }

            if (callOutCallback && callback2 != null) {
                callback2.onResult(code, info);
            }
        };

        initInternal(app, packageKey, serverId, useAuth, callback, keyHost, tls, ftls, isSsl,
                logPath, 1, false);
    }

    /**
     * SDK init from the load parameters ("logFilePath"); a successful init marks the SDK loaded.
     */
    public static void init(Application app, HashMap<String, Object> param) {
        // A null map or a non-string logFilePath gives a null log path.
        Object logPath = param != null ? param.get("logFilePath") : null;
        // sInitSucc becomes true only when initInternal reports 0.
        initInternal(app, null, 0, false, (code, info) -> sInitSucc = code == 0, null, null, null,
                false, logPath instanceof String ? (String) logPath : null, 1, false);
    }

    public static void initInternal(Application app, String packageKey, int serverId,
            Boolean useAuth, SdkCallback2 callback, String keyHost, String tls, String ftls,
            Boolean isSsl, String logPath, int reserved2, boolean reserved3) {
        // A repeated call skips all setup and still reports 0, so the code doesn't tell a first
        // init from a repeat.
        if (initialized) {
            if (callback != null) {
                callback.onResult(0, "Already initialized!");
            }
            return;
        }

        // The application is stored globally before SdkEnv init, for code that reads AppContext.
        AppContext.application = app;
        LogHelper.setLogDir(logPath);
        SWLog.error(15, "initCallBack num: " + reserved2);

        // initialized is set only after SdkEnv init returns. If that call throws, the flag stays
        // false and a later call tries again.
        SdkEnv.getInstance().init(app, serverId, useAuth, logPath);
        initialized = true;

        if (callback != null) {
            callback.onResult(0, "Already initialized!");
        }
    }

    /**
     * Redirect to software decoding when hardware decoding was failed at runtime.
     * @param isNeedReConnection    Need to initiate a connection again.
     */
    private synchronized void stopHardDecode(boolean isNeedReConnection) {
        // Runs on the handler thread for MSG_START. Clearing the hard-decode listener first keeps
        // a late decoder error from posting another MSG_START during the teardown.
        if (player != null) {
            player.setOnHardDecodeErrorListener(null);
        }

        CaptureManager.resetControllers();

        // When already stopped, the player is left alone, but a rebuild is still posted if
        // requested. That rebuild then meets the stopped checks in setParams and startPlayer.
        if (player != null && !stopped) {
            SWLog.info("hard decode change to soft stop restartNow: " + isNeedReConnection);
            // Clearing dataSource makes the senders return their no-source codes until the
            // rebuild's setParams creates a new source.
            dataSource = null;
            player.stop();
            player.detachDisplay();
            // With a rebuild coming, the player is fully released and nulled. Without one, from
            // stop(true), release(false) is used and player stays non-null.
            if (isNeedReConnection) {
                player.release();
                player = null;
            } else {
                player.release(false);
            }
        }

        if (isNeedReConnection) {
            // The rebuild is queued on the same thread. restart and stop(true) remove a pending
            // MSG_RESTART, so only the latest request rebuilds.
            HandlerUtil.sendEmptyMessageDelayed(mHandler, MSG_RESTART, 500L);
        }
    }

    /**
     * Reinitializate mPlayer and start software decode.
     */
    private void switchToSoftDecode() {
        // The rebuild follows the current decodeMode. That is 1 only if setSoftDecode or the H.264
        // hard-decode error path set it; otherwise the new player is a hardware one again.
        SWLog.info(new StringBuilder("hard decode change to soft start mDecodeType: ")
                .append(decodeMode).toString());
        player = SdkPlayer.create(activity, decodeMode);
        // Replays setParams with the stored values, so changes made since (restartMode,
        // lastEncodeType, changeDecodeTypePending, setConnectInfo) take effect here. Its result is
        // not checked, and startPlayer runs regardless.
        setParams(streamParams,
                content,
                apiLevel,
                useSsl,
                sdkView,
                playerListener);
        // With false, startPlayer clears the DelayConfig state and enables it, instead of
        // disabling the timeout as start() does.
        int ret = startPlayer(false);
        SWLog.info("hard decode change to soft start ret: " + ret);
    }

    /**
     * Releases the player and the handler thread.
     */
    private void internalRelease() {
        // Runs on the handler thread for MSG_RELEASE. The state holder gets value 1 before the
        // teardown and 2 after it.
        SWLog.info("PlaySdkManager", "psm internalRelease");
        CaptureManager.release();

        if (commonStates != null && commonStates.getStateHolder() != null) {
            commonStates.getStateHolder().setStateValue(1);
        }

        if (player != null) {
            player.detachDisplay();
            player.release();
        }

        // The handler and its thread are dropped from inside their own message. quit lets this
        // message finish and discards any messages still queued.
        if (mHandler != null) {
            mHandler.removeCallbacks(null);
            mHandler = null;
        }

        if (mHandlerThread != null) {
            mHandlerThread.quit();
            mHandlerThread = null;
        }

        // Per-session codec and reconnect state is reset, so a codec forced after a failure
        // doesn't carry over.
        streamParams = null;
        lastEncodeType = -1;
        reconnectCount = 0;
        streamProfile = null;
        streamLevels = null;
        sdkView = null;
        player = null;
        // The data source is released here, unlike in the teardown, which only drops it.
        if (dataSource != null) {
            dataSource.release();
            dataSource = null;
        }
        activity = null;
        muteState = false;
        renderFlag = false;

        if (commonStates != null && commonStates.getStateHolder() != null) {
            commonStates.getStateHolder().setStateValue(2);
        }
        // Later calls find commonStates null and skip their state updates.
        commonStates = null;

        // Shuts down the thread pool started in the constructor.
        ThreadPoolManager.getInstance().shutdown();
        SWLog.info("PlaySdkManager", "internalRelease end");
    }

    /**
     * Stops the player.
     */
    private synchronized void internalStop() {
        // Runs on the handler thread for MSG_STOP_PLAYBACK. Lifecycle 1 and 2 bracket the stop.
        SWLog.info("PlaySdkManager", "psm internalStop");

        if (commonStates != null && commonStates.getStateHolder() != null) {
            commonStates.getStateHolder().setLifecycle(1);
        }

        // stopped is set again here because internalStop may run without stop(false) having set
        // it.
        stopped = true;

        if (commonStates != null) {
            commonStates.setPlaying(false);
            commonStates.setErrorCode(-1);
        }

        // The hard-decode listener is removed before stopping, so a decoder error during the stop
        // doesn't queue a rebuild.
        if (player != null) {
            player.setOnHardDecodeErrorListener(null);
            player.stop();
        }

        // With the listener gone, no later close or error callback reaches the caller. The player
        // and data source stay allocated until release.
        playerListener = null;
        CaptureManager.resetControllers();

        if (commonStates != null && commonStates.getStateHolder() != null) {
            commonStates.getStateHolder().setLifecycle(2);
        }
        SWLog.info("PlaySdkManager", "psm internalStop end");
    }

    public static void setDummyFlag(boolean dummyFlag) {
    }

    /**
     * @return the loaded flag.
     */
    public static boolean isLoaded() {
        // True only after the map-based init reported 0; the other init never sets sInitSucc.
        return sInitSucc;
    }

    public static void reserved(int type) {
    }

    /**
     * Send coordinate information and parameters to video server
     * @param longitude The parameter carried by coordinate, defined via business
     * @param latitude The parameter carried by coordinate, defined via business
     * @param altitude The parameter carried by coordinate, defined via business
     * @param floor The parameter carried by coordinate, defined via business
     * @param horizontalAccuracy The parameter carried by coordinate, defined via business
     * @param verticalAccuracy The parameter carried by coordinate, defined via business
     * @param speed The parameter carried by coordinate, defined via business
     * @param direction The parameter carried by coordinate, defined via business
     * @param timestamp The parameter carried by coordinate, defined via business
     *
     * @return result code, -2 without data source
     */
    public int sendLocationData(float longitude, float latitude, float altitude,
            float floor, float horizontalAccuracy, float verticalAccuracy, float speed,
            float direction, String timestamp) {
        // Every value is logged at debug level before it is sent.
        String str = "sendLocationData longitude: " + longitude
                + ", latitude: " + latitude
                + ", altitude: " + altitude
                + ", floor: " + floor
                + ", horizontalAccuracy: " + horizontalAccuracy
                + ", verticalAccuracy: " + verticalAccuracy
                + ", speed: " + speed
                + ", direction: " + direction
                + ", timestamp: " + timestamp;
        SWLog.debug(11, str);
        // -2 when no data source exists, otherwise the data source's own result.
        int res = -2;
        if (dataSource != null) {
            res = dataSource.sendInputLocation(longitude, latitude, altitude, floor,
                    horizontalAccuracy, verticalAccuracy, speed, direction, timestamp);
        }
        return res;
    }

    /**
     * Sensor information acquisition.
     * @param type type of sensor
     * @param x axis direction
     * @param y axis direction
     * @param z axis direction
     *
     * @return result code, -2 without data source
     */
    public int sendSensorData(int type, float x, float y, float z) {
        // dataSource is read once into a local, so a teardown on the handler thread between the
        // check and the call can't null it out from under the call.
        SmartDataSource source = dataSource;
        if (source == null) {
            return -2;
        }

        return source.writeSensor(type, x, y, z);
    }

    /**
     * Configure video stream resolution, frame rate and bit rate.
     *
     * @param width  The width of screen, unit is pixel.
     * @param height The height of screen, unit is pixel.
     * @param fps    The frame rate of video, 0 to 120.
     * @param kbps   The bit rate of video.
     * @return Return -1 on invalid parameters, else the result of addStreamProfile.
     */
    public int setStreamProfile(int width, int height, int fps, int kbps) {
        // The checks run in order and only the first failure is logged. For example, width -1 with
        // fps 200 reports only the width. Zero passes every check, and fps may be anywhere from 0
        // to 120.
        String errMsg = null;
        if (width < 0) {
            errMsg = "setStreamProfile width param value " + width + " is less than 0.";
        } else if (height < 0) {
            errMsg = "setStreamProfile height param value " + height + " is less than 0.";
        } else if (kbps < 0) {
            errMsg = "setStreamProfile bitrate param value " + kbps + " is less than 0.";
        } else if (fps < 0 || fps > 120) {
            errMsg = "setStreamProfile fps param value " + fps + " is less than 0 or greater than 120.";
        }

        if (!TextUtils.isEmpty(errMsg)) {
            Log.e("PlaySdkManager" , errMsg);
            return -1;
        }

        // The encode type is left unset here, for addStreamProfile to fill in from decodeType.
        ConnectParams.StreamProfile streamProfile = new ConnectParams.StreamProfile();
        streamProfile.width = width;
        streamProfile.height = height;
        streamProfile.bitrate = kbps;
        streamProfile.fps = fps;
        return addStreamProfile(streamProfile);
    }

    /**
     * Send the sdk transparent msg to services.
     * @param type The transparent msg type, defined via business
     * @param header The transparent msg header, defined via business
     * @param body The transparent msg body, defined via business
     *
     * @return result code, -2 on failure
     */
    public int sendTransparentMessage(int type, String header, String body) {
        // The no-source check comes first, so without a data source even invalid arguments return
        // -2 without a log.
        SmartDataSource source = dataSource;
        if (source == null) {
            return -2;
        }

        // header is not checked. type must be at least 0 and body must be non-empty.
        String errMsg = null;
        if (type < 0) {
            errMsg = "sendTransparentMsgReq type param value " + type + " is less than 0.";
        } else if (TextUtils.isEmpty(body)) {
            errMsg = "sendTransparentMsgReq binderService param value is empty.";
        }

        if (!TextUtils.isEmpty(errMsg)) {
            Log.e("PlaySdkManager" , errMsg);
            return -2;
        }

        return source.sendTransparentMsgReq(type, header, body);
    }

    /**
     * Add video stream parameters.
     *
     * @param streamProfile Video stream parameters configuration class，
     * include video resolution, frame rate, bit rate.
     * @see ConnectParams.StreamProfile
     *
     * @return Return value of the data source, -1 otherwise.
     */
    public int addStreamProfile(ConnectParams.StreamProfile streamProfile) {
        // decodeType is resolved once, in order: saved preference, then the profile's own encode
        // type, then 264. For example, no saved value (negative) and a profile encodeType of 0
        // give 264. After that, every later profile gets decodeType instead of its own type.
        int res = -1;
        if (streamProfile != null) {
            if (decodeType < 0) {
                decodeType = AppContext.getInt("com.matrix.play.SharedSdkParams",
                        "keyEncodeType");
                if (decodeType < 0) {
                    decodeType = streamProfile.encodeType;

                    if (decodeType <= 0) {
                        decodeType = 264;
                    }
                }
            }
            streamProfile.setEncodeType(decodeType);
            // The profile is kept even without a data source, so setParams and startPlayer can
            // apply it later; in that case -1 is returned.
            this.streamProfile = streamProfile;
            if (dataSource != null) {
                // DelayConfig is enabled with the profile's delay before the level change goes
                // out, and tracking marks the change.
                DelayConfig.setEnabledWithDelay(true, streamProfile.delay);
                if (sdkTrackingData != null) {
                    sdkTrackingData.videoLevelChanged = true;
                }

                res = dataSource.setVideoLevelEx(streamProfile.getEncodeType(),
                        streamProfile.getVideoCodecId(),
                        streamProfile.getWidth(),
                        streamProfile.getHeight(),
                        streamProfile.getLevel(),
                        streamProfile.getBitrate(),
                        streamProfile.getFps());
            }
        }
        return res;
    }

    /**
     * Set the listener before the params, so that errors of setParams reach it.
     */
    public void addStreamProfile(PlayerCallback listener) {
        // setParams later replaces this with its own listener argument.
        this.playerListener = listener;
    }

    /**
     * Set video stream formation configuration parameters.
     *
     * @param connectParams	configuration parameter, according to the ConnectParams class packaging.
     * @param token	        Ticket information required for authentication during secure connection.
     * @param apiLevel	    Enhancement mode of audio-visual transmission.
     * @param useSsl    	Transmission mode flag.
     * @param sdkView	    Installing video view interface of SDK.
     * @param listener      Listener interface of PlayerCallback.
     *
     * @return Result of current operation.
     */
    public int setParams(ConnectParams connectParams, String token, int apiLevel, int useSsl,
            SdkView sdkView, PlayerCallback listener) {
        // Returns 0 on success, -4 once stopped, -5 when no protocol is available, and -2 for a
        // call type other than 0 or a failure while building the data source.
        int ret = 0;
        // Checked first, so rebuilds queued after stop(false) connect nothing and change no stored
        // state.
        if (stopped) {
            return -4;
        }

        streamParams = connectParams;
        SWLog.info("setParams start apiLevel: " + apiLevel);
        SWLog.info("setParams start useSSL: " + useSsl);
        // content first holds the token argument; a non-empty token inside connectParams replaces
        // it below.
        content = token;
        sdkApiLevel = apiLevel;
        this.apiLevel = apiLevel;
        this.useSsl = useSsl;
        // Only 0 turns WebSocket on; other values leave the previous setting, so it stays on once
        // set.
        if (useSsl == 0) {
            useWebSocket = true;
        }

        // selectProtocol also writes its choice into connectParams, and the p2p/gw check below
        // reads that choice. A null connectParams or no available protocol returns -5 here, before
        // any listener or state is changed.
        String protocol = selectProtocol(connectParams);
        if (TextUtils.isEmpty(protocol)) {
            return -5;
        }

        exceptionReported = false;
        // Each call installs a fresh JNI exception hook bound to this call's listener and re-arms
        // its one-time report.
        SdkHandlerException.sWebrtcException = (e, msg) -> onJniException(listener, e, msg);

        // p2p and gw set apiLevel to 3 or 4 and need a hardware player (mode 2 passed to create).
        // A soft player is stopped, released and replaced, but decodeMode itself is not changed.
        if ("p2p".equals(connectParams.getProtocol())
                || "gw".equals(connectParams.getProtocol())) {
            this.apiLevel = "p2p".equals(connectParams.getProtocol()) ? 3 : 4;
            sdkView.setUsingSoftDecode(2);

            if (player instanceof SdkPlayerSoftImpl) {
                player.stop();
                player.detachDisplay();
                player.release();
                player = SdkPlayer.create(activity, 2);
            }
        } else {
            sdkView.setUsingSoftDecode(1);
        }

        this.sdkView = sdkView;
        View display = sdkView.getYsDisplay();

        // The listener is stored before the call type check, so even a -2 result leaves it in
        // place for setParamsFromString's error report.
        this.playerListener = listener;
        if (commonStates != null) {
            commonStates.setPlaying(false);
            commonStates.setErrorCode(-1);
            commonStates.setLastErrorTime(-1);
        }

        if (!TextUtils.isEmpty(connectParams.getToken())) {
            content = connectParams.getToken();
            SdkState.setHostName(content);
        }

        // Only call type 0 builds a data source and display; any other type returns -2 without
        // connecting.
        if (connectParams.getCallType() == 0) {
            url = connectParams.getUrl();
            if (streamLevels != null && streamLevels.length > 2) {
                connectParams.setStreamProfiles(streamLevels);
            }

            // Codec precedence, lowest to highest: the first profile's type or 264 (only while
            // decodeType is unset), the saved preference, forceEncodeType, lastEncodeType, and
            // finally software decoding, which always gives 264. For example, saved 265 and forced
            // 265 with lastEncodeType 264 gives 264.
            if (decodeType < 0) {
                decodeType = AppContext.getInt("com.matrix.play.SharedSdkParams",
                        "keyEncodeType");
                if (decodeType < 0) {
                    decodeType = (connectParams.getStreamProfiles() != null
                            && connectParams.getStreamProfiles().length > 0
                            && connectParams.getStreamProfiles()[0] != null
                            && connectParams.getStreamProfiles()[0].encodeType > 0)
                            ? connectParams.getStreamProfiles()[0].encodeType : 264;
                }
            }

            // Read again regardless of the branch above, so a positive saved value beats a
            // decodeType set earlier by addStreamProfile or onVideoCodec.
            int encodeType = AppContext.getInt("com.matrix.play.SharedSdkParams",
                    "keyEncodeType");
            if (encodeType > 0) {
                decodeType = encodeType;
            }

            if (forceEncodeType > 0) {
                decodeType = forceEncodeType;
            }

            if (lastEncodeType > 0) {
                decodeType = lastEncodeType;
            }

            if (decodeMode == 1) {
                decodeType = 264;
                if (trackingData != null) {
                    trackingData.sdkDecodeType = "H264SoftDecode";
                }
            }

            String msg = new StringBuilder("setParams decodeType: ").append(decodeType)
                    .append(", mForceUseEncodeType: ").append(forceEncodeType)
                    .append(", mDecodeType: ").append(decodeMode).toString();
            SWLog.info(msg);

            // The chosen codec goes into the params and into each non-null profile, so the server
            // is asked for the stream the decoder is set up for.
            if (connectParams.getStreamProfiles() != null) {
                connectParams.setEncodeType(decodeType);
                for (ConnectParams.StreamProfile streamProfile : connectParams
                        .getStreamProfiles()) {
                    if (streamProfile != null) {
                        streamProfile.setEncodeType(decodeType);
                    }
                }
            }

            if (streamProfile != null) {
                streamProfile.encodeType = decodeType;
            }
            connectParams.setEncodeType(decodeType);
            // A WebRTC render view gets the WebRTC data source and any other display gets the
            // plain one; both are bound to the current player's id.
            if (display instanceof WebRtcViewRender) {
                Log.d("PlaySdkManager", "setParams, new SdkDataSourceWebrtc");
                dataSource = new WebRtcDataSource((WebRtcViewRender) display, player.getId(),
                        playerListener);
            } else {
                Log.d("PlaySdkManager", "setParams, new SmartDataSource");
                dataSource = new SmartDataSource(player.getId(), playerListener);
            }

            // All settings go to the source before startConnection. Any exception stops the partly
            // built source and returns -2, which setParamsFromString reports as 502002.
            try {
                dataSource.setChangeVideoDecodeType(changeDecodeTypePending);
                // The pending codec change is consumed here, so it reaches only one new data
                // source.
                changeDecodeTypePending = false;
                dataSource.setSdkTrackingData(sdkTrackingData);
                dataSource.setAutoTcp(autoTcp);
                dataSource.setInternalListener(internalListener);
                dataSource.setYSPlayInfo(connectParams);
                dataSource.setCommonStates(commonStates);
                dataSource.setTouchMode(businessType);
                dataSource.setUseWs(useWebSocket);
                dataSource.startConnection(connectParams, content, this.apiLevel, this.useSsl,
                        streamProfile, playFlags);
                // The player is given the source only after the connection has started.
                player.setDataSource(dataSource);
            } catch (Exception e) {
                Log.e("PlaySdkManager", "setParams error, dataSource or mYSPlayer is null");
                if (dataSource != null) {
                    dataSource.stop();
                }
                return -2;
            }

            // A VideoSurfaceView display picks a soft or hard display from decodeMode. Otherwise
            // the TCP view from sdkView, if any, always gets hard rendering, and with neither no
            // display is attached.
            VideoSurfaceView yTagSurfaceView = null;
            DisplaySurface displaySurface = null;
            if (display instanceof VideoSurfaceView) {
                yTagSurfaceView = (VideoSurfaceView) display;
                if (decodeMode == 1) {
                    SWLog.info("useSoftDecode");
                    yTagSurfaceView.setSoftRender(true);
                    displaySurface = new SdkViewDisplay();
                } else {
                    SWLog.info("useHardDecode");
                    yTagSurfaceView.setSoftRender(false);
                    displaySurface = new HardDisplay();
                }
            } else {
                yTagSurfaceView = (VideoSurfaceView) sdkView.getTcpView();
                if (yTagSurfaceView != null) {
                    yTagSurfaceView.setSoftRender(false);
                    displaySurface = new HardDisplay();
                }
            }

            if (displaySurface != null) {
                displaySurface.setSurfaceView(yTagSurfaceView);
                player.setDisplay(displaySurface);
            }

            // The player error listener is set only for software decoding; hardware errors arrive
            // through the hard-decode listener that startPlayer installs.
            player.setOnVideoSizeChangedListener(playerListener);
            if (decodeMode == 1) {
                player.setOnPlayerErrorListener(playerListener);
            }

            // Saved so a later setParams, including a rebuild, can reuse them when there are more
            // than two.
            streamLevels = connectParams.getStreamProfiles();
        } else {
            ret = -2;
        }

        SWLog.info("setParams end ret: " + ret);
        return ret;
    }

    /**
     * Set the configuration parameters for starting video stream connection.
     *
     * @param content	    Configuration parameter, according to the ConnectParams class packaging.
     * @param token	        Ticket information required for authentication during secure connection.
     * @param apiLevel	    Enhancement mode of audio-visual transmission.
     * @param useSsl     	Transmission mode flag.
     * @param sdkView	    Installing video view interface of SDK.
     * @param listener      Listener interface of PlayerCallback.
     *
     * @return Result of current operation.
     */
    public int setParamsFromString(String content, String token, int apiLevel, int useSsl, SdkView sdkView,
            PlayerCallback listener) {
        // A -2 from setParams is reported once as 502002. That happens only with a listener set,
        // no error already recorded, and the session not paused (phase 1).
        ConnectParams connectParams = ConnectParams.parse(content);
        int res = setParams(connectParams,
                token,
                apiLevel,
                useSsl,
                sdkView,
                listener);
        if (res == -2) {
            if (playerListener != null) {
                if (commonStates != null && !commonStates.hasError()) {
                    int errorCode = 502002;

                    commonStates.setErrorCode(errorCode);
                    SWLog.info("setParams failed content: " + content);
                    int pauseState = 0;
                    if (commonStates != null && commonStates.getStateHolder() != null) {
                        pauseState = commonStates.getStateHolder().getPhase();
                    }

                    // While paused, the error code is recorded but the caller isn't told; resume
                    // later checks it against PlayerConfig.needsRestart.
                    if (pauseState != 1) {
                        LogHelper.reportInfo(errorCode, content);

                        if (internalListener != null) {
                            internalListener.onError(errorCode);
                        }

                        playerListener.onCloseResult(false, errorCode);
                    }
                }
            }
        }
        return res;
    }

    /**
     * Set the configuration parameters for starting video stream connection.
     *
     * @param content	    Configuration parameter, according to the ConnectParams class packaging.
     * @param softDecode	should use software decode or not, true use software, otherwise not.
     * @param token	        Ticket information required for authentication during secure connection.
     * @param apiLevel	    Enhancement mode of audio-visual transmission.
     * @param useSsl    	Transmission mode flag.
     * @param sdkView	    Installing video view interface of SDK.
     * @param listener      Listener interface of PlayerCallback.
     *
     * @return Result of current operation.
     */
    public int setParamsWithBoolean(String content, boolean softDecode, String token, int apiLevel,
            int useSsl, SdkView sdkView, PlayerCallback listener) {
        // setSoftDecode runs first, even for empty content, and creates a new player for the
        // chosen mode.
        setSoftDecode(softDecode);
        int res = -1;
        String errMsg = null;
        // Empty content is logged and gives -1 without calling setParams.
        if (TextUtils.isEmpty(content)) {
            errMsg = "setParams content param value is empty.";
        }

        if (!TextUtils.isEmpty(errMsg)) {
            Log.e("PlaySdkManager" , errMsg);
        } else {
            res = setParamsFromString(content, token, apiLevel, useSsl, sdkView, listener);
        }
        return res;
    }

    /**
     * Obtain the video stream address.
     * @return Video stream address.
     */
    public String getUrl() {
        return url;
    }

    /**
     * Set the business type, passed to the data source as touch mode.
     *
     * @param businessType business type, must not be negative.
     */
    public void setBusinessType(int businessType) {
        // A negative value is rejected. Otherwise it is stored even without a data source, because
        // setParams passes it to each new one.
        if (businessType < 0) {
            Log.e("PlaySdkManager" , "setBusinessType type param value " + businessType + " is "
                    + "less than 0 ");
            return;
        }

        this.businessType = businessType;
        if (this.dataSource != null) {
            dataSource.setTouchMode(businessType);
        }
    }

    /**
     * Send the keyboard Event, support keyboard information with up and down status.
     *
     * @param touchStatus - 0 : press, 1 : lift, -1 : pres then lift.
     * @param keyCode     - specifies key code defined by Android KeyEvent class.
     */
    public void sendKeyEvent(int touchStatus, int keyCode) {
        SWLog.debug("PlaySdkManager","sendKeyEvent action : " + touchStatus + ", keyCode: " + keyCode);
        if (dataSource == null) {
            return;
        }

        // touchStatus -1 is a full press. Home, back and menu have their own requests; any other
        // key sends down (1) then up (2). Under -1, enter and delete keep their Android codes.
        if (touchStatus == -1) {
            if (keyCode == KeyEvent.KEYCODE_HOME) {
                dataSource.requestHome();
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                dataSource.requestBack();
            } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                dataSource.requestMenu();
            } else {
                dataSource.sendKeyEvent(1, keyCode);
                dataSource.sendKeyEvent(2, keyCode);
            }
        } else {
            // Enter and delete are mapped to scan codes 28 and 14.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                keyCode = 28;
            } else if (keyCode == KeyEvent.KEYCODE_DEL) {
                keyCode = 14;
            }

            // ACTION_DOWN (0) and ACTION_UP (1) map to the data source's 1 and 2; any other status
            // is passed through as is. For example, status 1 with KEYCODE_ENTER sends (2, 28).
            if (touchStatus == KeyEvent.ACTION_DOWN) {
                dataSource.sendKeyEvent(1, keyCode);
            } else if (touchStatus == KeyEvent.ACTION_UP) {
                dataSource.sendKeyEvent(2, keyCode);
            } else {
                dataSource.sendKeyEvent(touchStatus, keyCode);
            }
        }
    }

    /**
     * Set the timeout without video data.
     * @param times Time of timeout, unit for millisecond; must not be negative.
     */
    public void setNoVideoDataTimeout(long times) {
        // The timeout goes to PlayerConfig rather than the data source, so it applies even before
        // setParams.
        if (times < 0) {
            Log.e("PlaySdkManager" , "setNoVideoDataTimeout times param value " + times + " is "
                    + "less than 0.");
            return;
        }

        PlayerConfig.setNoVideoTimeout(times);
    }

    /**
     * Set the no-operation timeouts, unit for ms.
     * @param foregroundTimeOut      foreground timeout, unit for ms.
     * @param backgroundTimeOut      background timeout, unit for ms.
     */
    public void setNoOpsTimeOut(long foregroundTimeOut, long backgroundTimeOut) {
        String errMsg = null;

        // Only the first negative value is logged, and nothing is set.
        if (foregroundTimeOut < 0) {
            errMsg = "setNoOpsTimeOut foregroundTimeOut param value " + foregroundTimeOut + " is less than 0.";
        } else if (backgroundTimeOut < 0) {
            errMsg = "setNoOpsTimeOut backgroundTimeOut param value " + backgroundTimeOut + " is less than 0.";
        }

        if (!TextUtils.isEmpty(errMsg)) {
            Log.e("PlaySdkManager" , errMsg);
            return;
        }

        // Without a data source the values are dropped, not stored, so this only works after
        // setParams.
        if (dataSource != null) {
            dataSource.setNoOpsTimeOut(foregroundTimeOut, backgroundTimeOut);
        }
    }

    /**
     * Set the audio mode flag.
     * @param setAudioMode    audio mode flag.
     */
    public void setAudioMode(Boolean setAudioMode) {
        AppContext.setAudioMode(setAudioMode);
        AppContext.setAudioMode(setAudioMode);
    }

    /**
     * Send clipboard information.
     * @param data Clipboard information.
     */
    public void sendCopy(String data) {
        // A null or empty string is rejected before the data source is checked.
        if (data == null || data.length() == 0) {
            Log.e("PlaySdkManager" , "sendCopy data param value is empty.");
            return;
        }

        if (dataSource != null) {
            dataSource.sendCopy(data);
        }
    }

    /**
     * Pause or resume audio streaming.
     * @param audioEnabled false-pause, true-receive.
     */
    public void setAudioEnabled(boolean audioEnabled) {
        // The flag is kept so resume can apply it to the player again.
        this.audioEnabled = audioEnabled;
        if (player != null) {
            player.audioPauseResume(audioEnabled);
        }

        if (dataSource != null) {
            dataSource.audioPauseOrResume(audioEnabled);
        }
    }

    /**
     * Set streamProfiles.
     * @param value parameters of stream.
     */
    public void setVideoLevels(ConnectParams.StreamProfile[] value) {
        // Always stored. With a data source and a non-empty array, every profile gets decodeType,
        // resolved as in setParams from the first entry, and the set is packed for the server.
        streamLevels = value;
        if (dataSource != null && streamLevels != null && streamLevels.length > 0) {
            if (decodeType < 0) {
                decodeType = AppContext.getInt("com.matrix.play.SharedSdkParams",
                        "keyEncodeType");
                if (decodeType < 0) {
                    decodeType = (streamLevels[0] != null
                            && streamLevels[0].encodeType > 0) ? streamLevels[0].encodeType : 264;
                }
            }

            SWLog.info("PlaySdkManager",
                    new StringBuilder("setVideoLevels decodeType: ").append(decodeType).toString());
            for (ConnectParams.StreamProfile streamProfile : streamLevels) {
                if (streamProfile != null) {
                    streamProfile.setEncodeType(decodeType);
                }
            }
            dataSource.packStreamParams(streamLevels);
        }
    }

    /**
     * Query the version information of SDK.
     * @return SDK version.
     */
    public String getVersion() {
        // Same string the constructor sets as the app name.
        return "2.1.5.001";
    }

    /**
     *  SDK default rotation method.
     * @param rotation rotation The rotation angle can only be 0 or 1.
     */
    public void setDefaultRotation(int rotation) {
        // Values other than 0 or 1 are logged and ignored.
        if (rotation != 0 && rotation != 1) {
            Log.e("PlaySdkManager" , "setDefaultRotation rotation param value " + rotation + " is "
                    + "not equal 0 or 1.");
            return;
        }

        PlayerConfig.setDefaultRotation(rotation);
    }

    /**
     * rotation method.
     * @param directionType auto rotation value.
     * @param rotation user rotation value.
     */
    public void setRotation(int directionType, int rotation) {
        // Without a data source nothing is sent or stored.
        if (dataSource != null) {
            Log.e("PlaySdkManager", "setRotation autoRotation:" + directionType + " ,userRotation:" + rotation);
            dataSource.setRotation(directionType, rotation);
        }
    }

    /**
     * Set SDK decode mode to either software decode or hardware decode.
     * @param isSoftDecode SoftDecode flag.
     */
    public void setSoftDecode(Boolean isSoftDecode) {
        SWLog.info("PlaySdkManager", "raw isSoftDecode: " + isSoftDecode);
        // The new player replaces the previous reference at once, so this call belongs before
        // setParams, which binds the data source and display to the current player.
        decodeMode = isSoftDecode ? 1 : 2;
        player = SdkPlayer.create(activity, decodeMode);
    }

    /**
     * Transmission the information of string type.
     * @param data String data.
     */
    public void sendString(String data) {
        Log.e("PlaySdkManager" , "sendString data is[" + data + "]");
        if (dataSource != null) {
            // The empty check runs only when a data source exists; without one the call does
            // nothing.
            if (data == null || data.length() == 0) {
                Log.e("PlaySdkManager" , "sendString data param value is empty.");
                return;
            }

            dataSource.sendString(data);
        }
    }

    /**
     * Set whether WebRTC mode is used.
     * @param webRtcMode - webrtc mode or not.
     */
    public void setWebRtcMode(boolean webRtcMode) {
        // Read only when a hard-decode error arrives.
        useWebRtc = webRtcMode;
    }

    public int setSessionId(String sessionId){
        // The id is kept in streamParams for later rebuilds. Without a data source, -4 is returned
        // after that.
        if (streamParams != null){
            streamParams.setSessionId(sessionId);
        }

        if (dataSource != null){
            return dataSource.setSessionId(sessionId);
        }

        return -4;
    }

    /**
     * Configure the encoding type to be forcefully used, 264 or 265.
     * @param encodeType -The encoding type to be forcefully used, 264 or 265.
     */
    public void setForceEncodeType(int encodeType){
        // Zero or negative is ignored, so a forced codec can't be cleared here; onHardDecodeError
        // resets it to -1 after an HEVC failure.
        if (encodeType <= 0){
            return;
        }

        forceEncodeType = encodeType;
    }

    /**
     * Transmit input change message.
     * @param changeType input change type.
     */
    public void setInputChange(int changeType) {
        Log.e("PlaySdkManager" , "setInputChange data is[" + changeType + "]");
        if (dataSource != null) {
            dataSource.setInputChange(changeType);
        }
    }

    /**
     * Set the playback idle flag on the data source.
     * @param enable Enable flag.
     */
    public void setInputEnabled(boolean enable) {
        if (dataSource != null) {
            // true maps to 1 and false to 0.
            dataSource.setPlaybackIdle(enable ? 1 : 0);
        }
    }

    /**
     * Set PlayFlags.
     * @param playFlags PLAYFLAGS parameters.
     */
    public void setPlayFlags(int playFlags) {
        // Takes effect only at the next setParams, through startConnection.
        this.playFlags = playFlags;
    }

    /**
     * Set the auto TCP flag.
     * @param autoTcp Enable flag.
     */
    public void setAutoTcp(boolean autoTcp) {
        // Stored for new data sources and also sent to the current one.
        this.autoTcp = autoTcp;
        if (dataSource != null) {
            dataSource.setAutoTcp(autoTcp);
        }
    }


    /**
     * Set log level.
     * @param logLevel log level.
     */
    public void setSdkLogLevel(int logLevel) {
        AppContext.setLogLevel(logLevel);
    }

    /**
     * Set SDK render flag.
     * @param render render flag.
     */
    public void setRenderFlag(boolean render) {
        // Changes only commonStates; the renderFlag field is set by setMirror.
        if (commonStates != null) {
            commonStates.setRunning(render);
        }
    }

    /**
     * @return whether audio is enabled.
     */
    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    /**
     * Hardware decode flag.
     * @param enable Hardware decode flag.
     */
    public void setHardDecodeFlag(boolean enable) {
        if (commonStates != null) {
            commonStates.setHardDecode(enable);
        }
    }

    /**
     * Judge TCP connection is ready or not.
     * @return the connection state, true without data source.
     */
    public boolean isConnectionReady() {
        // Reports true when there is no data source.
        if (dataSource != null) {
            return dataSource.isSocketConnected();
        }
        return true;
    }

    /**
     * Set the SDK logging flag.
     * @param enabled logging flag.
     */
    public void setSdkLogEnabled(boolean enabled) {
        SdkFlags.setLoggingEnabled(enabled);
    }

    /**
     * Open the camera capture.
     */
    public void startTracking(){
        CaptureManager.openCamera();
    }

    /**
     * Set common flag.
     * @param flag flag to set.
     */
    public void setCommonFlag(boolean flag) {
        if (commonStates != null) {
            commonStates.setFlagEnabled(flag);
        }
    }

    /**
     * Switch the capture manager to audio capture.
     */
    public void stopTracking(){
        CaptureManager.startAudioCapture();
    }

    /**
     * Set socket blocking on the data source.
     * @param isBlocked Block flag.
     * @return result code, -1 without data source.
     */
    public int sendAvTransReq(boolean isBlocked) {
        // -1 without a data source, otherwise the data source's result.
        if (dataSource != null) {
            return dataSource.setSocketBlocking(isBlocked);
        }
        return -1;
    }

    /**
     * Pause playback.
     */
    public void pause() {
        // The data source is paused first, then the error state is snapshotted and phase set to 1,
        // which resume requires. Capture and reconnects are stopped next, and the pause time is
        // recorded for resume's timeout checks.
        SWLog.info("pause");
        if (dataSource != null) {
            dataSource.pause();
        }

        if (commonStates != null) {
            // true means an error was already present at pause, and resume then skips its timeout
            // close.
            paused = commonStates.hasError();
        }

        if (commonStates != null && commonStates.getStateHolder() != null) {
            commonStates.getStateHolder().setPhase(1);
        }

        if (dataSource != null) {
            dataSource.resetTime(false);
            // Only while the activity is not finishing (or is null) is capture stopped,
            // transmission request 0 sent and reconnecting disabled.
            if (activity == null || !activity.isFinishing()) {
                CaptureManager.stopCapture();
                dataSource.aAVTransReq(0);
                dataSource.setReconnectable(false);
            }
        }

        // The pause time is recorded even without a data source or player.
        PlayerConfig.setPauseTimestamp(System.currentTimeMillis());
        if (player != null) {
            player.pause();
        }
        SWLog.info("pause end");
    }

    /**
     * reStart playback.
     */
    public void restart() {

        SWLog.info(new StringBuilder("reStart isStoped：").append(stopped).toString());
        // Tracking is reported before the teardown is queued.
        SWDataSourceTrackingData.reportTracking(sdkTrackingData, trackingData);
        // Pending teardowns and rebuilds are dropped, and MSG_START is posted. Only one rebuild is
        // queued, and it follows the MSG_START teardown.
        HandlerUtil.removeMessages(mHandler, MSG_START);
        HandlerUtil.removeMessages(mHandler, MSG_RESTART);
        HandlerUtil.sendEmptyMessage(mHandler, MSG_START);
        SWLog.info("reStart end");
    }

    /**
     * Replace the connect info (ConnectParams content) used by the next rebuild.
     */
    public void setConnectInfo(String connectInfo) {
        // Only the stored params change; the current connection stays as it is until a rebuild
        // replays streamParams.
        streamParams = ConnectParams.parse(connectInfo);
    }

    /**
     * Tear the player down and rebuild it with the current connect info.
     */
    public void replay() {
        // Unlike restart, tracking is not reported and a pending MSG_START is kept, so two
        // teardowns can run.
        if (stopped) return;
        HandlerUtil.removeMessages(mHandler, MSG_RESTART);
        HandlerUtil.sendEmptyMessage(mHandler, MSG_START);
    }

    /**
     * Reconnection.
     */
    public void reconnect() {

        SWLog.info("PlaySdkManager",
                new StringBuilder("reconnect isStoped：").append(stopped).append(", mApiLevel: ")
                        .append(apiLevel).toString());
        // With restartMode 0, a live data source and apiLevel 3 or 4 (p2p or gw), the source
        // reconnects in place. Otherwise a full teardown and rebuild is queued. For example, after
        // onStreamStopped restartMode is 4, so even p2p takes the rebuild path.
        if (restartMode < 1 && dataSource != null && !stopped
                 && (apiLevel == 3 || apiLevel == 4)) {
            SWDataSourceTrackingData.reportTracking(sdkTrackingData, trackingData);
            dataSource.requestReconnect();
            return;
        }

        // A stopped session neither reconnects nor reports tracking.
        if (stopped) return;

        SWDataSourceTrackingData.reportTracking(sdkTrackingData, trackingData);
        HandlerUtil.sendEmptyMessage(mHandler, MSG_START);
        SWLog.info("reconnect end");
    }

    /**
     * Set the audio collection flag.
     * @param openStatus audio collection flag.
     */
    public void setMirror(boolean openStatus) {
        // Applied to audio capture now, and again by each startPlayer.
        renderFlag = openStatus;
        CaptureManager.setSdkCollectAudio(openStatus);
    }

    /**
     * Free SDK resources.
     */
    public void release() {
        SWLog.info("PlaySdkManager", "psm release");
        // The JNI hook is removed at once; the teardown itself runs later on the handler thread.
        SdkHandlerException.sWebrtcException = null;
        HandlerUtil.sendEmptyMessage(mHandler, MSG_RELEASE);
        AppContext.setLogLevel(0);
    }

    /**
     * Set the video collection flag.
     * @param status video collection flag.
     */
    public void setMuteState(boolean status) {
        // Applied to video capture now, and again by each startPlayer.
        muteState = status;
        CaptureManager.setSdkCollectVideo(status);
    }

    /**
     * Resume audio-visual transmission status.
     */
    public void resume() {
        int pauseState = 0;

        if (commonStates != null && commonStates.getStateHolder() != null) {
            pauseState = commonStates.getStateHolder().getPhase();
        }

        SWLog.info("PlaySdkManager", "resume pauseState: " + pauseState);
        // Resumes only after pause has set phase 1; otherwise it returns with nothing changed.
        if (1 != pauseState) {
            SWLog.info("resume don't call pause");
            return;
        }

        if (dataSource != null) {
            dataSource.resume();
        }

        // Three gaps drive the decision: time since pause, since the last error, and since a
        // reconnect began. An unset error time of -1 makes its gap huge, which is why the close
        // check also needs lastErrorTime > 0. An unset reconnect time leaves its gap at 0.
        long currentTime = System.currentTimeMillis();
        long reconnectigTime = 0;
        long lastErrorTime = -1;
        long reconnectingTime = -1;
        if (commonStates != null) {
            lastErrorTime = commonStates.getLastErrorTime();
            reconnectingTime = commonStates.getReconnectTime();
        }

        long timeoutPauseGap = currentTime - PlayerConfig.getPauseTime();
        long timeoutErrGap = currentTime - lastErrorTime;
        if (reconnectingTime > 0) {
            reconnectigTime = currentTime - reconnectingTime;
            SWLog.info("PlaySdkManager",
                    "resume currentTime： " + currentTime
                            + ", reconnecttingTime: " + reconnectingTime
                            + ", reconnectGap: " + reconnectigTime);
        }

        boolean isReportErrCode = false;
        int errCode = -1;
        if (commonStates != null) {
            errCode = commonStates.getErrorCode();
        }

        long noDataDuration = PlayerConfig.getTimeoutThreshold();
        // Closes with 60504002 when a reconnect has run longer than the timeout plus reconnect
        // threshold, or when the error and the pause are both older than their limits and the
        // error came after the pause. For example, with thresholds 10 s and 5 s, a pause 20 s ago
        // and an error 12 s ago: 12 ≥ 10, 20 ≥ 15 and 20 > 12, so it closes.
        if (reconnectigTime > noDataDuration + PlayerConfig.getReconnectThreshold()
                || (timeoutErrGap >= PlayerConfig.getTimeoutThreshold()
                && timeoutPauseGap >= PlayerConfig.getTimeoutThreshold() + PlayerConfig.getReconnectThreshold()
                && lastErrorTime > 0 && timeoutPauseGap > timeoutErrGap)) {
            // Skipped without a listener or when an error existed at pause time; resume then goes
            // on below.
            if (playerListener != null && !paused) {
                int errorCode = 60504002;

                SdkState.setRetryCount(errCode);
                isReportErrCode = false;

                LogHelper.reportError(errorCode);

                if (internalListener != null) {
                    internalListener.onError(errorCode);
                }
                playerListener.onCloseResult(isReportErrCode, errorCode);
                return;
            }
        }

        boolean isReStart = false;
        // A restart is chosen when the recorded error code is one PlayerConfig.needsRestart
        // accepts, or, with no error recorded, when commonStates.needsHardDecodeRestart() is true.
        if (commonStates != null && commonStates.hasError()
                && PlayerConfig.needsRestart(String.valueOf(commonStates.getErrorCode()))) {
            isReStart = true;
            SWLog.info("PlaySdkManager",
                    "resume restart, timeoutErrGap： " + timeoutErrGap + ", timeoutPauseGap: " + timeoutPauseGap
                            + ", errorCode: " + commonStates.getErrorCode());
        }

        isReportErrCode = commonStates != null && commonStates.hasError();
        if (!isReportErrCode) {
            if (commonStates != null && commonStates.needsHardDecodeRestart()) {
                SWLog.info("resume restart, isReportErrCode: " + isReportErrCode
                        + ", isNeedRestartHardDecode() true");
                isReStart = true;
            }
        }

        // Capture restarts, the error time is cleared and phase returns to 2 before either branch,
        // so a second resume without a pause does nothing.
        CaptureManager.startController();
        if (commonStates != null) {
            commonStates.setLastErrorTime(-1L);
        }

        if (commonStates != null && commonStates.getStateHolder() != null) {
            commonStates.getStateHolder().setPhase(2);
            commonStates.getStateHolder().setMode(1);
        }


        // The restart path hands off to reconnect and returns before the data source and player
        // are resumed below.
        if (isReStart) {
            SWLog.info("PlaySdkManager", "resume reconnect");
            CaptureManager.resetControllers();
            reconnect();
            commonStates.setPlaying(false);
            return;
        }

        // Undoes pause: reconnects are allowed again, timers are reset, and transmission request 3
        // is sent where pause sent 0.
        if (dataSource != null) {
            dataSource.setReconnectable(true);
            dataSource.resetTime(true);
            dataSource.aAVTransReq(3);
        }


        // The stored audio flag is applied again after the player resumes.
        if (player != null) {
            player.resume();
            player.audioPauseResume(audioEnabled);
        }

        if (commonStates != null && commonStates.getStateHolder() != null) {
            commonStates.getStateHolder().setMode(2);
        }
        SWLog.info("PlaySdkManager", "resume end");
    }

    /**
     * Shared by start() with the delay and by rebuilds without it. It clears every session flag in
     * commonStates and the reconnect guard before starting. Returns -3 when stopped, -2 without a
     * player, and otherwise player.start().
     */
    private int startPlayer(boolean needsDelay) {
        if (stopped) {
            return -3;
        }

        SWLog.info("start");

        if (needsDelay) {
            PlayerConfig.setTimeoutEnabled(false);
        } else {
            DelayConfig.clearState();
        }

        DelayConfig.setEnabled(!needsDelay);
        if (commonStates != null) {
            commonStates.setPlaying(false);
            commonStates.setRestarting(false);
            commonStates.setHardDecodeRetry(false);
            commonStates.setErrorCode(-1);
            commonStates.setLastErrorTime(-1);
            commonStates.setRetryEnabled(false);
            commonStates.setReconnectTime(-1);
        }

        reconnecting.set(false);
        if (commonStates != null && commonStates.getStateHolder() != null) {
            commonStates.getStateHolder().reset();
        }

        // The stored mute and render flags are applied to capture on every start, so they survive
        // rebuilds.
        CaptureManager.setSdkCollectVideo(muteState);
        CaptureManager.setSdkCollectAudio(renderFlag);
        int ret = -2;
        if (player != null) {
            // The hard-decode listener is installed on each start, and teardown removes it, so
            // errors from an old player don't queue rebuilds.
            player.setOnHardDecodeErrorListener((errorType, str) -> onHardDecodeError(errorType, str));
            if (dataSource != null) {
                if (commonStates != null) {
                    dataSource.setReconnectable(commonStates.isReconnectable());
                }
                player.setDataSource(dataSource);
            }

            // When software decoding is forced, the stored profile is sent again, re-resolving its
            // codec. Without a stored profile, quality level 1 is requested instead.
            if (AppContext.isForceSoftDecode()) {
                if (streamProfile == null) {
                    if (dataSource != null) {
                        dataSource.setVideoQualityLevel(1);
                    }
                } else {
                    addStreamProfile(streamProfile);
                }
            }

            // PlayerConfig's reconnect and pause counters start at 0 for this run.
            PlayerConfig.setReconnectCount(0);
            PlayerConfig.setPauseCount(0);
            PlayerConfig.setAutoRestart(false);
            SdkState.setSegments(streamLevels);
            ret = player.start();
        }

        // The listener gets state 1 even when there is no player and ret is -2.
        if (playerListener != null) {
            playerListener.onStateChanged(1);
        }

        SWLog.info("end res: " + ret);
        return ret;
    }

    /**
     * Start playback.
     * @return result code, -1 without player.
     */
    public int start() {
        // startPlayTime feeds the first-frame cost and is set even when there is no player and -1
        // is returned.
        SdkState.setVolume(0);
        DelayConfig.resetDelay();
        DelayConfig.setDebugMode(true);

        if (trackingData != null) {
            trackingData.startPlayTime = System.currentTimeMillis();
        }

        if (player == null) {
            SWLog.info("PlaySdkManager", "start mYSPlayer is null");
            return -1;
        }

        return startPlayer(true);
    }

    /**
     * Stop playback.
     */
    public void stop(boolean isKillSession) {
        SWLog.info("PlaySdkManager", "stop");
        // false ends the session: stopped is set at once so setParams, startPlayer and reconnect
        // refuse, and internalStop runs on the handler thread. true keeps the session and only
        // tears the player down without a rebuild, dropping any queued teardown or rebuild first.
        if (!isKillSession) {
            stopped = true;
        }

        if (trackingData != null) {
            long currentTime = System.currentTimeMillis();
            // The stop time is recorded for tracking in both modes.
            trackingData.setStopPlayTime(currentTime);
        }

        if (!isKillSession) {
            HandlerUtil.sendEmptyMessage(mHandler, MSG_STOP_PLAYBACK);
        } else {
            // msg.obj false is what tells handleMessage to skip the rebuild.
            Message msg = new Message();
            msg.what = MSG_START;
            msg.obj = false;
            HandlerUtil.removeMessages(mHandler, MSG_START);
            HandlerUtil.removeMessages(mHandler, MSG_RESTART);
            HandlerUtil.sendMessage(mHandler, msg);
        }
    }

    /**
     * Stop playback.
     */
    public void stopPlayback() {
        // Same as stop(false): the session ends and further setParams, start and reconnect calls
        // are refused.
        stop(false);
    }

    /**
     * Get connection protocol by the configuration, api level, network type and restart mode.
     * @param connectParams The connection configuration parameters.
     * @return Connection protocol in current network.
     */
    private String selectProtocol(ConnectParams connectParams) {
        // Later steps override earlier ones, so their order sets precedence: the caller's protocol
        // list (first available entry), then apiLevel 3 or 4, then network type, then restartMode.
        // Only if all leave it empty is the params' stored protocol tried, then p2p, tcpP2P and
        // tcp. Each choice is written into connectParams, and null params give null.
        String protocol = null;

        if (connectParams != null) {
            String[] protocols = connectParams.getProtocols();
            if (protocols != null && protocols.length > 0) {
                // List entries "1" to "4" stand for p2p, tcpP2P, gw and tcp; unknown or
                // unavailable entries are skipped. For example, ["3","1"] with gw unavailable but
                // p2p available picks p2p.
                for (int i = 0; i < protocols.length; i++) {
                    if (!TextUtils.isEmpty(protocols[i])) {
                        int nValue = -1;
                        switch (protocols[i]) {
                            case "1": {
                                nValue = 0;
                            }
                            break;
                            case "2": {
                                nValue = 1;
                            }
                            break;
                            case "3": {
                                nValue = 2;
                            }
                            break;
                            case "4": {
                                nValue = 3;
                            }
                            break;
                            default:
                                break;
                        }

                        switch (nValue) {
                            case 0:
                                if (connectParams.isProtocolAvailable("p2p")) {
                                    protocol = "p2p";
                                    connectParams.setProtocol(protocol);
                                }
                                break;
                            case 1:
                                if (connectParams.isProtocolAvailable("tcpP2P")) {
                                    protocol = "tcpP2P";
                                    connectParams.setProtocol(protocol);
                                }
                                break;
                            case 2:
                                if (connectParams.isProtocolAvailable("gw")) {
                                    protocol = "gw";
                                    connectParams.setProtocol(protocol);
                                }
                                break;
                            case 3:
                                if (connectParams.isProtocolAvailable("tcp")) {
                                    protocol = "tcp";
                                    connectParams.setProtocol(protocol);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    if (!TextUtils.isEmpty(protocol)) {
                        break;
                    }
                }
            }

            // apiLevel 3 or 4 overrides the list when p2p or gw is available.
            int apiLevel = this.apiLevel;
            if (3 == apiLevel) {
                if (connectParams.isProtocolAvailable("p2p")) {
                    protocol = "p2p";
                    connectParams.setProtocol(protocol);
                }
            } else if (4 == apiLevel) {
                if (connectParams.isProtocolAvailable("gw")) {
                    protocol = "gw";
                    connectParams.setProtocol(protocol);
                }
            }

            // Network types 1 and 2 override with tcp or gw, then types 3 and 4 with p2p or
            // tcpP2P; one type matches at most one of these branches.
            if (1 == AppContext.getNetworkType()) {
                if (connectParams.isProtocolAvailable("tcp")) {
                    protocol = "tcp";
                    connectParams.setProtocol(protocol);
                }
            } else if (2 == AppContext.getNetworkType()) {
                if (connectParams.isProtocolAvailable("gw")) {
                    protocol = "gw";
                    connectParams.setProtocol(protocol);
                }
            }

            if (3 == AppContext.getNetworkType()) {
                if (connectParams.isProtocolAvailable("p2p")) {
                    protocol = "p2p";
                    connectParams.setProtocol(protocol);
                }
            } else if (4 == AppContext.getNetworkType()) {
                if (connectParams.isProtocolAvailable("tcpP2P")) {
                    protocol = "tcpP2P";
                    connectParams.setProtocol(protocol);
                }
            }

            // restartMode 1 or 4 has the last word when tcp or tcpP2P is available; otherwise the
            // earlier choice stands.
            if (restartMode == 1) {
                if (connectParams.isProtocolAvailable("tcp")) {
                    protocol = "tcp";
                    connectParams.setProtocol(protocol);
                } else {
                    SWLog.info("PlaySdkManager", "restart don't support Tcp");
                }
            } else if (restartMode == 4) {
                if (connectParams.isProtocolAvailable("tcpP2P")) {
                    protocol = "tcpP2P";
                    connectParams.setProtocol(protocol);
                } else {
                    SWLog.info("PlaySdkManager", "restart don't support TcpP2P");
                }
            }

            // Reached only when nothing above was available. The stored protocol is honoured if
            // available, and any other stored value, tcp included, tries tcp.
            if (TextUtils.isEmpty(protocol)) {
                if (!TextUtils.isEmpty(connectParams.getProtocol())) {
                    switch (connectParams.getProtocol()) {
                        case "tcpP2P":
                            if (connectParams.isProtocolAvailable("tcpP2P")) {
                                protocol = "tcpP2P";
                                connectParams.setProtocol(protocol);
                            }
                            break;
                        case "p2p":
                            if (connectParams.isProtocolAvailable("p2p")) {
                                protocol = "p2p";
                                connectParams.setProtocol(protocol);
                            }
                            break;
                        case "gw":
                            if (connectParams.isProtocolAvailable("gw")) {
                                protocol = "gw";
                                connectParams.setProtocol(protocol);
                            }
                            break;
                        default:
                            if (connectParams.isProtocolAvailable("tcp")) {
                                protocol = "tcp";
                                connectParams.setProtocol(protocol);
                            }
                            break;
                    }
                }

                // Last resort order is p2p, then tcpP2P, then tcp; gw is not tried here, so null
                // is returned when only gw exists.
                if (TextUtils.isEmpty(protocol)) {
                    if (connectParams.isProtocolAvailable("p2p")) {
                        protocol = "p2p";
                        connectParams.setProtocol(protocol);
                    } else if (connectParams.isProtocolAvailable("tcpP2P")) {
                        protocol = "tcpP2P";
                        connectParams.setProtocol(protocol);
                    } else if (connectParams.isProtocolAvailable("tcp")) {
                        protocol = "tcp";
                        connectParams.setProtocol(protocol);
                    }
                }
            }
        }
        return protocol;
    }

    /**
     * Called by the player's hard-decode listener. It does nothing once stopped or while an error
     * is already recorded, except to set the restarting flag at the end.
     */
    private void onHardDecodeError(int errorCode, String errorMsg) {
        int phase = 0;
        if (commonStates != null && commonStates.getStateHolder() != null) {
            phase = commonStates.getStateHolder().getPhase();
        }

        if (!stopped) {
            // WebRTC path, allowing one rebuild per start through the reconnecting guard. While
            // paused, only the retry flag is set for resume. Otherwise an HEVC stream drops to 264
            // hardware decoding and saves 264 as the preferred codec, an H.264 stream switches to
            // software decoding, and MSG_START rebuilds.
            if (useWebRtc) {
                if (!reconnecting.get()) {
                    if (commonStates != null && !commonStates.hasError() && !commonStates.isStopped()) {
                        reconnecting.set(true);
                        if (phase == 1) {
                            if (commonStates != null) {
                                commonStates.setHardDecodeRetry(true);
                            }
                        } else {
                            if ("video/hevc".equals(SmartDataSource.codecMime)) {
                                decodeType = 264;
                                this.forceEncodeType = -1;
                                lastEncodeType = 264;
                                AppContext.putInt("com.matrix.play.SharedSdkParams",
                                        "keyEncodeType", 264);

                                SWDataSourceTrackingData.reportSwitch("H265HardDecode",
                                        "H264HardDecode", trackingData);
                                // Only the reported code changes in the HEVC case; it becomes
                                // 60520006.
                                errorCode = 60520006;
                            } else {
                                decodeMode = 1;
                                lastEncodeType = 264;
                                SWDataSourceTrackingData.reportSwitch("H264HardDecode",
                                        "H264SoftDecode", trackingData);
                            }
                            LogHelper.reportError(errorCode);
                            changeDecodeTypePending = true;
                            HandlerUtil.sendEmptyMessage(mHandler, MSG_START);
                        }
                    }
                }
            } else if (playerListener != null) {
                // Non-WebRTC path, needing a listener: the error is recorded. Unless paused, HEVC
                // is rebuilt with 264 and reported as 60520006 without telling the caller, while
                // any other codec's error is reported and closes the session.
                if (commonStates != null && !commonStates.hasError() && !commonStates.isStopped()) {
                    if (commonStates != null) {
                        commonStates.setErrorCode(errorCode);
                    }
                    if (phase != 1) {
                        int errMsg = 60520006;
                        if ("video/hevc".equals(SmartDataSource.codecMime)) {
                            decodeType = 264;
                            this.forceEncodeType = -1;
                            lastEncodeType = 264;
                            AppContext.putInt("com.matrix.play.SharedSdkParams",
                                    "keyEncodeType", 264);
                            changeDecodeTypePending = true;
                            SWDataSourceTrackingData.reportSwitch("H265HardDecode",
                                    "H264HardDecode", trackingData);
                            HandlerUtil.sendEmptyMessage(mHandler, MSG_START);
                        } else {
                            errMsg = errorCode;
                        }

                        LogHelper.reportError(errMsg);

                        // The caller is told only when the reported code is the incoming one, so
                        // an HEVC switch stays internal unless the incoming code is itself
                        // 60520006.
                        if (errMsg == errorCode) {
                            if (internalListener != null) {
                                internalListener.onError(errorCode);
                            }
                            playerListener.onCloseResult(false, errorCode);
                        }
                    }
                }
            }
        }

        // Set whether or not a branch above ran, even when stopped; startPlayer clears it.
        if (commonStates != null) {
            commonStates.setRestarting(true);
        }
    }

    private void onJniException(PlayerCallback listener, Exception e, String msg) {
        // Only the first exception after each setParams is reported: to error logging, to the
        // internal listener, and to the caller as a disconnect with 60504008.
        if (!exceptionReported) {
            exceptionReported = true;
            LogHelper.reportErrorInfo(60504008, msg, 1);
            SWLog.logException("JNICallJavaException", e);

            if (internalListener != null) {
                internalListener.onError(60504008);
            }

            if (listener != null) {
                listener.onDisconnected(60504008);
            }
        }
    }

    /**
     * Set log print path.
     * @param path Log print path.
     */
    public static void setLogPath(String path) {
        // Static, so it affects log upload for every manager, not just this one.
        LogHelper.setUploadTypeAndInit(path);
    }

    /**
     * Set debug mode.
     * @param enable Debug mode flag.
     */
    public static void setDebugMode(boolean enable) {
        // Static PlayerConfig setting, separate from the DelayConfig debug mode that start() turns
        // on.
        PlayerConfig.setDebugMode(enable);
    }

    /**
     * Internal messaging handler.
     */
    public class SdkMessageHandler extends Handler {

        /**
         * Bound to mHandlerThread's looper, so every message below runs on that thread.
         */
        public SdkMessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Messages run one at a time. A delayed MSG_RESTART can run after a stop posted later,
            // and the rebuild then meets the stopped checks in setParams and startPlayer.
            switch (msg.what) {
                case MSG_START:
                    boolean isNeedReConnection = true;
                    // A missing or non-Boolean obj means rebuild; only stop(true) sends false.
                    if (msg.obj instanceof Boolean) {
                        isNeedReConnection = (boolean) msg.obj;
                    }
                    stopHardDecode(isNeedReConnection);
                    break;
                case MSG_RESTART:
                    switchToSoftDecode();
                    break;
                case MSG_LOG_CLEANUP:
                    LogHelper.cleanOldLogs();
                    break;
                case MSG_STOP_PLAYBACK:
                    internalStop();
                    break;
                case MSG_RELEASE:
                    internalRelease();
                    break;
                default:
                    break;
            }
        }
    }
}
