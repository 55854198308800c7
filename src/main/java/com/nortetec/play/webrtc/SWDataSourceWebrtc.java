/*
 * Plays a remote stream over WebRTC and keeps its performance statistics. The static loaders load
 * the native library once per process and initialise the client, with retries. Each instance asks
 * the base class for a client through message 10001, and onCreateWebrtcClient builds it. Remote
 * SDP and candidates received before the client exists are kept and replayed into it. The local
 * answer and candidates go back through the base-class send methods. Stats callbacks are parsed on
 * a private handler thread into a PerformanceBean that is reported to listeners, and pause and
 * resume run on a single-thread executor that keeps only the newest request.
 */
package com.nortetec.play.webrtc;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.baidu.armvm.log.SWLog;
import com.baidu.armvm.mciwebrtc.IceCandidate;
import com.baidu.armvm.mciwebrtc.VideoDecoder;
import com.baidu.armvm.mciwebrtc.VideoDecoderWrapper;
import com.baidu.armvm.mciwebrtc.WebrtcCoreCallback;
import com.nortetec.base.PlayInitListener;
import com.nortetec.base.SWDataSourceListener;
import com.nortetec.base.bean.SelectPlayInfo;
import com.nortetec.base.so.HandlerNetworkRequest;
import com.nortetec.base.uplog.AesUtils;
import com.nortetec.base.uplog.LogBean;
import com.nortetec.base.uplog.StatisticsHelper;
import com.nortetec.base.uplog.UploadUtils;
import com.nortetec.base.util.CommonUtils;
import com.nortetec.base.util.ControlLineUtil;
import com.nortetec.play.SWDataSource;
import com.nortetec.play.Util;
import com.nortetec.play.webrtc.bean.PerformanceBean;
import com.nortetec.play.webrtc.client.IWebRtc;
import com.nortetec.play.webrtc.client.WebRtcClient;

import app.base.tracking.util.SWDataSourceTrackingData;
import f.d.a.stats.DeviceInfo;
import app.player.VideoState;
import app.player.filter.BaseVideoView;
import app.player.view.PlayerListener;
import app.player.view.VideoPlayerView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base class provides the message queue, the send methods and the listeners used here. The
 * IWebRtc callbacks come from the client, and the PlayerListener callbacks come from the video
 * view.
 */
public class SWDataSourceWebrtc extends SWDataSource implements IWebRtc, PlayerListener {
    public static final String TAG = "SWDataSourceWebrtc";
    public WebRtcClient mWebRtcClient = null;
    public BaseVideoView mSurfaceViewRenderer;//承载webrtc解码的view
    public PerformanceBean mPerformanceBean = new PerformanceBean();
    /**
     * Read by loadSo. When true, the library is loaded with System.loadLibrary and the
     * download-and-check path is skipped.
     */
    public static Boolean sUseLocalSo = false;
    /**
     * Attempt number sent as arg1 with each 10001 request. It starts at 1 for the constructor and
     * is pre-incremented by onReCreateWebrtcClient.
     */
    public int createWebrtcClientNum = 1;
    /**
     * Remote candidate JSON kept while no client exists. It is cleared once applied or when the
     * client is stopped.
     */
    public String candidate = null;
    /**
     * Remote offer SDP kept while no client exists. It is replayed by onCreateWebrtcClient and
     * cleared once applied or on stopWebrtcClient.
     */
    public String sdp = null;
    public boolean isAudioPause = false;//默认
    /**
     * Reset to 0 whenever a local candidate is produced and on stop.
     */
    public int iceReconnectNum = 0;
    public static final int ICE_RECONNECT_MAX_NUM = 3;
    /**
     * Set by the iceConnectConnected callback and cleared for each new client. aAVTransReq refuses
     * requests while it is false.
     */
    public boolean isIceConnected = false;
    /**
     * Starts at 10 so the first no-video stats line is logged at once: 10 becomes 11, which passes
     * the check of 3 and resets to 0. After that, every third stats report is logged until the
     * first frame arrives.
     */
    public int saveLogNum = 10;
    /**
     * Incremented before a check of 1, so the check passes on each report and every performance
     * summary is logged.
     */
    public int savePerformanceLogNum = 1;
    /**
     * Time of the previous decoded frame in milliseconds. The value -1 means there is no baseline,
     * so the next frame only sets it and records no gap.
     */
    public long lastReceiveFrameTime = 0;
    /**
     * Last MIME type sent to videoDecodeTypeNotify, so a notification fires only when the codec
     * changes.
     */
    public String lastMediaFormat = "";
    public WebrtcEventHandler mWebrtcEventHandler;
    public HandlerThread mWebrtcHandlerThread;
    /**
     * Volatile because the render callback writes it while the stats handler thread reads it.
     */
    public volatile boolean isFirstVideoFrame;
    // 单线程执行器，只执行最新提交的任务
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    // 最新任务引用
    public final AtomicReference<Runnable> latestTask = new AtomicReference<>();

    /**
     * Message codes handled by WebrtcEventHandler. onWebRtcCallBack maps each stats callback type
     * to one of them.
     */
    public static final int HANDLE_RTC_STATS = 101;
    public static final int HANDLE_VIDEO_RECEIVE_INFO = 102;
    public static final int HANDLE_CRWI_INFO = 103;

    /**
     * Set only after a successful library load. Later loadSo calls return code 0 at once without
     * loading again.
     */
    public static boolean sIsInitiated;

    public SWDataSourceWebrtc(BaseVideoView surfaceViewRenderer, int type, SWDataSourceListener listener) {
        super(type, listener);
        mSurfaceViewRenderer = surfaceViewRenderer;
        isAudioPause = false;
        isErrCodeReport = false;
        // Requests the first client from the base-class queue with attempt number 1. The same code
        // with a higher count is used for re-creation.
        Message msg = Message.obtain();
        msg.what = 10001;
        msg.arg1 = createWebrtcClientNum;
        sendMessage(true, msg);


        // Only a VideoPlayerView forwards touches here. Any other view renders without touch
        // input.
        if (surfaceViewRenderer instanceof VideoPlayerView) {
            ((VideoPlayerView) surfaceViewRenderer).setITouch(this);
        }

        // The handler thread is started here and quit in stop. Stats parsing runs on it instead of
        // the thread that delivers the callbacks.
        mWebrtcHandlerThread = new HandlerThread("WebRtcHandlerThread");
        mWebrtcHandlerThread.start();
        mWebrtcEventHandler = new WebrtcEventHandler(this, mWebrtcHandlerThread.getLooper());
    }

    /**
     * 是否直接加载本地so库
     * @param isUse
     */
    public static void setUseLocalSo(boolean isUse) {
        // Must be set before loadSo or init to have an effect, because loadSo reads the flag on
        // each call.
        sUseLocalSo = isUse;
    }

    /**
     * Loads the native library once, either locally or through HandlerNetworkRequest.checkLib.
     * Error code 10005 with "-11" in the message is retried while loadNum is below 3: init starts
     * at 1, so attempts 1, 2 and 3 run, and the result of attempt 3 is final. The same request
     * object is reused across retries and released only after a final result.
     */
    public static void loadSo(Application context, String path, String md5, String libName, Boolean using64Bit, int loadNum, HandlerNetworkRequest handlerNetworkRequest, PlayInitListener initListener) {
        if (sIsInitiated) {
            if (initListener != null) {
                initListener.initCallBack(0, "webrtc Already initialized!");
            }
            return;
        }
        // Stored statically so onCreateWebrtcClient can pass the application to each new client.
        CommonUtils.sApplication = context;


        //直接加载本地的so库
        if (sUseLocalSo) {
            try {
                // Local path: any Throwable from the load is turned into error 10005 and uploaded,
                // and sIsInitiated stays false.
                System.loadLibrary("jingle_peerconnection_mci_so");
            } catch (Throwable e) {
                e.printStackTrace();
                int errorCode = 10005;
                String errorMsg = "errCode：-12, info: can't find so";
                LogBean.setServerToken(AesUtils.getRandomPass(8));
                StatisticsHelper.upErrLog(errorCode, errorMsg);
                if (initListener != null) {
                    initListener.initCallBack(errorCode, errorMsg);
                }
                return;
            }
            sIsInitiated = true;
            if (initListener != null) {
                initListener.initCallBack(0, "load webrtc so!");
            }
            return;
        }

        // A null request gets a fresh one. Retries pass it back in, so it is not replaced on later
        // attempts.
        if (handlerNetworkRequest == null) {
            handlerNetworkRequest = new HandlerNetworkRequest();
        }
        HandlerNetworkRequest finalHandlerNetworkRequest = handlerNetworkRequest;
        handlerNetworkRequest.checkLib(path, md5, libName, using64Bit, false, 2, context, (resultCode, msg) -> {
            SWLog.error(TAG, "initCallBack resultCode: " + resultCode + ", msg: " + msg);
            // Retry case. A message saying "64-bit instead of 32-bit" switches the next attempt to
            // the 32-bit library, and any other "-11" failure keeps the current choice.
            if (resultCode == 10005 && !TextUtils.isEmpty(msg) && msg.contains("-11") && loadNum < 3) {
                boolean is64BitSo = using64Bit;
                if (msg.contains("64-bit instead of 32-bit")) {
                    is64BitSo = false;
                }
                SWLog.error(TAG, "using64Bitso : " + is64BitSo);
                loadSo(context, path, md5, libName, is64BitSo, loadNum + 1, finalHandlerNetworkRequest, initListener);
                return;
            }
            // Only a final non-zero result is uploaded as error 10005. Zero marks the library as
            // loaded.
            if (resultCode !=0 ) {
                StatisticsHelper.upErrLog(10005, msg);
            } else {
                sIsInitiated = true;
            }
            if (initListener != null) {
                initListener.initCallBack(resultCode, msg);
            }
            // Reached only on a final result, because the retry branch returns before this point.
            finalHandlerNetworkRequest.release();
        });
    }

    /**
     * Loads the library starting at attempt 1 with a new request. On code 0 with a context it
     * initialises WebRtcClient, and only then forwards the result to the caller.
     */
    public static void init(Application context, int businessType, boolean isCloudInitHandler, boolean isPreConnect, String path, String md5, String libName, Boolean using64Bit, PlayInitListener initListener) {
        CommonUtils.sApplication = context;
        SWDataSourceWebrtc.loadSo(context, path, md5, libName, using64Bit, 1, null,new PlayInitListener() {
            @Override
            public void initCallBack(int resultCode, String msg) {
                if (resultCode == 0 && context != null) {
                    WebRtcClient.init(context);
                }
                if (initListener != null) {
                    initListener.initCallBack(resultCode, msg);
                }
            }
        });
    }

    /**
     * Runs on the looper passed in, the WebRtcHandlerThread, so stats parsing never blocks the
     * callback thread. Message codes other than the three constants are ignored.
     */
    public static class WebrtcEventHandler extends Handler {
        public SWDataSourceWebrtc mSWDataSourceWebrtc;

        public WebrtcEventHandler(SWDataSourceWebrtc webrtc, Looper looper) {
            super(looper);
            mSWDataSourceWebrtc = webrtc;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_RTC_STATS:
                    if (mSWDataSourceWebrtc != null) {
                        mSWDataSourceWebrtc.handlerWebrtcStatus(msg.obj);
                    }
                    break;
                case HANDLE_VIDEO_RECEIVE_INFO:
                    if (mSWDataSourceWebrtc != null) {
                        mSWDataSourceWebrtc.handlerVideoReceiveStream(msg.obj.toString());
                    }
                    break;
                case HANDLE_CRWI_INFO:
                    if (mSWDataSourceWebrtc != null) {
                        mSWDataSourceWebrtc.handlerCRWI(msg.obj.toString());
                    }
                    break;
            }
        }
    }

    /**
     * Does nothing once stop has cleared mWebrtcEventHandler, so stats arriving after stop are
     * dropped. Exceptions are logged rather than thrown back into the client callback.
     */
    private void sendWebRtcCallbackEvent(int what, Object obj) {
        try {
            if (mWebrtcEventHandler != null) {
                Message msg = mWebrtcEventHandler.obtainMessage();
                msg.what = what;
                msg.obj = obj;
                mWebrtcEventHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            SWLog.logException(TAG, e);
        }
    }

    //webrtc 回调：sdp、stats信息、ice连接状态等
    @Override
    public void onWebRtcCallBack(String subType, Object msg) {
        switch (subType) {
            case "answerSdp":
                final String answerSdp = (String) msg;
                String res = answerSdp;
                //将sdp中的\r、\n转义
                if (mApiLevel == 4) {
                    StringBuilder output = new StringBuilder();
                    for (int i = 0; i < res.length(); i++) {
                        char c = res.charAt(i);
                        if (c == '\r') {
                            output.append("\\r");
                        } else if (c == '\n') {
                            output.append("\\n");
                        } else {
                            output.append(c);
                        }
                    }
                    res = output.toString();
                }
                SWLog.debug(TAG, "onWebRtcCallBack type: " + subType + ", msg:length: " + res.length());
                sendWebrtcSdp(res);
                break;
            case "RTCStats":
                sendWebRtcCallbackEvent(HANDLE_RTC_STATS, msg);
                break;
            case "VideoReceiveStream":
                sendWebRtcCallbackEvent(HANDLE_VIDEO_RECEIVE_INFO, msg);
                break;
            case "CRWI":
                sendWebRtcCallbackEvent(HANDLE_CRWI_INFO, msg);
                break;
            case "iceConnectState":
                if ("iceConnectConnected".equals(msg)) {
                    if (baseInfo != null) {
                        // The value -1 means no result yet, so only the first connection marks
                        // success.
                        if (baseInfo.webrtcLinkConnectResult == -1) {
                            baseInfo.webrtcLinkConnectResult = 0;
                        }
                        long timeNow = System.currentTimeMillis();
                        // Milliseconds from baseInfo.startPlayTime. The check below keeps only the
                        // first connection's cost, so later ICE reconnects do not overwrite it.
                        long cost = timeNow - baseInfo.startPlayTime;
                        if (baseInfo.webrtcLinkConnectTime <= 0) {
                            baseInfo.webrtcLinkConnectTime = cost;
                        }
                    }

                    isIceConnected = true;
                    // Starts the stats request cycle in onGetWebrtcState.
                    onGetWebrtcState();
                }
                break;
        }
    }

    /**
     * Parses the text from the first "{ssrc:" to the end as JSON and stores decode_ms as the
     * decode time. The tag must appear after position 0, so a message starting with it is ignored.
     * Trailing text after the object makes the parse fail, and the error is only printed.
     */
    private void handlerVideoReceiveStream(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        String tag = "{ssrc:";
        int index = msg.indexOf(tag);
        if (index > 0) {
            String temp = msg.substring(index);
            try {
                JSONObject jsonObject = new JSONObject(temp);
                if (jsonObject.has("decode_ms")) {
                    int decode = jsonObject.getInt("decode_ms");
                    if (mPerformanceBean != null) {
                        mPerformanceBean.setDecodeTime(decode);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The first call only records a timestamp. Later calls measure the gap since the previous
     * frame and count jank only when the gap exceeds twice avgRenderDelay. For example, with
     * avgRenderDelay 33 the threshold is 66: a gap of 70 counts nothing, 100 is a jank, and 150 is
     * a big jank.
     */
    @Override
    public void onDrawFrame() {
        if (mPerformanceBean.getLastFrameTimestamp() == 0) {
            //记录第一次渲染的时间
            mPerformanceBean.setLastFrameTimestamp(System.currentTimeMillis());
        } else {
            long currentTimestamp = System.currentTimeMillis();
            long delay = currentTimestamp - mPerformanceBean.getLastFrameTimestamp();
            if (delay > avgRenderDelay * 2L) {
                //大卡顿
                if (delay > 125L) {
                    mPerformanceBean.setBigJankNum(mPerformanceBean.getBigJankNum() + 1);
                } else if (delay > 84L) {//卡顿
                    mPerformanceBean.setJankNum(mPerformanceBean.getJankNum() + 1);
                }
            }
            mPerformanceBean.setLastFrameTimestamp(currentTimestamp);
        }
        // Counts every drawn frame. The total becomes the render FPS when the bean is snapshotted
        // and reset about once per stats report.
        mPerformanceBean.setRenderFps(mPerformanceBean.getRenderFps() + 1);
    }

    /**
     * Both values land in the bean's rtt field. Business type 2 uses the "rtt" key, and any other
     * type uses "delayTime". Malformed JSON is only printed.
     */
    @Override
    public void onGetWebrtcPlayInfo(String playInfo) {
        if (!TextUtils.isEmpty(playInfo)) {
            try {
                JSONObject jsonObject = new JSONObject(playInfo);
                if (mPerformanceBean == null) {
                    mPerformanceBean = new PerformanceBean();
                }
                if (jsonObject.has("upRate")) {
                    long upRate = jsonObject.getLong("upRate");
                    mPerformanceBean.setuPRate(upRate);
                }
                if (2 == mBusinessType) {
                    if (jsonObject.has("rtt")) {
                        int rtt = jsonObject.getInt("rtt");
                        mPerformanceBean.setRtt(rtt);
                    }
                } else {
                    if (jsonObject.has("delayTime")) {
                        int delay = jsonObject.getInt("delayTime");
                        mPerformanceBean.setRtt(delay);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Matches four dot-separated numbers from 0 to 255, then whitespace, then the port digits.
     * This is the address-and-port pair inside a candidate line.
     */
    public static final String IPADDRESS_PATTERN =
            "(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\." +
                    "){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\s+\\d+";// 最后一个\\d 匹配端口

    //将candidate中的ip和端口替换为当前线路的控制地址
    private String changeRemoteCandidate(String remoteCandidate) {
        if (!TextUtils.isEmpty(remoteCandidate) && mSwPlayInfo != null) {
            Pattern pattern = Pattern.compile(IPADDRESS_PATTERN);
            Matcher matcher = pattern.matcher(remoteCandidate);
            String originIpPort = null;
            if (matcher.find()) {
                originIpPort = matcher.group();
            }
            if (!TextUtils.isEmpty(originIpPort) && mSwPlayInfo != null) {
                SelectPlayInfo selectInfo = ControlLineUtil.getCurrentLineUdpInfo(mSwPlayInfo);
                if (selectInfo != null && !TextUtils.isEmpty(selectInfo.getControlIp()) && selectInfo.getControlPort() > 0) {
                    String selectIpPort = selectInfo.getControlIp() + " " + selectInfo.getControlPort();
                    remoteCandidate = remoteCandidate.replace(originIpPort, selectIpPort);
                }
            }

        }
        return remoteCandidate;
    }

    /**
     * Stores the candidate first. If a client exists, it clears the stored copy and applies the
     * candidate at once. Otherwise only the latest candidate is kept for onCreateWebrtcClient to
     * replay. Missing fields become a null mid and index -1, and parse or add errors are only
     * printed.
     */
    @Override
    public synchronized void onWebrtcCandidate(String candidate) {
        SWLog.debug(TAG, "onWebrtcCandidate candidate: " + candidate);
        this.candidate = candidate;
        if (!TextUtils.isEmpty(candidate) && mWebRtcClient != null) {
            this.candidate = null;
            try {
                JSONObject jsonObject = new JSONObject(candidate);
                String sdpMid = null;
                int sdpMLineIndex = -1;
                String sdpContent = null;
                if (jsonObject.has("sdpMid")) {
                    sdpMid = jsonObject.getString("sdpMid");
                }
                if (jsonObject.has("sdpMLineIndex")) {
                    sdpMLineIndex = jsonObject.getInt("sdpMLineIndex");
                }
                if (jsonObject.has("candidate")) {
                    sdpContent = jsonObject.getString("candidate");
                    if (mApiLevel == 3) {
                        sdpContent = changeRemoteCandidate(sdpContent);
                    }
                }
                IceCandidate iceCandidate = new IceCandidate(sdpMid, sdpMLineIndex, sdpContent);
                mWebRtcClient.addIceCandidate(iceCandidate);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Same buffering as candidates: the offer is kept when there is no client yet, otherwise it is
     * cleared and turned into an answer right away.
     */
    @Override
    public synchronized void onWebrtcSdp(String sdp) {
        this.sdp = sdp;
        SWLog.debug(TAG, "onWebrtcSdp len: " + sdp.length() + ", sdp: " + sdp);
        if (!TextUtils.isEmpty(sdp) && mWebRtcClient != null) {
            this.sdp = null;
            mWebRtcClient.createAnswer(sdp);
        }
    }

    /**
     * Holds both the instance lock and the class lock, which stopWebrtcClient also takes, so
     * creation and teardown cannot interleave. It builds a client only when a render view exists
     * and no client is live, so a repeated 10001 request does nothing.
     */
    @Override
    public synchronized void onCreateWebrtcClient(int createNum) {
        synchronized (SWDataSourceWebrtc.class) {
            SWLog.debug(TAG, "onCreateWebrtcClient num: " + createNum);
            if (mSurfaceViewRenderer != null && mWebRtcClient == null) {
                mWebRtcClient = new WebRtcClient(this);
                lastReceiveFrameTime = -1;
                // The decoder callback records the first output format reported with type 0, and
                // the gap in milliseconds between decoded frames. For example, frames at 1000 and
                // 1033 record 33.
                mWebRtcClient.onCreate(CommonUtils.sApplication, new VideoDecoder.ClientCallback() {
                    @Override
                    public void onDecodedNotify(int type, String format) {
                        if (type == 0) {
                            if (baseInfo != null && TextUtils.isEmpty(baseInfo.outputFormat)) {
                                baseInfo.outputFormat = format;
                            }
                        }
                    }

                    @Override
                    public void onDecodedFrame() {
                        long nowTime = System.currentTimeMillis();

                        if (lastReceiveFrameTime > 0) {
                            int diff = (int) (nowTime - lastReceiveFrameTime);
                            SWDataSourceTrackingData.record(sdkTrackingData, diff);
                        }
                        lastReceiveFrameTime = nowTime;
                    }
                });
                if (mSurfaceViewRenderer != null) {
                    mWebRtcClient.setSurface(mSurfaceViewRenderer);
                }
                // Applies the audio state chosen before this client existed.
                mWebRtcClient.setPauseAudio(isAudioPause);
                isIceConnected = false;
                // The stored offer is replayed before the candidate, so the answer exists before
                // remote candidates are added. The locks are reentrant, so these synchronized
                // calls do not block.
                if (!TextUtils.isEmpty(sdp)) {
                    onWebrtcSdp(sdp);
                }
                if (!TextUtils.isEmpty(candidate)) {
                    onWebrtcCandidate(candidate);
                }
            }
        }
    }

    /**
     * Order matters. The client is destroyed first, then queued stats messages are dropped and the
     * handler is cleared so late callbacks do nothing. Then the thread is quit and the executor
     * shut down, so any later pause or resume is rejected and logged.
     */
    @Override
    public synchronized void stop() {
        SWLog.info(TAG, "stop");
        stopWebrtcClient();
        if (mWebrtcEventHandler != null) {
            mWebrtcEventHandler.removeCallbacksAndMessages(null);
            mWebrtcEventHandler = null;
        }
        if (mWebrtcHandlerThread != null) {
            mWebrtcHandlerThread.quitSafely();
            mWebrtcHandlerThread = null;
        }
        executor.shutdown();
        mSwPlayInfo = null;
        iceReconnectNum = 0;
        isErrCodeReport = false;
        super.stop();
    }

    /**
     * The listener hears about the retry before the current client is destroyed. Re-creation is
     * left to other calls.
     */
    @Override
    public void onReconnecting(int retryMode, int retryCount) {
        if (mListener != null) {
            mListener.onReconnecting(retryMode, retryCount);
        }
        stopWebrtcClient();
    }

    /**
     * Destroys the current client first so the 10001 request can create a new one. For example,
     * the first re-creation sends arg1 2.
     */
    @Override
    public void onReCreateWebrtcClient() {
        stopWebrtcClient();
        SWLog.info(TAG, "onReCreateWebrtcClient start");
        Message msg = Message.obtain();
        msg.what = 10001;
        msg.arg1 = ++createWebrtcClientNum;
        sendMessage(true, msg);
        SWLog.info(TAG, "onReCreateWebrtcClient end");
    }

    /**
     * Stored SDP and candidate are cleared even when no client exists, so stale remote data is
     * never replayed into the next client.
     */
    private synchronized void stopWebrtcClient() {
        synchronized (SWDataSourceWebrtc.class) {
            if (mWebRtcClient != null) {
                SWLog.info(TAG, "stopWebrtcClient start");
                mWebRtcClient.onDestroy();
                mWebRtcClient = null;
                SWLog.info(TAG, "stopWebrtcClient end");
            }
            candidate = null;
            sdp = null;
        }
    }

    /**
     * A new local candidate resets the ICE retry count before it is sent to the server.
     */
    @Override
    public void onIceCandidate(IceCandidate candidate) {
        iceReconnectNum = 0;
        SWLog.info(TAG, "sendWebrtcCandidate");
        sendWebrtcCandidate(candidate.sdpMid, candidate.sdpMLineIndex, candidate.sdp);
    }

    /**
     * The process-wide first-video flag is read before it is set, so onRenderedFirstFrame fires
     * only if no earlier session saw a frame. The internal listener is told each time, with the
     * previous flag value.
     */
    @Override
    public void onFirstFrameRendered() {
        SWLog.info(TAG, "onFirstFrameRendered");
        isFirstVideoFrame = true;
        boolean isFirstVideoReceive = Util.isFirstVideoReceive();
        if (mListener != null && !isFirstVideoReceive) {
            VideoState frameSize = VideoState.Holder.INSTANCE;
            // Width and height come from the shared VideoState instance.
            mListener.onRenderedFirstFrame(null, frameSize.width, frameSize.height);
        }
        Util.setIsFirstVideoReceive(true);

        if (internalListener != null) {
            internalListener.onFirstFrameRendered("firstVideoStream", "first frame", isFirstVideoReceive);
        }
    }

    /**
     * Rotation is only logged. The listener and LogBean get width and height.
     */
    @Override
    public void onVideoResolutionChanged(int videoW, int videoH, int rotationDegree) {
        SWLog.info(TAG, "onVideoResolutionChanged videoW: " + videoW + ", videoH: " + videoH + ", rotation: " + rotationDegree);
        LogBean.setResponseResolution(videoW + " x " + videoH);
        if (mListener != null) {
            mListener.onVideoSizeChanged(videoW, videoH);
        }
    }

    /**
     * Runs on the handler thread with one stats JSONObject. Each video report ends by snapshotting
     * the bean as text and resetting it, so every summary covers only the interval since the
     * previous report.
     */
    private void handlerWebrtcStatus(Object obj) {
        if (mPerformanceBean == null) {
            mPerformanceBean = new PerformanceBean();
        }
        if (obj != null) {
            try {
                // Before the first frame, raw stats are logged periodically to help diagnose a
                // missing video.
                if (!isFirstVideoFrame) {
                    saveLogNum++;
                    if (saveLogNum >= 3) {
                        SWLog.info(TAG, "handlerWebrtcStatus info no video: " + obj);
                        saveLogNum = 0;
                    }
                }
                JSONObject tempJson = (JSONObject) obj;
                if (tempJson.has("decoderImplementation")) {
                    String decoderImpl = tempJson.getString("decoderImplementation");
                    if (baseInfo != null && baseInfo.clientOsInfo != null) {
                        DeviceInfo deviceInfo = baseInfo.clientOsInfo;
                        if (TextUtils.isEmpty(deviceInfo.decodeName)) {
                            deviceInfo.decodeName = decoderImpl;
                        }
                        if (!TextUtils.isEmpty(decoderImpl)) {
                            String sdkDecodeType = "H264HardDecode";
                            String mime = "video/avc";
                            // A decoder name containing "hevc" or "h265" in any case counts as
                            // H.265, and any other name counts as H.264. The first value is kept
                            // in baseInfo, while LogBean is updated on each report.
                            if (decoderImpl.toLowerCase().contains("hevc") || decoderImpl.toLowerCase().contains("h265")) {
                                sdkDecodeType = "H265HardDecode";
                                mime = "video/hevc";
                            }
                            if (baseInfo != null) {
                                if (TextUtils.isEmpty(baseInfo.sdkDecodeType)) {
                                    baseInfo.sdkDecodeType = sdkDecodeType;
                                }
                            }
                            LogBean.setDecodeType(sdkDecodeType);
                            if (internalListener != null && !TextUtils.equals(mime, lastMediaFormat)) {
                                lastMediaFormat = mime;
                                internalListener.videoDecodeTypeNotify(mime);
                            }

                        }
                    }
                }
                if (tempJson.has("mediaType")) {
                    String mediaType = tempJson.getString("mediaType");
                    if ("video".equals(mediaType)) {
                        if (tempJson.has("packetsReceived")) {
                            long packetsReceived = tempJson.getLong("packetsReceived");
                            mPerformanceBean.setTotalVideoPacketsReceived(packetsReceived);
                        }
                        if (tempJson.has("packetsLost")) {
                            long packetsLost = tempJson.getLong("packetsLost");
                            mPerformanceBean.setTotalVideoPacketsLost(packetsLost);
                        }
                        if (tempJson.has("framesReceived")) {
                            long framesReceived = tempJson.getLong("framesReceived");
                            mPerformanceBean.setTotalFramesReceived(framesReceived);
                            if (tempJson.has("framesDecoded")) {
                                long framesDecoded = tempJson.getLong("framesDecoded");
                                if (tempJson.has("framesDropped")) {
                                    long framesDropped = tempJson.getLong("framesDropped");
                                }
                            }
                        }
                        if (tempJson.has("frameWidth")) {
                            int frameWidth = tempJson.getInt("frameWidth");
                            mPerformanceBean.setWidth(frameWidth);
                        }
                        if (tempJson.has("frameHeight")) {
                            int frameHeight = tempJson.getInt("frameHeight");
                            mPerformanceBean.setHeight(frameHeight);
                        }
                        if (tempJson.has("framesDropped")) {
                            long framesDropped = tempJson.getLong("framesDropped");
                            mPerformanceBean.setTotalFramesDropped(framesDropped);
                        }
                        if (tempJson.has("bytesReceived")) {
                            long bytesReceived = tempJson.getLong("bytesReceived");
                            mPerformanceBean.setTotalBitRate(bytesReceived);
                        }
                        if (tempJson.has("lastPacketReceivedTimestamp")) {
                            long lastPacketReceivedTimestamp = (long) tempJson.getDouble("lastPacketReceivedTimestamp");
                            mPerformanceBean.setLastPacketReceivedTimestamp(lastPacketReceivedTimestamp);
                        }

                        // A missing framesPerSecond sets FPS to 0 instead of keeping the old
                        // value.
                        if (tempJson.has("framesPerSecond")) {
                            int framesPerSecond = (int) tempJson.getDouble("framesPerSecond");
                            mPerformanceBean.setFps(framesPerSecond);
                        } else {
                            mPerformanceBean.setFps(0);
                        }

                        if (tempJson.has("decoderImplementation")) {
                            LogBean.setOmxMode(tempJson.getString("decoderImplementation"));
                        }


                        if (mListener != null && mPerformanceBean != null) {
                            // Average decode time comes from the decoder's static counters, which
                            // are then zeroed for the next interval. For example, 300 ms over 60
                            // frames gives 5.
                            if (VideoDecoderWrapper.sDecodeNum > 0 && VideoDecoderWrapper.sDecodeTimeMs > 0) {
                                mPerformanceBean.setDecodeTime(VideoDecoderWrapper.sDecodeTimeMs / VideoDecoderWrapper.sDecodeNum);
                                VideoDecoderWrapper.sDecodeNum = 0;
                                VideoDecoderWrapper.sDecodeTimeMs = 0;
                            }
                            String info = mPerformanceBean.toString();
                            mPerformanceBean.reset();

                            savePerformanceLogNum++;
                            if (savePerformanceLogNum >= 1) {
                                SWLog.info("performance", info);
                                savePerformanceLogNum = 0;
                            }
                            LogBean.setNetDelay(UploadUtils.getNetDelay(info));
                            LogBean.setWidth(mPerformanceBean.getWidth());
                            LogBean.setHeight(mPerformanceBean.getHeight());
                            // Packet loss is recorded as a number only when its text parses as a
                            // float or double.
                            if (Util.isDoubleOrFloat(mPerformanceBean.getPacketLost())) {
                                SWDataSourceTrackingData.record(sdkTrackingData, Float.valueOf(mPerformanceBean.getPacketLost()).floatValue());
                            }
                            SWDataSourceTrackingData.record(sdkTrackingData, info);
                            // The same summary text goes to the log, to tracking, to the listener
                            // and, if one is registered, to the video evaluation callback.
                            mListener.onPlayInfo(info);
                            if (WebrtcCoreCallback.onVideoEvaDataCallback != null) {
                                WebrtcCoreCallback.onVideoEvaDataCallback.onVideoPlayInfo(info);
                            }
                        }
                    } else if ("audio".equals(mediaType)) {
                        // Audio reports update only the received packet count and trigger no
                        // summary.
                        if (tempJson.has("packetsReceived")) {
                            long packetsReceived = tempJson.getLong("packetsReceived");
                            mPerformanceBean.setTotalAudioPacketsReceived(packetsReceived);
                        }
                    }
                }
            } catch (JSONException e) {
                // A bad field stops the parse of this report, and the raw object is logged for
                // inspection.
                SWLog.logException("handlerWebrtcStatus", e);
                SWLog.error("handlerWebrtcStatus", obj.toString());
            } catch (NumberFormatException e) {
                SWLog.logException("handlerWebrtcStatus", e);
                SWLog.error("handlerWebrtcStatus", obj.toString());
            }
        }
    }

    //从 "rtt=xxx," 中解析出rtt
    private void handlerCRWI(String content) {
        // Extracts the number between "rtt=" and the next comma, so "rtt=45,loss=0" sets rtt to
        // 45. A missing "rtt=" or a missing comma makes substring throw, and the exception is
        // swallowed, leaving rtt unchanged.
        if (!TextUtils.isEmpty(content)) {
            String temp = null;
            try {
                int index = content.indexOf("rtt=");
                temp = content.substring(index);
                index = temp.indexOf(",");
                temp = temp.substring(0, index);
                index = temp.indexOf("=");
                temp = temp.substring(index + 1);
                int rtt = Integer.valueOf(temp);
                if (mPerformanceBean != null) {
                    mPerformanceBean.setRtt(rtt);
                }
                SWLog.debug(TAG, "handlerCRWI rtt: " + rtt);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void pause() {
        // Runs through submitLatest, so a quick pause and resume run only the newer request. The
        // client is called with false, false.
        submitLatest(() -> {
            if (mWebRtcClient != null) {
                mWebRtcClient.setPauseAv(false, false);
            }
        });
    }

    @Override
    public void resume() {
        submitLatest(() -> {
            if (mWebRtcClient != null) {
                // Passes the stored audio state and true, then clears the frame-gap baseline so
                // the paused interval is not recorded as one long gap.
                mWebRtcClient.setPauseAv(isAudioPause, true);
            }
            lastReceiveFrameTime = -1;
        });

    }

    /**
     * Each call stores its task and queues a runner that takes and clears the newest stored task.
     * If several calls queue before the first runner starts, that runner executes only the last
     * task and the rest find nothing. After stop shuts the executor down, execute throws and the
     * error is only logged.
     */
    private void submitLatest(Runnable task) {
        latestTask.set(task);
        try {
            executor.execute(() -> {
                Runnable runningTask = latestTask.getAndSet(null);
                if (runningTask != null) {
                    runningTask.run();
                }
            });
        } catch (RejectedExecutionException e) {
            SWLog.logException(TAG, e);
        }
    }


    @Override
    public void audioPauseOrResume(boolean isResume) {
        SWLog.info(TAG, "audioPauseOrResume isResume: " + isResume);
        // The stored state is reused for new clients and by resume.
        isAudioPause = !isResume;
        if (mWebRtcClient != null) {
            mWebRtcClient.setPauseAudio(isAudioPause);
        }
    }

    @Override
    public void onTouchEvent(int touchAction, int pointerId, int[] pointersX, int[] pointersY, float[] pressure) {
        // The log reads index 0 of both pointer arrays, so callers must pass at least one pointer.
        // resetTime runs before the event is sent.
        SWLog.debug(16, "webrtc eventAction: " + touchAction + ", x: " + pointersX[0] + ", y: " + pointersY[0]);
        resetTime(true);
        sendTouchEvent(touchAction, pointerId, pointersX, pointersY, pressure);
    }

    @Override
    public void onTouchEvent(MotionEvent event, boolean isVolume) {
        // Converts the MotionEvent in HandlerTouchEvent, which is given this instance.
        HandlerTouchEvent.handlerMotionEvent(event, isVolume, this);
    }


    @Override
    public void onGetWebrtcState() {
        // Polls only while a live client is not stopped or in error. Removing any pending 10002
        // before posting a new one keeps a single request queued, one second ahead.
        if (mWebRtcClient != null && !mWebRtcClient.isStopOrError()) {
            mWebRtcClient.getStates();
            removeMessage(false, 10002);
            Message msg = Message.obtain();
            msg.what = 10002;
            sendMessageDelayed(false, msg, 1000L);
        }
    }

    @Override
    public void handleDisconnect(int errCode, String errMsg) {
        // When automatic TCP fallback is on and the error and play info allow switching from P2P
        // to TCP P2P, the switch is reported and the disconnect is not.
        if (autoTcp) {
            if (Util.checkSupportP2P2TcpP2P(errCode, mSwPlayInfo)) {
                LogBean.setPauseErrCode(errCode);
                StatisticsHelper.upErrLog(10013, 1);
                SWLog.info(TAG, "P2pChangeTcpP2p");
                if (internalListener != null) {
                    internalListener.protocolModeChangeNotify("p2pChangeTcpP2p", "P2pChangeTcpP2p");
                }
                return;
            }
        }
        if (internalListener != null) {
            // The internal listener decides whether the error counts as reported. Without one it
            // always counts, and only a reported error reaches onDisconnected.
            isErrCodeReport = internalListener.errCodeNotify(errCode);
        } else {
            isErrCodeReport = true;
        }

        if (mListener != null && isErrCodeReport) {
            mListener.onDisconnected(true, errCode, errMsg);
        }
    }
    @Override
    public int aAVTransReq(int playTypeFlag) {
        // Returns -1 until ICE has connected for the current client, otherwise the base-class
        // result.
        SWLog.info(TAG, "aAVTransReq playtype: " + playTypeFlag + ", isIceConnected: " + isIceConnected);
        if (isIceConnected) {
            return super.aAVTransReq(playTypeFlag);
        }
        return -1;
    }

}
