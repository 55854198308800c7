/*
 * Drives a cloud instance session from caller options to a playing stream. baseInit checks a
 * HashMap of options into public fields. baseStart then creates a client ticket and posts a
 * connect request to openApiHost, and playCloudPhone hands a valid reply to the SdkEntry manager,
 * configures it and starts playback. A failed request is retried through reconnectInstance, with
 * attempts spaced by CONNECT_DEVICES_MAX_TIME, until connectInstanceNum passes
 * CONNECT_INSTANCE_MAX_NUM. Playback events arrive on mDataSourceListener, which forwards them to
 * sdkCallback and flushes the stream profile and GPS values held in static caches once the stream
 * or the remote GPS switch is ready. The expected order is preLoad, then initGame or initPhone,
 * then startGame or startPhone; baseStop tears the session down under lock and nulls
 * playSdkManager.
 */
package com.smart.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import f.f.a.control.ToastRunnable;

import com.eldetix.app.sdkailayun.ControlAiLaYunActivity;
import com.eldetix.app.sdkailayun.ControlAiLaYunActivity.YSdkCallback;
import com.smart.base.ConnectParams;
import com.smart.base.PlaySession;
import com.smart.base.PlayerCallback;
import com.smart.base.codec.H265Checker;
import com.smart.base.app.AppContext;
import com.smart.base.util.LogHelper;
import com.smart.base.util.SdkState;
import com.smart.base.stat.upload.collect.CollectData;
import com.smart.base.stat.upload.collect.CollectReq;
import com.baidu.armvm.log.SWLog;
import com.nortetec.play.SWDataSource;
import com.smart.play.PlaySdkManager;
import com.smart.play.api.SdkView;
import com.smart.sdk.base.IBaseInfo;
import com.smart.sdk.base.MultiChannelPushFlow;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as IBaseInfo and MultiChannelPushFlow for the host. When inputMode is 1 it is also the
 * SdkView edit-text listener, so typed text and key changes are relayed to the remote instance
 * through sendString and sendKeyEvent.
 */
public class BaseSdk implements IBaseInfo, MultiChannelPushFlow, SdkView.EditTextChangeListener {

    public static final String TAG = "BaseSdk";

    /** The open API's address: the setting sdk.api.base, else the app's server (api.base, as app.api.ApiConfig). */
    public static final String OPEN_API_HOST = System.getProperty("sdk.api.base", System.getProperty("api.base", "http://127.0.0.1:8080"));

    public static final String USER_ASSIGNED_LIST_URL = "/sdk/instance/user-assigned-list";

    public static final String APPLY_CTRL_URL = "/sdk/instance/apply-ctrl";

    public static final String APPLY_CTRL_ANSWER_URL = "/sdk/instance/apply-ctrl-answer";

    public static final String GAME_CONNECT_URL = "/sdk/instance/app-connect";

    public static final String PHONE_CONNECT_URL = "/sdk/instance/phone-connect";

    public static final String UP_LOG_URL = "/stat/info/collection";

    public static final String CALL_TYPE_CLOUD_PHONE = "CloudPhone"; //云手机

    public static final String CALL_TYPE_CLOUD_GAME = "CloudGame"; //云游戏

    /**
     * Minimum spacing in milliseconds between the start of one connect attempt and the next.
     * reconnectInstance sleeps only for the part of this span that the failed request did not
     * already use.
     */
    public static final long CONNECT_DEVICES_MAX_TIME = 2000L; // 2秒

    /**
     * Compared against connectInstanceNum after it has been incremented, so a value of 2 allows up
     * to three connect posts: counts 1 and 2 retry, and count 3 gives up with 60502003.
     */
    public static final int CONNECT_INSTANCE_MAX_NUM = 2; // 连接实例失败之后的最大重试次数

    /**
     * Set only at the very end of baseInit; baseStart, getClientTicket, pause and resume all check
     * it before doing anything.
     */
    public boolean intSuccess = false; //init方法是否成功

    public int appNo;//应用编号

    public int onlineDuration;//在线时长

    public boolean newSession;//是否启动新会话

    public String clientTicket;//客户端运行凭证

    public String serverToken;

    public String instanceNo;//云机实例ID

    public String mPckName;//应用或者游戏的包名

    public String paasInfo = null;//connect用户的云实例接口响应JSON结果

    /**
     * Monitor shared by initGame, initPhone and baseStop, so a teardown cannot interleave with
     * parameter parsing. An empty array is enough because only its identity is used for locking.
     */
    public final byte[] lock = new byte[0];//初始化与销毁的同步锁

    /**
     * Static, like lastDelayTime, so every BaseSdk instance sees the latest delay that onDelayTime
     * wrote. onInfo copies both values into the info JSON it logs.
     */
    public static int delayTime;//最近一次回调的延时

    public static long lastDelayTime = System.currentTimeMillis();//最近一次延时回调的时间

    public int apiLevel = 3;//服务器协议版本

    public int defaultRotation = 0;//默认方向

    public int instanceGroupNo;//云机组编号

    public String callType;//调用类型

    public String accessKey;

    public String accessSecretKey;

    public String initErrorMsg;//第一个初始化错误信息

    public WeakReference<Activity> activity;

    public SdkCallback sdkCallback;

    public static String sDebugConnectDeviceUrl;

    /**
     * Set true only by onRenderFirstFrame, and cleared on close, error, disconnect, reconnect,
     * start and stop. setStreamProfile reads it to decide whether a request must also be cached
     * for a resend.
     */
    public static boolean connected = false; //是否连接成功,首帧判断

    /**
     * Holds either nothing (length 0) or one pending width, height, fps and bitrate quadruple.
     * onRenderFirstFrame resends it only when the length is exactly 4.
     */
    public static int[] videoProfileCache = new int[0];  //连接前缓存的视频参数

    public SdkEntry playSdkManager;

    public WeakReference<Context> context;

    /**
     * Mirrors the remote GPS switch reported through onSensor type 12. While it is false, sendGps
     * keeps the latest latitude and longitude pair in coordinate (length 2) so the pair can be
     * resent when the switch turns on.
     */
    public static boolean gpsFlag = false;//GPS开关指令标识

    public static float[] coordinate = new float[0];//坐标数值缓存

    //////////////init()方法解析后的参数/////////
    public SdkView display;
    public String uid;//用户唯一标识
    public int businessType = 0;//业务类型
    public String openApiHost = OPEN_API_HOST;
    public int width = 720;
    public int height = 1280;
    public int bitrate = 2048;
    public int fps = 30;

    public boolean useSSL = !OPEN_API_HOST.startsWith("http://");  //是否使用SSL
    public int noVideoDataTimeout = 30;//无视频数据超时时间
    public boolean gameScreenRotate;
    public boolean autoSwitchDecodeMode;
    public boolean forcePortrait;
    public boolean useSdkCollectVideo = true;//是否由SDK采集视频
    public boolean useSdkCollectAudio = true;
    public boolean useSWDecode; //是否强制使用软解
    public ConnectParams.StreamProfile[] videoLevels;

    public String logSource;//日志来源
    public boolean autoControlQuality = false;//是否自动调整视频质量
    public String sdkStreamLevel;
    public int foregroundTimeOut = 0;//前台无操作超时
    public int backgroundTimeOut = 0;//后台无操作超时

    public int forceEncodeType = -1;//强制编码类型

    public int protocolMode = -1;//传输协议
    /**
     * Defaults to the game path. connectInstance switches it to PHONE_CONNECT_URL for cloud phone
     * only while it still equals this default, so a connectUrl supplied by the caller is kept.
     */
    public String connectUrl = GAME_CONNECT_URL;//请求connect地址
    public boolean checkYuvCut = true;
    public boolean isStartPlay = false;//标识startPlay指令

    public boolean isAudioPlay = true; //是否开启音频播放
    public String clientIP;//客户端IP
    public boolean sdkHandleNotSupportVideo = true;
    /**
     * volatile because it is written by the playback callback in onRenderFirstFrame and read and
     * reset in baseStop. baseStop uses it to choose between the END_PLAY statistic and an error
     * report.
     */
    public volatile boolean receiveFirstFrame = false;//标识首帧回调
    public boolean autoTcp = false;//是否自动切换TCP
    public boolean evaData = false;

    public boolean notScreenRotation = false;

    public static long sDebugConnectDeviceSleepTime = -1L;

    public int playMode = 0;//启动模式
    public WeakReference<InputMethodManager> imm;
    public int inputMode = 0;//输入模式，为1时由SDK处理软键盘
    /**
     * Incremented before each connect post. Only baseStart and a reply with code 0 reset it to 0;
     * the retry decisions compare it to CONNECT_INSTANCE_MAX_NUM.
     */
    public int connectInstanceNum = 0;//连接实例次数
    /*开始连接实例的时间*/
    public long startConnectInstanceTime = 0L;

    /**
     * Holds the activity and its application context only through weak references, so keeping a
     * BaseSdk does not keep them alive. The SdkEntry manager created here lives until baseStop
     * nulls it.
     */
    public BaseSdk(Activity activity) {
        this.activity = new WeakReference<>(activity);
        this.context = new WeakReference<>(activity.getApplicationContext());
        AppContext.setEnabled(false);
        playSdkManager = new SdkEntry(activity);
    }

    /**
     * Context-only variant: activity stays null, so it is the given context itself, not its
     * application context, that is held weakly.
     */
    public BaseSdk(Context context) {
        this.context = new WeakReference<>(context);
        AppContext.setEnabled(false);
        playSdkManager = new SdkEntry(context);
    }

    /**
     * 连接云实例
     *
     * @param callType      调用类型
     * @param reconnectType 重连类型，为null时表示首次连接
     */
    private void connectInstance(String callType, Integer reconnectType) {
        // The connect body always carries clientTicket and userId. Cloud phone also adds
        // instanceNo when one was given at init.
        try {
            JSONObject connectBody = new JSONObject();
            connectBody.put("clientTicket", clientTicket);
            if (CALL_TYPE_CLOUD_GAME.equals(callType)) {
                connectBody.put("userId", uid);
            } else {
                connectBody.put("userId", uid);
                if (!TextUtils.isEmpty(instanceNo)) {
                    connectBody.put("instanceNo", instanceNo);
                }
            }

            // sdkStreamLevel is passed through only when it is NO_APPLY or APPLY_FOR_MANIPULATE.
            // Any other non-null value is sent as NO_APPLY, and a null value leaves the key out.
            if (null != sdkStreamLevel) {
                connectBody.put("sdkStreamLevel", sdkStreamLevel.equals("NO_APPLY") || sdkStreamLevel.equals("APPLY_FOR_MANIPULATE") ? sdkStreamLevel : "NO_APPLY");
            }
            StringBuilder sbURL = new StringBuilder(openApiHost);
            // This changes the field itself, so later reconnects in the same session also post to
            // the phone path.
            if (CALL_TYPE_CLOUD_PHONE.equals(callType) && GAME_CONNECT_URL.equals(connectUrl)) {
                connectUrl = PHONE_CONNECT_URL;
            }
            sbURL.append(connectUrl);

            // The counter and the start time are set before the asynchronous post, so the callback
            // and reconnectInstance see this attempt's values. The request times out after 15000
            // ms.
            this.connectInstanceNum++;
            this.startConnectInstanceTime = System.currentTimeMillis();
            SWLog.info(TAG, "connectInstance connectInstanceNum: " + connectInstanceNum);
            HttpKit.postAsync(sbURL.toString(), accessKey, accessSecretKey, connectBody.toString(), 15000, new HttpKit.HttpCallback() {
                @Override
                public void onResult(int code, String result) {
                    // The reply is routed by code. A retry (count above 1) that got code 0 or a
                    // code above 100 first records reconnect statistics and then falls through. A
                    // negative code retries or gives up, then returns. Code 0 plays the stream,
                    // and every other code is reported as 60502004.
                    if (connectInstanceNum > 1 && (code == 0 || code > 100)) {
                        SdkState.setProtocol(connectInstanceNum);
                        SdkState.setDuration(System.currentTimeMillis());
                        LogHelper.reportStat("aPaasBindDevicesReconnectSuccess");
                    } else if (code < 0) {
                        if (connectInstanceNum <= BaseSdk.CONNECT_INSTANCE_MAX_NUM) {
                            reconnectInstance(callType, reconnectType);
                        } else {
                            if (sdkCallback != null) {
                                ControlAiLaYunActivity.handleError(((YSdkCallback) sdkCallback).controlActivity, 60502003, result);
                            }
                            LogHelper.reportInfo(60502003, result);
                        }
                        return;
                    }
                    if (code == 0) {
                        paasInfo = result;
                        connectInstanceNum = 0;
                        // A null reconnectType means a first connect, which builds playback from
                        // scratch. A non-null type comes from onReconnectRequest and only
                        // refreshes the connect info on the existing manager.
                        if (reconnectType == null) {
                            playCloudPhone(result);//返回成功,直接播放
                        } else {
                            rePlayCloudPhone(result, reconnectType);
                        }
                    } else {
                        SWLog.info(TAG, "paasConnectRequest failed: " + result);
                        if (sdkCallback != null) {
                            ControlAiLaYunActivity.handleError(((YSdkCallback) sdkCallback).controlActivity, 60502004, result);
                        }
                        LogHelper.reportApiError(60502004, code + ":" + result);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            if (connectInstanceNum > BaseSdk.CONNECT_INSTANCE_MAX_NUM) {

                if (sdkCallback != null) {
                    ControlAiLaYunActivity.handleError(((YSdkCallback) sdkCallback).controlActivity, 60502003, "connectFail");
                }
                SWLog.info(TAG, "bindCloudPhone Exception:" + e.getMessage());
                LogHelper.reportApiError(60502003, "exception: " + e.getMessage());
            } else {
                reconnectInstance(callType, reconnectType);
            }
        }
    }

    private void reconnectInstance(String callType, Integer reconnectType) {
        // Example: if the failed attempt started 600 ms ago, laterConnectTime is 2000 - 600 = 1400
        // and the thread sleeps 1400 ms. A request that failed at its 15000 ms timeout gives a
        // negative value and retries at once. The sleep blocks the thread that delivered the
        // failure.
        long laterConnectTime = CONNECT_DEVICES_MAX_TIME - (System.currentTimeMillis() - startConnectInstanceTime);
        if (laterConnectTime > 0) {
            try {
                Thread.sleep(laterConnectTime);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        SdkState.setStartTime(System.currentTimeMillis());
        connectInstance(callType, reconnectType);
    }

    /**
     * 播放云实例
     *
     * @param connectResult 响应的json结果
     */
    private void playCloudPhone(final String connectResult) {
        // An empty body cannot be parsed, so it is reported as 60502005 before any JSON work.
        if (TextUtils.isEmpty(connectResult)) {
            if (sdkCallback != null) {
                ControlAiLaYunActivity.handleError(((YSdkCallback) sdkCallback).controlActivity, 60502005, "connectFail");
            }
            LogHelper.reportInfo(60502005, "connect response is empty");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(connectResult);
            // msg stays null only for a reply whose code is 0. A nonzero code takes the server's
            // msg, or the code as text when msg is missing. A non-empty msg then ends the method,
            // and the server's code is passed to handleError.
            String msg = null;

            // 检查是否包含 "code" 字段
            if (!jsonObject.has("code")) {
                msg = "connectFail";
            } else if (jsonObject.getInt("code") != 0) {
                if (jsonObject.has("msg")) {
                    msg = jsonObject.getString("msg");
                } else {
                    msg = jsonObject.getString("code");
                }
            }

            // 如果连接失败，处理错误
            if (!TextUtils.isEmpty(msg)) {
                if (sdkCallback != null) {
                    int errorCode = jsonObject.getInt("code");
                    ControlAiLaYunActivity.handleError(((YSdkCallback) sdkCallback).controlActivity, errorCode, msg);
                }
                LogHelper.reportInfo(60502005, connectResult);
                return;
            }

            // 获取 streamInfo
            JSONObject jsonObjectData = jsonObject.getJSONObject("data");
            // data.streamInfo.webSocketDomain must be present; a missing key throws into the catch
            // below and is reported as 60502005. An empty value, or the literal text null, is
            // reported as 60502004.
            JSONObject streamInfo = jsonObjectData.getJSONObject("streamInfo");
            String webSocketDomain = streamInfo.getString("webSocketDomain");
            Log.d(TAG, "streamInfo, " + streamInfo);
            if (webSocketDomain.isEmpty() || webSocketDomain.equals("null")) {
                if (sdkCallback != null) {
                    ControlAiLaYunActivity.handleError(((YSdkCallback) sdkCallback).controlActivity, 60502004, "connectFail");
                }
                return;
            }

        } catch (JSONException e) {
            if (sdkCallback != null) {
                ControlAiLaYunActivity.handleError(((YSdkCallback) sdkCallback).controlActivity, 60502005, "connectFail");
            }
            LogHelper.reportInfo(60502005, connectResult);
            e.printStackTrace();
            return;
        }

        // Reached only after the reply passed validation. The values parsed by baseInit are pushed
        // into the manager before setParamsWithBoolean consumes the raw connect JSON.
        if (playSdkManager != null) {
            playSdkManager.setNoVideoDataTimeout(noVideoDataTimeout);
            playSdkManager.setSdkLogEnabled(gameScreenRotate);
            playSdkManager.setWebRtcMode(autoSwitchDecodeMode);
            playSdkManager.setAudioMode(forcePortrait);
            playSdkManager.setDefaultRotation(defaultRotation);
            playSdkManager.setMirror(useSdkCollectAudio);
            playSdkManager.setMuteState(useSdkCollectVideo);
            if (!TextUtils.isEmpty(logSource)) {
                PlaySdkManager.setLogPath(logSource);
            }
            playSdkManager.addStreamProfile(mDataSourceListener);
            playSdkManager.setStreamProfile(width, height, fps, bitrate);

            playSdkManager.setForceEncodeType(forceEncodeType);
            playSdkManager.setSdkLogLevel(protocolMode);
            playSdkManager.setHardDecodeFlag(evaData);
            playSdkManager.setCommonFlag(notScreenRotation);
            Log.d(TAG, "playCloudPhone, useSSL=" + useSSL);

            // Returns 0 on success. useSSL is passed as 1 or 0, and the same listener that
            // addStreamProfile registered also receives the session events.
            int newSession = playSdkManager.setParamsWithBoolean(connectResult, useSWDecode, mPckName, apiLevel, useSSL ? 1 : 0, display, mDataSourceListener);
            // Nonzero results split two ways. -2 is reported as 60504006 and does not close
            // anything. Any other value is reported as 60502005 and is also routed through
            // onCloseResult(false, ...), which clears connected and may call onDisconnect.
            if (newSession != 0) {
                if (-2 != newSession) {
                    Log.e(TAG, newSession + " : connectFail.");
                    if (sdkCallback != null && (newSession != -2)) {
                        ControlAiLaYunActivity.handleError(((YSdkCallback) sdkCallback).controlActivity, 60502005, "connectFail.");
                    }
                    String msg = "playCloudPhone error:" + newSession + ", content:" + connectResult;
                    SWLog.info(TAG, msg);
                    LogHelper.reportInfo(60502005, msg);
                    if (mDataSourceListener != null) {
                        mDataSourceListener.onCloseResult(false, 60502005);
                    }
                    return;
                } else {
                    Log.e(TAG, newSession + " : connectFail.");
                    if (sdkCallback != null) {
                        ControlAiLaYunActivity.handleError(((YSdkCallback) sdkCallback).controlActivity, 60504006, "connectFail.");
                    }
                    String msg = "playCloudPhone error:" + newSession + ", content:" + connectResult;
                    SWLog.info(TAG, msg);
                    LogHelper.reportInfo(60504006, msg);
                    return;
                }
            }
            // The settings from business type to play flags are applied only once
            // setParamsWithBoolean has accepted the session parameters.
            playSdkManager.setBusinessType(businessType);
            playSdkManager.setInputEnabled(autoControlQuality);
            playSdkManager.setNoOpsTimeOut(foregroundTimeOut, backgroundTimeOut);
            playSdkManager.setVideoLevels(videoLevels);
            playSdkManager.setRenderFlag(checkYuvCut);
            playSdkManager.setAudioEnabled(isAudioPlay);
            playSdkManager.setAutoTcp(autoTcp);

            playSdkManager.setPlayFlags(playMode);

            // Marks the start of first-frame timing. isStartPlay is set here so that baseStop
            // later reports either END_PLAY or an error statistic.
            SdkState.setFirstFrameTime(System.currentTimeMillis());
            isStartPlay = true;
            LogHelper.reportStat("START_PLAY");
            LogHelper.initH265Support();
            PlaySdkManager.setDebugMode(sdkHandleNotSupportVideo);
            playSdkManager.start();
        }
    }

    /**
     * Receives every playback event from the manager. Most handlers forward to sdkCallback only
     * when it is set, and several also update the static connection, delay, stream profile and GPS
     * state shared with the rest of the class.
     */
    public PlayerCallback mDataSourceListener = new PlayerCallback() {
        @Override
        public void onConnectSuccess() {
            if (sdkCallback != null) {
                Log.e(ControlAiLaYunActivity.TAG, "onConnectSuccess");
            }
        }

        @Override
        public void onCloseResult(boolean active, int errorCode) {
            // connected is cleared first, so setStreamProfile starts caching again right away.
            connected = false;
            if (sdkCallback != null) {
                // Forwards only when the library-loaded state matches active: loaded with an
                // active close, or not loaded with a passive one. Other combinations are dropped.
                // Code 60504001 stops the session whether or not a callback exists.
                if ((PlaySdkManager.isLoaded() && active)
                        || (!PlaySdkManager.isLoaded() && !active)) {
                    sdkCallback.onDisconnect(errorCode);
                }
            }
            if (60504001 == errorCode) {
                baseStop();
            }
        }

        @Override
        public void onCloseError(boolean active, int errorCode, String errorMessage) {
            super.onCloseError(active, errorCode, errorMessage);
            // With a callback set, every path reports errorCode through onDisconnect and then
            // stops the session. Without a callback nothing beyond the super call happens.
            if (sdkCallback != null) {
                if ((PlaySdkManager.isLoaded() && active) || (!PlaySdkManager.isLoaded() && !active)) {
                    sdkCallback.onDisconnect(errorCode);
                } else if (String.valueOf(errorCode).equals("60510005")) {
                    sdkCallback.onDisconnect(60510005);
                } else if (String.valueOf(errorCode).equals("60500111")) {
                    sdkCallback.onDisconnect(60500111);
                } else if (String.valueOf(errorCode).equals("60510006")) {
                    sdkCallback.onDisconnect(60510006);
                } else {
                    sdkCallback.onDisconnect(errorCode);
                }
                baseStop();
            }
        }

        @Override
        public void onNetworkLost(int level, long time) {
            if (sdkCallback != null) {
                // Level 1 maps to 504004 and any other level to 504003; the time argument is not
                // used.
                int msg = level == 1 ? 504004 : 504003;
                sdkCallback.onDisconnect(msg);
            }
        }

        @Override
        public void onDelayTime(int time) {
            if (sdkCallback != null) {
                // The delay values are stored only while a callback is set, so onInfo may carry an
                // older delay once the callback is gone.
                delayTime = time;
                lastDelayTime = System.currentTimeMillis();
                sdkCallback.onDelayTime(time);
            }
        }

        @Override
        public void onEvent(int level, String info, String logType) {
        }

        @Override
        public void onCloudNotify(int type, String content) {
            SWLog.info(TAG, "onCloudNotify，type=" + type + ",msg=" + content);
            if (sdkCallback != null) {
                sdkCallback.onCloudNotify(type, content);
            }
        }

        @Override
        public void onRenderFirstFrame(PlaySession session, int width, int height) {
            connected = true;
            // A profile requested before the first frame is resent now. Example:
            // setStreamProfile(1280, 720, 30, 4096) called earlier left a 4-element cache. Because
            // connected was just set, that resend empties the cache instead of caching again.
            if (videoProfileCache.length == 4) {
                SWLog.info(TAG, "setStreamProfile 存在未发送指令,连接已经建立,重新发送,width=" + videoProfileCache[0] + ",height=" + videoProfileCache[1] + " ,fps=" + videoProfileCache[2] + " ,bitrate=" + videoProfileCache[3]);
                setStreamProfile(videoProfileCache[0], videoProfileCache[1], videoProfileCache[2], videoProfileCache[3]);
            }
            receiveFirstFrame = true;
            if (sdkCallback != null) {
                Log.e(ControlAiLaYunActivity.TAG, "onRenderFirstFrame width=" + width + ", height=" + height);

                SdkState.setEndTime(System.currentTimeMillis());
                LogHelper.reportStat("FIRST_FRAME");

            }
            if (playSdkManager != null) {
                // The input mode read by baseInit is applied only at the first frame, once the
                // session is rendering.
                playSdkManager.setInputChange(inputMode);
            }
        }

        @Override
        public void onInfo(String info) {
            if (sdkCallback != null) {
                try {
                    // Adds netDelay and lastDelayTime to the library's info JSON and only logs the
                    // result. Info that is not JSON just prints a stack trace.
                    JSONObject jsonObject = new JSONObject(info);
                    jsonObject.put("netDelay", delayTime);
                    jsonObject.put("lastDelayTime", lastDelayTime);
                    String infoStr = jsonObject.toString();
                    Log.e(ControlAiLaYunActivity.TAG, "onInfo info=" + infoStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onError(PlaySession mode, int errorCode, String errorMessage) {
            // Errors share the disconnect path, so connected is cleared and code 60504001 stops
            // the session.
            onDisconnected(errorCode);
        }

        @Override
        public void onDisconnected(int msgCode) {
            connected = false;
            if (sdkCallback != null) {
                // Code 502002 goes to handleError with a parameter-parse message instead of
                // onDisconnect.
                if (msgCode == 502002) {
                    ControlAiLaYunActivity.handleError(((YSdkCallback) sdkCallback).controlActivity, msgCode, "参数解析失败");
                } else {
                    sdkCallback.onDisconnect(msgCode);
                }
            }
            if (60504001 == msgCode) {
                baseStop();
            }
        }

        @Override
        public void onReconnect(int msg) {
            connected = false;
            if (sdkCallback != null) {
                Log.e(ControlAiLaYunActivity.TAG, "onReconnect: times=" + msg);
            }
        }

        @Override
        public void onPhoneRotation(PlaySession session, int rotation) {
            if (sdkCallback != null) {
                sdkCallback.onPhoneRotation(rotation);
            }
        }

        @Override
        public void onApplyCtrlRequest() {
            // A control request from the stream is answered by asking the server for control of
            // the current instanceNo alone.
            List<String> params = new ArrayList<>();
            params.add(instanceNo);
            applyCtrl(params);
        }

        @Override
        public void onRotation(int rotation) {
            if (sdkCallback != null) {
                sdkCallback.onPhoneRotation(rotation);
            }
        }

        @Override
        public void onChangeResolution(int width, int height) {
            if (sdkCallback != null) {
                sdkCallback.onChangeResolution(width, height);
            }
        }

        @Override
        public void onChangeResolution(PlaySession session, int width, int height) {
            if (sdkCallback != null) {
                sdkCallback.onChangeResolution(width, height);
            }
        }

        @Override
        public void onSensorEvent(int type, int res) {
            // Delegates with an empty message, so the GPS switch handling in onSensor also covers
            // these events.
            onSensor(type, res, "");
        }

        @Override
        public void onApplyCtrl(String info) {
            if (sdkCallback != null) {
                sdkCallback.onApplyCtrl(info);
            }
        }

        @Override
        public void onApplyCtrlAnswer(String info, boolean permission) {
            if (sdkCallback != null) {
                sdkCallback.onApplyCtrlAnswer(info, permission);
            }
        }

        @Override
        public void onOutCopy(String content) {
            if (sdkCallback != null) {
                Log.e(ControlAiLaYunActivity.TAG, "onOutCopy: data=" + content);
            }
        }

        @Override
        public void onPermissionRequest(String type) {
            if (sdkCallback != null) {
                YSdkCallback callback = (YSdkCallback) sdkCallback;
                Activity controlActivity;
                ToastRunnable requestTask;
                // Only CAMERA and RECORD_AUDIO are handled. Other types, a missing control
                // activity or an already granted permission return without action.
                if ("android.permission.CAMERA".equals(type)) {
                    controlActivity = callback.controlActivity;
                    if (controlActivity == null || ContextCompat.checkSelfPermission(controlActivity, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    requestTask = new ToastRunnable(controlActivity, "android.permission.CAMERA", 101);
                } else {
                    if (!"android.permission.RECORD_AUDIO".equals(type)) {
                        return;
                    }
                    controlActivity = callback.controlActivity;
                    if (controlActivity == null || ContextCompat.checkSelfPermission(controlActivity, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    requestTask = new ToastRunnable(controlActivity, "android.permission.RECORD_AUDIO", 102);
                }
                // The request runs on the activity's UI thread, with code 101 for camera and 102
                // for audio.
                controlActivity.runOnUiThread(requestTask);
            }
        }

        @Override
        public void onSensor(int types, int res, String msg) {
            if (sdkCallback != null) {
                // Type 12 carries the remote GPS switch: res 1 turns it on and any other value
                // turns it off. Turning it on flushes the cached pair once and empties the cache,
                // so a later switch-on does not resend it.
                if (types == 12) { //GPS开关指令
                    gpsFlag = res == 1;
                    if (gpsFlag && coordinate.length == 2) {
                        SWLog.info(TAG, "onSensor 云机GPS开关打开，发送滞留的坐标:" + coordinate[0] + "," + coordinate[1]);
                        //发送滞留的经纬度
                        sendGps(coordinate[0], coordinate[1]);
                        coordinate = new float[0];
                    }
                }
                Log.e(ControlAiLaYunActivity.TAG, "onSensor type=" + types + ", state=" + res);
            }
        }

        @Override
        public void onKeyboardRequest(int show) {
            if (show == 1) {
                showSoftKeyboard();
            } else {
                hideSoftKeyboard();
            }
        }

        @Override
        public void onMotionEventRes(int res, int pointCount, int[] ids, int[] actions, float[] pressure, int[] size, MotionEvent event) {
            super.onMotionEventRes(res, pointCount, ids, actions, pressure, size, event);
            if (sdkCallback != null) {
                long time = System.currentTimeMillis();
                // Reads size[0], size[1] and pressure[0], so the library must supply non-empty
                // arrays; the values only feed a log line.
                int sizeWidth = size[0];
                int sizeHeight = size[1];
                Log.e(ControlAiLaYunActivity.TAG, "onMotionEventRes: res" + res + "pointerCount" + pointCount + "force[0]=" + pressure[0]
                        + "width=" + sizeWidth + "height=" + sizeHeight + "timestamp:" + time + ";motion=" + event.toString());
            }
        }

        @Override
        public void onReconnectRequest(int type) {
            // Stops the current stream first, then reruns the connect request with type as
            // reconnectType. A successful reply therefore goes to rePlayCloudPhone instead of
            // playCloudPhone.
            playSdkManager.stop(true);
            connectInstance(callType, type);
        }

        @Override
        public void onTransMsg(int type, String message, String service) {
            if (sdkCallback != null) {
                Log.e(ControlAiLaYunActivity.TAG, "onTransMsg: service=" + service + ",msg=" + message);
            }
        }

        @Override
        public void onRotationResult(int defaultRotation) {
            sdkCallback.setRotationRes(defaultRotation);
        }
    };


    /**
     * 初始化参数
     *
     * @param params
     */
    public void baseInit(String callType, HashMap params) {
        // Validation order matters here. sdkCallback is read first so that later failures can
        // reach handleError. uid, display, mPckName and clientIP are cleared before they are read,
        // so a repeated init does not keep old values.
        initErrorMsg = null;
        String msg = null;

        // A wrong sdkCallback type is only recorded, and parsing continues without a callback.
        if (params != null && params.containsKey("sdkCallback")) {
            if (params.get("sdkCallback") instanceof SdkCallback) {
                sdkCallback = (SdkCallback) params.get("sdkCallback");
            } else {
                msg = "参数sdkCallback的类型不是YsSdkCallback.";
                onInitFail(msg);
            }
        }

        if (params != null && params.containsKey("sdkStreamLevel")) {
            if (params.get("sdkStreamLevel") instanceof String) {
                sdkStreamLevel = (String) params.get("sdkStreamLevel");
            }
        }

        uid = null;
        if (params != null && params.containsKey("uid")) {
            if (params.get("uid") instanceof String) {
                this.uid = (String) params.get("uid");
            } else {
                msg = "参数uid的类型不是String";
                onInitFail(msg);
                if (sdkCallback != null) {
                    ControlAiLaYunActivity.handleError(((YSdkCallback) sdkCallback).controlActivity, 60501001, "参数uid的类型不是String");
                }
                return;
            }
        }
        if (TextUtils.isEmpty(uid)) {
            msg = "参数uid的值为空";
            onInitFail(msg);
            if (sdkCallback != null) {
                ControlAiLaYunActivity.handleError(((YSdkCallback) sdkCallback).controlActivity, 60501001, msg);
            }
            return;
        }

        // uid is required, must be a String and may have at most 64 characters; each of these
        // failures ends init.
        if (!TextUtils.isEmpty(uid) && uid.length() > 64) {//最多长度是64
            msg = "参数uid的值长度大于64";
            onInitFail(msg);
            if (sdkCallback != null) {
                ControlAiLaYunActivity.handleError(((YSdkCallback) sdkCallback).controlActivity, 60501001, msg);
            }
            return;
        }

        AppContext.setUser(uid, true);

        // Cloud game mode sets playMode to 1 and requires onlineDuration of at least 1 and appNo
        // above 0. A missing key leaves the field's current value, and that value is what gets
        // checked.
        if (CALL_TYPE_CLOUD_GAME.equals(callType)) {//云游戏模式
            playMode = 1;
            if (params != null && params.containsKey("onlineDuration")) {
                if (params.get("onlineDuration") instanceof Integer) {
                    this.onlineDuration = (int) params.get("onlineDuration");
                } else {
                    msg = "参数onlineDuration的类型不是int";
                    onInitFail(msg);
                    if (sdkCallback != null) {
                        ControlAiLaYunActivity.handleError(((YSdkCallback) sdkCallback).controlActivity, 60501001, msg);
                    }
                    return;
                }
            }

            if (onlineDuration < 1) {
                msg = "参数onlineDuration的值小于等于0";
                onInitFail(msg);
                if (sdkCallback != null) {
                    ControlAiLaYunActivity.handleError(((YSdkCallback) sdkCallback).controlActivity, 60501001, msg);
                }
                return;
            }

            if (params != null && params.containsKey("appNo")) {
                if (params.get("appNo") instanceof Integer) {
                    this.appNo = (int) params.get("appNo");
                } else {
                    msg = "参数appNo的类型不是int";
                    onInitFail(msg);
                    if (sdkCallback != null) {
                        ControlAiLaYunActivity.handleError(((YSdkCallback) sdkCallback).controlActivity, 60501001, msg);
                    }
                    return;
                }
            }

            if (appNo <= 0) {
                msg = "参数appNo的值小于等于0";
                onInitFail(msg);
                if (sdkCallback != null) {
                    ControlAiLaYunActivity.handleError(((YSdkCallback) sdkCallback).controlActivity, 60501001, msg);
                }
                return;
            }
        }

        // width, height, bitrate and fps must each be present as an Integer; a missing key or a
        // wrong type ends init. A negative value is replaced by a default (720, 1280, 4096, 30),
        // but msg stays set, so width, height and bitrate still end init.
        if (params != null && params.containsKey("width")) {
            if (params.get("width") instanceof Integer) {
                width = (int) params.get("width");
                if (width < 0) {
                    msg = "参数width的值" + width + "小于0";
                    width = 720;
                } else {
                    msg = null;
                }
            } else {
                msg = "参数width的类型不是int";
            }
        } else {
            msg = "参数width的值为null";
        }

        if (!TextUtils.isEmpty(msg)) {
            onInitFail(msg);
            if (sdkCallback != null) {
                ControlAiLaYunActivity.handleError(((YSdkCallback) sdkCallback).controlActivity, 60501001, msg);
            }
            return;
        }

        if (params != null && params.containsKey("height")) {
            if (params.get("height") instanceof Integer) {
                height = (int) params.get("height");
                if (height < 0) {
                    msg = "参数height的值" + height + "小于0";
                    height = 1280;
                }
            } else {
                msg = "参数height的类型不是int";
            }
        } else {
            msg = "参数height的值为null";
        }

        if (!TextUtils.isEmpty(msg)) {
            onInitFail(msg);
            if (sdkCallback != null) {
                ControlAiLaYunActivity.handleError(((YSdkCallback) sdkCallback).controlActivity, 60501001, msg);
            }
            return;
        }

        if (params != null && params.containsKey("bitrate")) {
            if (params.get("bitrate") instanceof Integer) {
                bitrate = (int) params.get("bitrate");
                if (bitrate < 0) {
                    msg = "参数bitrate的值" + bitrate + "小于0";
                    bitrate = 4096;
                }

            } else {
                msg = "参数bitrate的类型不是int";
            }
        } else {
            msg = "参数bitrate的值为null";
        }

        if (!TextUtils.isEmpty(msg)) {
            onInitFail(msg);
            if (sdkCallback != null) {
                ControlAiLaYunActivity.handleError(((YSdkCallback) sdkCallback).controlActivity, 60501001, msg);
            }
            return;
        }

        if (params != null && params.containsKey("fps")) {
            if (params.get("fps") instanceof Integer) {
                fps = (int) params.get("fps");
                // Either bound replaces fps with 30, and the message names the last check that
                // failed. Example: 150 gives the above-120 message and fps 30.
                if (fps < 0) {
                    msg = "参数fps的值" + fps + "小于0";
                    fps = 30;
                }
                if (fps > 120) {
                    msg = "参数fps的值" + fps + "大于120";
                    fps = 30;
                }

            } else {
                msg = "参数fps的类型不是int";
            }
        } else {
            msg = "参数fps值为null";
        }

        // An fps problem ends init only when a callback is set, and it is not passed to
        // onInitFail. Without a callback, init continues with fps 30.
        if (!TextUtils.isEmpty(msg)) {
            if (sdkCallback != null) {
                ControlAiLaYunActivity.handleError(((YSdkCallback) sdkCallback).controlActivity, 60501001, msg);
                return;
            }
        }

        // The SdkView is required; without one, init stops.
        display = null;
        if (params != null && params.containsKey("sdkView")) {
            if (params.get("sdkView") instanceof SdkView) {
                display = (SdkView) params.get("sdkView");
            } else {
                msg = "参数sdkView的类型不是SdkView";
                onInitFail(msg);
                if (sdkCallback != null) {
                    ControlAiLaYunActivity.handleError(((YSdkCallback) sdkCallback).controlActivity, 60501001, "参数sdkView的类型不是SdkView");
                }
                return;
            }
        }
        if (display == null) {
            msg = "参数sdkView的值为null";
            onInitFail(msg);
            if (sdkCallback != null) {
                ControlAiLaYunActivity.handleError(((YSdkCallback) sdkCallback).controlActivity, 60501001, "参数sdkView的值为null");
            }
            return;
        }

        // inputMode 1 makes the SDK own the soft keyboard. It fetches the InputMethodManager once
        // and registers this object on the view, so text and key changes reach the remote side.
        if (params != null && params.containsKey("inputMode") && params.get("inputMode") instanceof Integer) {
            inputMode = (int) params.get("inputMode");
            if (inputMode == 1) {//由SDK处理软键盘
                if (imm == null) {
                    imm = new WeakReference<>((InputMethodManager) context.get().getSystemService(Context.INPUT_METHOD_SERVICE));
                }
                display.setEditTextChangeListener(this);
            }
        }

        // From here on, invalid values are only recorded through onInitFail, and init still
        // completes. A value of the wrong type leaves the field at its previous or default value.
        if (params != null && params.containsKey("instanceNo")) {
            if (params.get("instanceNo") instanceof String) {
                instanceNo = (String) params.get("instanceNo");
                if (TextUtils.isEmpty(instanceNo)) {
                    msg = "参数instanceNo的值为null";
                    onInitFail(msg);
                }
            } else {
                msg = "参数instanceNo的类型不是String";
                onInitFail(msg);
            }
        }

        if (params != null && params.containsKey("instanceGroupNo")) {
            if (params.get("instanceGroupNo") instanceof Integer) {
                this.instanceGroupNo = (int) params.get("instanceGroupNo");
                if (instanceGroupNo < 0) {
                    msg = "参数instanceGroupNo的值" + instanceGroupNo + "小于0";
                    onInitFail(msg);
                }
            } else {
                msg = "参数instanceGroupNo的类型不是int";
                onInitFail(msg);
            }
        }

        if (params != null && params.containsKey("newSession")) {
            if (params.get("newSession") instanceof Boolean) {
                this.newSession = (boolean) params.get("newSession");
            } else {
                msg = "参数useSWDecode的类型不是boolean";
                onInitFail(msg);
            }
        }

        if (params != null && params.containsKey("apiLevel")) {
            if (params.get("apiLevel") instanceof Integer) {
                this.apiLevel = (int) params.get("apiLevel");
                // A non-positive apiLevel is replaced with 2, not with the field's starting value
                // of 3.
                if (apiLevel <= 0) {
                    msg = "参数apiLevel的值" + apiLevel + "小于等于0";
                    onInitFail(msg);
                    apiLevel = 2;
                }
            } else {
                msg = "参数apiLevel的类型不是int";
                onInitFail(msg);
            }
        }

        if (params != null && params.containsKey("businessType")) {
            if (params.get("businessType") instanceof Integer) {
                this.businessType = (int) params.get("businessType");
                if (businessType < 0) {
                    msg = "参数businessType的值" + businessType + "小于0";
                    onInitFail(msg);
                    this.businessType = 0;
                }
            } else {
                msg = "参数businessType的类型不是int";
                onInitFail(msg);
            }
        }

        if (params != null && params.containsKey("useSSL")) {
            if (params.get("useSSL") instanceof Boolean) {
                this.useSSL = (boolean) params.get("useSSL");
            } else {
                msg = "参数useSSL的类型不是boolean";
                onInitFail(msg);
            }
        }

        if (params != null && params.containsKey("useSWDecode")) {
            if (params.get("useSWDecode") instanceof Boolean) {
                this.useSWDecode = (boolean) params.get("useSWDecode");
            } else {
                msg = "参数useSWDecode的类型不是boolean";
                onInitFail(msg);
            }
        }

        if (params != null && params.containsKey("noVideoDataTimeout")) {
            if (params.get("noVideoDataTimeout") instanceof Integer) {
                if ((int) params.get("noVideoDataTimeout") >= 0) {
                    this.noVideoDataTimeout = (int) params.get("noVideoDataTimeout");
                } else {
                    msg = "参数noVideoDataTimeout的值小于0";
                    onInitFail(msg);
                }
            } else {
                msg = "参数noVideoDataTimeout的类型不是int";
                onInitFail(msg);
            }
        }

        if (params != null && params.containsKey("gameScreenRotate")) {
            if (params.get("gameScreenRotate") instanceof Boolean) {
                this.gameScreenRotate = (boolean) params.get("gameScreenRotate");
            } else {
                msg = "参数gameScreenRotate的类型不是boolean";
                onInitFail(msg);
            }
        }

        if (params != null && params.containsKey("autoSwitchDecodeMode")) {
            if (params.get("autoSwitchDecodeMode") instanceof Boolean) {
                this.autoSwitchDecodeMode = (boolean) params.get("autoSwitchDecodeMode");
            } else {
                msg = "参数autoSwitchDecodeMode的类型不是boolean";
                onInitFail(msg);
            }
        }

        if (params != null && params.containsKey("forcePortrait")) {
            if (params.get("forcePortrait") instanceof Boolean) {
                this.forcePortrait = (boolean) params.get("forcePortrait");
            } else {
                msg = "参数forcePortrait的类型不是boolean.";
                onInitFail(msg);
            }
        }

        if (params != null && params.containsKey("defaultRotation")) {
            // defaultRotation arrives as a Boolean and is stored as 1 for true and 0 for false.
            if (params.get("defaultRotation") instanceof Boolean) {
                int fromBooleanRotation = (boolean) params.get("defaultRotation") ? 1 : 0;
                this.defaultRotation = fromBooleanRotation;

            } else {
                msg = "参数defaultRotation的类型不是boolean";
                onInitFail(msg);
            }
        }

        if (params != null && params.containsKey("useSdkCollectVideo")) {
            if (params.get("useSdkCollectVideo") instanceof Boolean) {
                this.useSdkCollectVideo = (boolean) params.get("useSdkCollectVideo");
            } else {
                msg = "参数useSdkCollectVideo的类型不是boolean";
                onInitFail(msg);
            }
        }

        if (params != null && params.containsKey("useSdkCollectAudio")) {
            if (params.get("useSdkCollectAudio") instanceof Boolean) {
                this.useSdkCollectAudio = (boolean) params.get("useSdkCollectAudio");
            } else {
                msg = "参数useSdkCollectAudio的类型不是boolean";
                onInitFail(msg);
            }
        }

        if (params != null && params.containsKey("logSource")) {
            if (params.get("logSource") instanceof String) {
                this.logSource = (String) params.get("logSource");
                if (TextUtils.isEmpty(logSource)) {
                    msg = "参数logSource的类型为空";
                    onInitFail(msg);
                    logSource = null;
                }
                if (logSource != null && logSource.length() > 64) {
                    msg = "参数logSource的长度大于64";
                    onInitFail(msg);
                    logSource = null;
                }
            } else {
                msg = "参数logSource的类型不是String";
                onInitFail(msg);
            }
        }


        if (params != null && params.containsKey("autoControlQuality")) {
            if (params.get("autoControlQuality") instanceof Boolean) {
                this.autoControlQuality = (boolean) params.get("autoControlQuality");
                if (this.autoControlQuality) {//自动视频质量模式
                    // Automatic quality needs a level list. VideoLevelParser returns either an
                    // error message String or the parsed StreamProfile array, and any other result
                    // counts as a parse failure. On failure videoLevels keeps its previous value.
                    Object result = VideoLevelParser.parse(params);
                    if (result instanceof String) {
                        msg = (String) result;
                    } else if (result instanceof ConnectParams.StreamProfile[]) {
                        this.videoLevels = (ConnectParams.StreamProfile[]) result;
                        msg = null;
                    } else {
                        msg = "解析videoLevels失败";
                    }
                    if (!TextUtils.isEmpty(msg)) {
                        onInitFail(msg);
                    }
                }
            } else {
                msg = "参数autoControlQuality的类型不是boolean";
                onInitFail(msg);
            }
        }

        if (params != null && params.containsKey("foregroundTimeOut")) {
            if (params.get("foregroundTimeOut") instanceof Integer) {
                this.foregroundTimeOut = (int) params.get("foregroundTimeOut");
                if (foregroundTimeOut < 0) {
                    msg = "参数foregroundTimeOut的值" + foregroundTimeOut + "小于0";
                    onInitFail(msg);
                    foregroundTimeOut = 0;
                }
            } else {
                msg = "参数foregroundTimeOut的类型不是int";
                onInitFail(msg);
            }
        }

        if (params != null && params.containsKey("backgroundTimeOut")) {
            if (params.get("backgroundTimeOut") instanceof Integer) {
                this.backgroundTimeOut = (int) params.get("backgroundTimeOut");
                if (backgroundTimeOut < 0) {
                    msg = "参数backgroundTimeOut的值" + backgroundTimeOut + "小于0";
                    onInitFail(msg);
                    backgroundTimeOut = 0;
                }
            } else {
                msg = "参数backgroundTimeOut的类型不是int";
                onInitFail(msg);
            }
        }

        if (params != null && params.containsKey("forceEncodeType")) {
            if (params.get("forceEncodeType") instanceof Integer) {
                this.forceEncodeType = (int) params.get("forceEncodeType");
            } else {
                msg = "参数forceEncodeType的类型不是int";
                onInitFail(msg);

            }
        }

        if (params != null && params.containsKey("protocolMode")) {
            if (params.get("protocolMode") instanceof Integer) {
                this.protocolMode = (int) params.get("protocolMode");
            } else {
                msg = "参数protocolMode的类型不是int";
                onInitFail(msg);

            }
        }

        if (params != null && params.containsKey("openApiHost")) {
            if (params.get("openApiHost") instanceof String) {
                this.openApiHost = (String) params.get("openApiHost");
                if (TextUtils.isEmpty(openApiHost)) {
                    msg = "参数openApiHost的值为空";
                    onInitFail(msg);
                    openApiHost = OPEN_API_HOST;
                }

                if (!params.containsKey("useSSL") && openApiHost.startsWith("http://")) {
                    params.put("useSSL", false);
                    this.useSSL = false;
                }
            } else {
                msg = "参数openApiHost的类型不是String";
                onInitFail(msg);
            }
        }

        if (params != null && params.containsKey("connectUrl")) {
            if (params.get("connectUrl") instanceof String) {
                this.connectUrl = (String) params.get("connectUrl");
                if (TextUtils.isEmpty(connectUrl)) {
                    msg = "参数connectUrl的值为空";
                    onInitFail(msg);
                    connectUrl = GAME_CONNECT_URL;
                }
            } else {
                msg = "参数connectUrl的类型不是String";
                onInitFail(msg);
            }
        }

        if (params != null && params.containsKey("checkYuvCut")) {
            if (params.get("checkYuvCut") instanceof Boolean) {
                checkYuvCut = (boolean) params.get("checkYuvCut");
            } else {
                msg = "参数checkYuvCut的类型不是boolean";
                onInitFail(msg);
            }
        }

        mPckName = null;
        if (params != null && params.containsKey("packageName")) {
            if (params.get("packageName") instanceof String) {
                mPckName = (String) params.get("packageName");
                if (TextUtils.isEmpty(mPckName)) {
                    msg = "参数packageName值为空";
                    onInitFail(msg);
                }
            } else {
                msg = "参数packageName的类型不是String";
                onInitFail(msg);
            }
        }

        if (params != null && params.containsKey("sdkHandleNotSupportVideo")) {
            if (params.get("sdkHandleNotSupportVideo") instanceof Boolean) {
                sdkHandleNotSupportVideo = (boolean) params.get("sdkHandleNotSupportVideo");

            } else {
                msg = "参数sdkHandleNotSupportVideo的类型不是boolean";
                onInitFail(msg);
            }
        }

        clientIP = null;
        if (params != null && params.containsKey("clientIP")) {
            if (params.get("clientIP") instanceof String) {
                clientIP = (String) params.get("clientIP");
                // An address that TicketUtils.isValidIp rejects is dropped (clientIP becomes null)
                // instead of being kept.
                boolean valid = TicketUtils.isValidIp(clientIP);//客户端IP地址检查
                if (!valid) {
                    msg = "参数clientIP的值" + clientIP + "无效";
                    onInitFail(msg);
                    clientIP = null;
                }
            } else {
                msg = "参数clientIP的类型不是String";
                onInitFail(msg);
            }
        }
        //是否开启音频播放
        if (params != null && params.containsKey("isAudioPlay")) {
            if (params.get("isAudioPlay") instanceof Boolean) {
                this.isAudioPlay = (boolean) params.get("isAudioPlay");
            } else {
                msg = "参数isAudioPlay的类型不是boolean";
                onInitFail(msg);
            }
        }

        if (params != null && params.containsKey("autoTcp")) {
            if (params.get("autoTcp") instanceof Boolean) {
                this.autoTcp = (boolean) params.get("autoTcp");
            } else {
                msg = "参数autoTcp的类型不是oolean";
                onInitFail(msg);
            }
        }
        if (params != null && params.containsKey("evaData")) {
            if (params.get("evaData") instanceof Boolean) {
                this.evaData = (boolean) params.get("evaData");
            } else {
                msg = "参数evaData的类型不是Boolean";
                onInitFail(msg);
            }
        }

        if (params != null && params.containsKey("notScreenRotation")) {
            if (params.get("notScreenRotation") instanceof Boolean) {
                this.notScreenRotation = (boolean) params.get("notScreenRotation");
            } else {
                msg = "参数notScreenRotation的类型不是Boolean";
                onInitFail(msg);
            }
        }

        // Reaching this point sets intSuccess even if optional parameters were rejected;
        // initErrorMsg keeps the first such message. The control activity is then told to start
        // the connection.
        Log.w(TAG, "init success.");
        this.intSuccess = true;
        if (sdkCallback != null) {
            ControlAiLaYunActivity.startConnection(((YSdkCallback) sdkCallback).controlActivity);
        }
    }

    public void baseStop() {
        // Runs under the same lock as init. It stops playback, cancels keyboard work posted on
        // handler, and drops the manager, context, view, input manager and callback. Afterwards,
        // methods guarded on playSdkManager or display do nothing and return their fallback
        // values.
        synchronized (lock) {
            connected = false;
            if (playSdkManager != null) {
                playSdkManager.stopPlayback();
                playSdkManager.setSdkLogLevel(3);
            }

            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }

            if (imm != null) {
                imm.clear();
                imm = null;
            }

            videoLevels = null;
            playSdkManager = null;
            if (context != null) {
                context.clear();
                context = null;
            }

            // The view listener is removed only in the mode where baseInit registered it,
            // inputMode 1.
            if (inputMode == 1 && display != null) {
                display.setEditTextChangeListener(null);
            }

            display = null;

            // Statistics for a started play: END_PLAY when a first frame arrived. Otherwise error
            // 60504006 is reported if SdkState has no buffered data, with detail 2 when the
            // library is not loaded and 1 when it is.
            if (isStartPlay) {
                SdkState.setElapsedTime(System.currentTimeMillis());

                if (receiveFirstFrame) {
                    LogHelper.reportStat("END_PLAY");
                } else if (SdkState.getBufferCount() <= 0) {
                    LogHelper.reportErrorCode(60504006, !PlaySdkManager.isLoaded() ? 2 : 1);
                }

                isStartPlay = false;
            }
            receiveFirstFrame = false;
            if (sdkCallback != null) {
                sdkCallback = null;
            }
        }
    }

    /**
     * 启动
     *
     * @param accessKey       开发者的AppId
     * @param accessSecretKey 开发者的密钥
     */
    public void baseStart(String callType, String accessKey, String accessSecretKey) {
        // Both keys are required and are stored for every later request (connect, apply-ctrl,
        // apply-ctrl answer). A missing key reports 60501001 and returns before any state besides
        // connected changes.
        connected = false;
        if (TextUtils.isEmpty(accessKey)) {
            String msg = "accessKey为空";
            Log.e(TAG, "accessKey为空");
            if (sdkCallback != null) {
                ControlAiLaYunActivity.handleError(((YSdkCallback) sdkCallback).controlActivity, 60501001, msg);
            }
            LogHelper.reportInfo(60501001, msg);
            return;
        }

        if (TextUtils.isEmpty(accessSecretKey)) {
            String msg = "accessSecretKey为空";
            Log.e(TAG, "accessSecretKey为空");
            if (sdkCallback != null) {
                ControlAiLaYunActivity.handleError(((YSdkCallback) sdkCallback).controlActivity, 60501001, msg);
            }
            LogHelper.reportInfo(60501001, msg);
            return;
        }

        this.accessKey = accessKey;
        this.accessSecretKey = accessSecretKey;
        this.callType = callType;
        // The ticket is generated before the init check below. If init has not succeeded,
        // getClientTicket reports 60502001 itself and returns null.
        clientTicket = getClientTicket(callType);//生成本次播放traceId
        SdkState.setDeviceInfo(accessKey);
        SdkState.setReferer(accessSecretKey);
        // Resetting the counter gives each start the full retry budget.
        if (intSuccess) {
            connectInstanceNum = 0;
            connectInstance(callType, null);//连接云实例
        } else {
            Log.e(TAG, "sdk未初始化");
            if (sdkCallback != null) {
                ControlAiLaYunActivity.handleError(((YSdkCallback) sdkCallback).controlActivity, 60502001, "sdk未初始化");
            }
            LogHelper.reportInfo(60502001, "sdk未初始化");
        }
    }

    public String getClientTicket(String callType) {
        // A ticket requires a completed init. Cloud phone forces appNo to -1 before the ticket is
        // made, overwriting any appNo from a game init. The ticket is also stored as the trace id,
        // and appNo as the play state.
        if (!intSuccess) {
            Log.e(TAG, "必须先调用init初始化");
            if (sdkCallback != null) {
                ControlAiLaYunActivity.handleError(((YSdkCallback) sdkCallback).controlActivity, 60502001, "必须先调用init初始化");
            }
            LogHelper.reportInfo(60502001, "必须先调用init初始化");
            return null;
        }


        if (CALL_TYPE_CLOUD_PHONE.equals(callType)) {//云手机类型
            appNo = -1;
        }

        String traceId = TicketUtils.createTicket(appNo); // 生成本次播放traceId
        SdkState.setTraceId(traceId);
        SdkState.setPlayState(appNo);
        return traceId;
    }

    private void rePlayCloudPhone(String connectResult, int reconnectType) {
        if (playSdkManager != null) {
            // Reuses the running manager. Only the connect info from the new reply is replaced,
            // reconnectType is handed to setSdkLogLevel, and replay restarts the stream. Nothing
            // happens once baseStop has nulled the manager.
            ConnectParams connectParams = ConnectParams.parse(connectResult);
            playSdkManager.setConnectInfo(connectParams.getConnectInfo());
            playSdkManager.setSdkLogLevel(reconnectType);
            playSdkManager.replay();
        }
    }

    private void onInitFail(String msg) {
        // Keeps only the first failure message of an init; later messages are just logged.
        if (TextUtils.isEmpty(initErrorMsg)) {
            initErrorMsg = msg;
        }
        Log.w(TAG, "init " + msg);
    }

    public int setStreamProfile(int width, int height, int framerate, int bitrate) {
        // The manager receives the values whether or not the stream is connected; the cache only
        // guarantees a resend at the first frame. Example: before connection, (720, 1280, 30,
        // 2048) becomes a 4-element cache, and any call after connection clears it.
        if (!connected) { //未连接时缓存参数
            SWLog.info(TAG, "setStreamProfile 连接未成功，视频设置延迟发送，width=" + width + ",height=" + height + " ,fps=" + framerate + " ,bitrate=" + bitrate);
            videoProfileCache = new int[]{width, height, framerate, bitrate};
        } else {
            videoProfileCache = new int[0]; //重置
        }
        // Returns -1 once baseStop has dropped the manager.
        if (playSdkManager != null) {
            return playSdkManager.setStreamProfile(width, height, framerate, bitrate);
        }
        return -1;
    }

    /**
     * @param lat 纬度
     * @param log 经度
     */
    public int sendGps(float lat, float log) {
        if (playSdkManager != null) {
            // While the remote GPS switch is off, the pair is cached for onSensor to resend and is
            // still sent now; only the latest pair is kept. The remaining arguments are fixed at 0
            // and an empty string.
            if (!gpsFlag) {//缓存坐标值
                coordinate = new float[]{lat, log};
                SWLog.info(TAG, "sendGps 云机GPS开关未打开，坐标:" + lat + "," + log + "等候发送");
            }
            return playSdkManager.sendLocationData(lat, log, 0f, 0f, 0f, 0f, 0f, 0f, "");
        }
        return -1;
    }

    /**
     * 运动数据
     *
     * @param type 运动事件类型（Sensor.TYPE_ACCELEROMETER 加速计，Sensor.TYPE_GYROSCOPE 陀螺仪）
     * @param x    某个方向上的加速度
     * @param y    某个方向上的加速度
     * @param z    某个方向上的加速度
     */
    public int sendSensor(int type, float x, float y, float z) {
        // Passes the sensor type and the three axis values unchanged, and returns -1 once stopped.
        if (playSdkManager != null) {
            return playSdkManager.sendSensorData(type, x, y, z);
        }
        return -1;
    }

    /**
     * 开始云游戏模式
     *
     * @param params 应用初始化SDK所需参数（例如：用户uid）
     */
    public void initGame(HashMap<String, Object> params) {
        // Marks event logging and data collection as cloud game before parsing, then runs baseInit
        // under lock so it cannot overlap baseStop.
        LogHelper.logEvent("CLOUD_APP");
        CollectReq.getInstance().setBusinessType(CollectReq.BusinessType.CLOUD_GAME);
        synchronized (lock) {
            baseInit(CALL_TYPE_CLOUD_GAME, params);
        }
    }

    /**
     * 初始化云手机
     */
    public void initPhone(HashMap callParams) {
        LogHelper.logEvent("CLOUD_PHONE");
        CollectReq.getInstance().setBusinessType(CollectReq.BusinessType.CLOUD_PHONE);
        // Same sequence as initGame but for cloud phone; the raw map goes straight to baseInit.
        synchronized (lock) {
            baseInit(CALL_TYPE_CLOUD_PHONE, callParams);
        }
    }

    /**
     * 开始云手机
     *
     * @param accessKey    开发者的AppId
     * @param accessSecKey 开发者的密钥
     */
    public void startPhone(final String accessKey, final String accessSecKey) {
        // The phone call type makes connectInstance add instanceNo and use the phone connect path.
        baseStart(CALL_TYPE_CLOUD_PHONE, accessKey, accessSecKey);
    }

    public void stopPhone() {
        baseStop();
    }


    public void startGame(String accessKey, String accessSecretKey) {
        baseStart(CALL_TYPE_CLOUD_GAME, accessKey, accessSecretKey);
    }

    public void stopGame() {
        baseStop();
    }


    /**
     * Called by SdkView only after baseInit registered this object for inputMode 1.
     */
    @Override
    public void onTextChange(String content) {
        sendString(content);
    }

    @Override
    public void onKeyChange(int keyCode, int action) {
        // The manager takes the action first and the key code second, the reverse of this
        // callback's order.
        if (playSdkManager != null) {
            playSdkManager.sendKeyEvent(action, keyCode);
        }
    }

    private void showSoftKeyboard() {

        // Focus and visibility changes are posted to the main looper so they run on the UI thread
        // whatever thread asked. The handler is created lazily, and baseStop cancels its pending
        // posts.
        if (display == null) {
            return;
        }

        View inputView = display.getInputView();
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(() -> focusInputView(inputView));
    }

    private void focusInputView(View v) {
        v.setVisibility(View.VISIBLE);
        // The keyboard is shown only if the view accepted focus and an input manager exists, which
        // happens only when inputMode was 1.
        if (v.requestFocus()) {
            if (imm != null) {
                imm.get().showSoftInput(v, InputMethodManager.SHOW_FORCED);
            }
        }
    }

    private void hideSoftKeyboard() {
        if (display == null) {
            return;
        }

        // Without an input manager (inputMode other than 1, or after baseStop) the request is
        // ignored. Hiding the view is posted, while the keyboard itself is hidden immediately
        // through the view's window token.
        if (imm == null) {
            return;
        }

        View v = display.getInputView();
        if (v != null) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.post(() -> v.setVisibility(View.GONE));
        }

        imm.get().hideSoftInputFromWindow(display.getWindowToken(), 0);
    }

    /**
     * Created on first keyboard use and bound to the main looper; baseStop removes its callbacks
     * but keeps the instance.
     */
    public Handler handler;

    public void openMic() {
        if (playSdkManager != null) {
            playSdkManager.stopTracking();
        }
    }

    public void openCamera() {
        if (playSdkManager != null) {
            playSdkManager.startTracking();
        }
    }

    /**
     * 发送文本字符
     *
     * @param content
     */
    public void sendString(String content) {
        if (playSdkManager != null) {
            playSdkManager.sendString(content);
        }
    }

    public int enableSendCommand(boolean enable) {
        if (playSdkManager != null) {
            // Returns the manager's result, or -1 once stopped.
            return playSdkManager.sendAvTransReq(enable);
        }
        return -1;
    }

    public boolean isEnableSendCommand() {
        // Reports whether the manager's connection is ready; once the manager is gone it returns
        // true.
        if (playSdkManager != null) {
            return playSdkManager.isConnectionReady();
        }

        return true;
    }

    /**
     * 暂停播放
     */
    public void pause() {
        // Ignored until init has succeeded, and after baseStop.
        if (intSuccess) {
            if (playSdkManager != null) {
                playSdkManager.pause();
            }
        }
    }

    /**
     * 恢复播放
     */
    public void resume() {
        if (intSuccess) {
            if (playSdkManager != null) {
                playSdkManager.resume();
            }
        }
    }

    /**
     * 关闭音频
     */
    public void volumeOff() {
        if (playSdkManager != null) {
            playSdkManager.setAudioEnabled(false);
        }
    }

    /**
     * 开启音频
     */
    public void volumeOn() {
        if (playSdkManager != null) {
            playSdkManager.setAudioEnabled(true);
        }
    }

    /**
     * 是否开启音频
     *
     * @return true表示开启、false表示为关闭
     */
    public boolean isVolumeOn() {
        // Returns true when no manager exists.
        if (playSdkManager != null) {
            return playSdkManager.isAudioEnabled();
        }
        return true;
    }

    /**
     * 获取当前实例编号
     *
     * @return
     */
    public String getInstanceNo() {
        // Returns the manager's getUrl value, or null once stopped.
        if (playSdkManager != null) {
            return playSdkManager.getUrl();
        }
        return null;
    }

    /**
     * 底层库的版本号
     *
     * @return
     */
    public String getVersion() {
        if (playSdkManager != null) {
            return playSdkManager.getVersion();
        }
        return null;
    }

    /**
     * 重新连接实例
     */
    public void reconnect() {
        if (playSdkManager != null) {
            playSdkManager.reconnect();
        }
    }

    /**
     * 设置图像显示方向
     *
     * @param rotate 显示方向
     * @param mode   旋转模式
     */
    public void setRotation(int rotate, int mode) {
        if (playSdkManager != null) {
            playSdkManager.setRotation(rotate, mode);
        }
    }

    public void sendCopy(String content) {
        if (playSdkManager != null) {
            playSdkManager.sendCopy(content);
        }
    }

    @Override
    public void sendApplyCtrlAnswer(String applyUserId, boolean pass, MultiChannelPushFlow.CallBack cb) {
        // An empty id is rejected through the callback and no request is sent. The body names the
        // user and puts the current instanceNo alone into acceptList when pass is true, or into
        // rejectList otherwise.
        if (applyUserId == null || "".equals(applyUserId)) {
            cb.error("用户ID不能为空");
            SWLog.error(TAG, "applyUserId is null or empty");
        } else {
            JSONObject bodyParams = new JSONObject();
            try {
                JSONArray instance;
                instance = new JSONArray();
                instance.put(instanceNo);

                bodyParams.put("applyUserId", applyUserId);

                if (pass) { //允许
                    bodyParams.put("acceptList", instance);
                } else {
                    bodyParams.put("rejectList", instance);
                }

            } catch (Exception e) {
                cb.error("参数序列化异常,参数异常，无法发起请求");
                e.printStackTrace();
                SWLog.error(TAG, "参数序列化异常,参数异常，无法发起请求");
            }
            // The post is skipped when nothing was written into the body.
            if (bodyParams.length() > 0) {
                HttpKit.postAsync(openApiHost + APPLY_CTRL_ANSWER_URL, accessKey, accessSecretKey, bodyParams.toString(),
                        15000, new HttpKit.HttpCallback() {
                            @Override
                            public void onResult(int code, String result) {
                                String msg = null;

                                // Transport code 0 also needs the reply's own code to be 0 before
                                // cb.success runs. A nonzero reply code passes the server msg to
                                // cb.error, and an unparsable reply passes the exception text. The
                                // outcome line is then logged at error level.
                                if (code == 0) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        if (jsonObject.optInt("code") == 0) {
                                            SWLog.debug(TAG, "sendApplyCtrlAnswer 请求成功");
                                            cb.success();
                                        } else { //状态错误
                                            SWLog.error(TAG, "sendApplyCtrlAnswer paas接口返回失败, code=" + jsonObject.getInt("code") + ",msg=" + jsonObject.optString("msg"));
                                            cb.error(jsonObject.optString("msg"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        cb.error(e.toString());
                                    }
                                    msg = "applyCtrlAnswer 请求成功";
                                } else {
                                    msg = "applyCtrlAnswer 请求失败";
                                    cb.error(msg);
                                }
                                SWLog.error(TAG, msg);
                            }
                        });

            } else {
                SWLog.error(TAG, "参数序列化异常,无有效入参，无法发起请求");
            }
        }
    }

    public void back() {
        if (playSdkManager != null) {
            // Sends the key with action -1, as home and menu also do; volumeUp and volumeDown
            // instead send action 0 and then action 1 for their codes.
            playSdkManager.sendKeyEvent(-1, SWDataSource.KEY_BACK);
        }
    }

    public void home() {
        if (playSdkManager != null) {
            playSdkManager.sendKeyEvent(-1, SWDataSource.KEY_HOME);
        }
    }

    public void menu() {
        if (playSdkManager != null) {
            playSdkManager.sendKeyEvent(-1, SWDataSource.KEY_MENU);
        }
    }


    public void volumeUp() {
        if (playSdkManager != null) {
            playSdkManager.sendKeyEvent(0, 115);
            playSdkManager.sendKeyEvent(1, 115);
        }
    }

    public void volumeDown() {
        if (playSdkManager != null) {
            playSdkManager.sendKeyEvent(0, 114);
            playSdkManager.sendKeyEvent(1, 114);
        }
    }

    /**
     * 透传消息
     *
     * @param server 服务端定义
     * @param msg    业务消息
     * @return
     */
    public int sendTransMsg(String server, String msg) {
        if (playSdkManager != null) {
            // The message type is fixed at 0, and the server name goes last in the manager's
            // argument order.
            return playSdkManager.sendTransparentMessage(0, msg, server);
        }
        return -1;
    }

    public int getBottomBarVisibility() {
        if (display != null) {
            return display.getBottomBarVisibility();
        }
        return View.GONE;
    }

    public void setBottomBarVisibility(int visibility) {
        if (display != null) {
            // The view returns its new size as a two-element array. That size is pushed as the
            // stream profile with the current fps and bitrate, so it is cached when the stream is
            // not yet connected.
            int[] wh = display.setBottomBarVisibility(visibility);
            Log.d(TAG, "setBottomBarVisibility width=" + wh[0] + ", height=" + wh[1]);

            int width = wh[0], height = wh[1];

            Log.d(TAG, "setBottomBarVisibility setStreamProfile width=" + width + ", height=" + height + ", fps=" + fps + ", bitrate=" + bitrate);
            setStreamProfile(width, height, fps, bitrate);
        }
    }

    public static void preLoad(Application application, HashMap callParams) {
        //设置日志上报地址
        if (callParams != null && callParams.containsKey("logUploadHost")) {
            // Static and usable before any instance exists. A non-empty logUploadHost String is
            // stored through SdkState.setAppId, and whatever SdkState then holds is passed to
            // markVideoInfoSent.
            String logUploadHost = (String) callParams.get("logUploadHost");
            if (logUploadHost != null && !logUploadHost.isEmpty()) {
                SdkState.setAppId((String) callParams.get("logUploadHost"));
            }
        }
        LogHelper.markVideoInfoSent(SdkState.getAppId());
        // isReport defaults to true by being written into the caller's map. A null map skips this
        // step and is still passed to SdkEntry.init.
        if (callParams != null && !callParams.containsKey("isReport")) {
            callParams.put("isReport", true);
        }

        // H.265 auto checking is on only when autoCheckH265 is a Boolean true; any other value or
        // a missing key turns it off.
        boolean detectH265errors = callParams != null && callParams.containsKey("autoCheckH265") && callParams.get("autoCheckH265") instanceof Boolean
                && (boolean) callParams.get("autoCheckH265");
        H265Checker.setAutoCheck(detectH265errors);

        LogHelper.logEvent(null);
        CollectReq collectReq = CollectReq.getInstance();
        collectReq.setBusinessType(null);
        // Records the app label followed by the package in brackets, for example
        // Demo(com.demo.app), for collected data. Lookup errors are only printed.
        if (application != null) {
            try {
                ApplicationInfo applicationInfo = application.getApplicationInfo();
                if (applicationInfo != null) {
                    CharSequence applicationName = application.getPackageManager().getApplicationLabel(applicationInfo);
                    CollectData.getInstance().setAppName(applicationName + "(" + application.getPackageName() + ")");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The entry library is initialised last, after logging and collection settings are in
        // place.
        SdkEntry.init(application, callParams);
    }

    private void applyCtrl(List<String> instanceNos) {

        String msg = null;

        // At most the first 200 instance numbers are sent; for example, 250 entries post only
        // indices 0 to 199.
        if (instanceNos == null || instanceNos.isEmpty()) {
            msg = "applyCtrl 无有效入参，无法发起请求";
        } else {
            JSONObject bodyParams = new JSONObject();
            try {
                bodyParams.put("instanceNos", new JSONArray(instanceNos.size() > 200 ? instanceNos.subList(0, 200) : instanceNos));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (bodyParams.length() > 0) {
                HttpKit.postAsync(openApiHost + APPLY_CTRL_URL, accessKey, accessSecretKey, bodyParams.toString(),
                        15000, new HttpKit.HttpCallback() {
                            @Override
                            public void onResult(int code, String result) {
                                if (code == 0) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        // A nonzero reply code is passed to
                                        // sdkCallback.onDisconnect. Transport failures and
                                        // unparsable replies are only logged or printed.
                                        if (jsonObject.optInt("code") == 0) {
                                            SWLog.debug(TAG, "applyCtrl 请求成功");
                                        } else { //状态错误
                                            SWLog.error(TAG, "applyCtrl paas接口返回失败, code=" + jsonObject.getInt("code") + ",msg=" + jsonObject.optString("msg"));
                                            sdkCallback.onDisconnect(jsonObject.getInt("code"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    SWLog.error(TAG, "applyCtrl 请求失败");
                                }
                            }
                        });
                return;
            } else {
                msg = "applyCtrl 参数序列化异常";
            }
        }
        // Reached only when there was nothing to send, since a started post returns earlier.
        SWLog.error(TAG, msg);
    }
}
