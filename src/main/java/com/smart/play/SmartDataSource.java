/*
 * Runs a cloud-device playback session over a socket driver. It builds the connection URL and play
 * parameters, sends touch, key, sensor, text and media input upstream, and turns driver callbacks
 * into Messages for a handler thread. The DriverListener mostly translates driver codes into
 * Message.what values, and EventHandler, running on its own HandlerThread, updates commonStates,
 * tracking data and the PlayerCallback. For the TCP protocol, video and Opus audio packets are
 * buffered in static queues that the decoder drains through popVideoFrame and popAudioFrame. Other
 * protocols hand signalling to the WebRTC hooks of DataSource. Most driver calls are serialized on
 * mDataLock, and the queues, sessionInfo, reconnect count and frame counters are static, so every
 * instance shares them.
 */
package com.smart.play;

import com.nortetec.play.Util;
import com.nortetec.play.SWDataSource;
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

import com.smart.base.ConnectParams;
import com.smart.base.ConnectParams.P2pNode;
import com.smart.base.PlayerCallback;
import com.smart.base.capture.CaptureManager;
import com.smart.base.app.AppContext;
import com.smart.base.util.DelayConfig;
import com.smart.base.util.LogHelper;
import com.smart.base.util.SdkState;
import com.smart.base.stat.upload.collect.CollectData;
import com.baidu.armvm.log.SWLog;
import com.smart.socket.NetworkFactory;
import com.smart.socket.driver.BaseDriver;
import com.smart.socket.client.DriverListener;
import com.smart.socket.model.ApplyCtrlMessage;
import com.smart.socket.model.AudioDataInfo;
import com.smart.socket.model.AudioStateInfo;
import com.smart.socket.model.CandidateMessage;
import com.smart.socket.model.ChannelAck;
import com.smart.socket.model.CursorState;
import com.smart.socket.model.ErrorMessage;
import com.smart.socket.model.OutputScreen;
import com.smart.socket.model.PlayResponse;
import com.smart.socket.model.ServiceConfig;
import com.smart.socket.model.SessionInfo;
import com.smart.socket.model.SignalMessage;
import com.smart.socket.model.StreamStart;
import com.smart.socket.model.TouchEvent;

import core.net.message.SocketMessage;
import media.capture.sdk.PermissionCallback;
import sdk.core.util.HandlerUtil;
import app.base.tracking.util.SWDataSourceTrackingData;
import f.d.a.videodecode.SurfaceVideoDecoder;

import io.github.jaredmdobson.concentus.OpusApplication;
import io.github.jaredmdobson.concentus.OpusDecoder;
import io.github.jaredmdobson.concentus.OpusEncoder;
import io.github.jaredmdobson.concentus.OpusException;
import io.github.jaredmdobson.concentus.OpusPacketInfo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields such as started, mProtocolType, videoWidth, videoHeight, commonStates, baseInfo and the
 * stream listeners come from DataSource. EventHandler reads mProtocolType as a static through
 * DataSource.
 */
public class SmartDataSource extends DataSource {
    private static final String TAG = "sDataSource";

    /**
     * Compared against ConnectParams.getProtocol() in startConnection. mProtocolType keeps one of
     * these values, and only TCP_PROTOCOL_TYPE makes this class queue and decode media itself.
     */
    public static final String TCP_PROTOCOL_TYPE = "tcp";       //传输通道是Tcp
    public static final String P2P_PROTOCOL_TYPE = "p2p";       //传输通道是P2P
    public static final String TCP_P2P_PROTOCOL_TYPE = "tcpP2P";//传输通道是TCPP2P
    public static final String GW_PROTOCOL_TYPE = "gw";         //传输通道是GW

    /**
     * Static, so one StatsSession is shared by all instances. startConnection creates it on first
     * use and refreshes its identity fields, and release clears it for everyone.
     */
    public static StatsSession sessionInfo;
    /**
     * Set to "video/avc" by notifyVideoStreamChanged and compared with currentCodec to detect a
     * codec switch.
     */
    public static String codecMime;    //视频流格式
    /**
     * Filled by onBinary for TCP and drained by popAudioFrame and popVideoFrame. Each queue is
     * created lazily on its first packet and capped at 1024 entries by dropping the oldest.
     */
    public static Queue<DecoderInputBuffer> audioQueue;
    public static Queue<DecoderInputBuffer> videoQueue;
    /**
     * Counts retries triggered by driver error 60510007. Once it is above 10, onError reports a
     * disconnect instead of retrying. resetCounters, start, reStart and the connected event put it
     * back to 0.
     */
    public static int mReconnectCount;
    /**
     * collectDecodeTime bumps decodeCount for each decoded TCP frame. Event 22 copies decodeCount
     * into frameRate and zeroes it at most once a second. All three fields are changed under the
     * class lock.
     */
    public static Integer frameRate = 0;   // 帧率
    public static Integer decodeCount = 0; // 记录接收到的帧
    public static Long lastResetTime = System.currentTimeMillis();
    /**
     * Lookup table for configureAudioOf, whose index goes into the two-byte config. For example,
     * 48000 is at index 3.
     */
    public static final int[] sSampleRates = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000};
    /**
     * Byte total and start time of the current TCP bitrate window used by computeStatsJson. Both
     * reset when a window of at least one second closes, and packets from every instance add to
     * the same window.
     */
    public static long bytesReceived = 0L;
    public static long statsStartTime = System.currentTimeMillis();

    /**
     * PCM bytes left over after the last encodeAudioChunks call. There are always fewer than 1280
     * of them, and they are placed in front of the next buffer.
     */
    public byte[] mUnfinishedData;
    /**
     * No-operation timeouts in milliseconds, set by setNoOpsTimeOut from seconds. A value of zero
     * or less means the matching timer is never built.
     */
    public long mBackgroundTimeOut;
    public long mForeGroundTimeOut;
    /**
     * Built by message 0 of mTimeOutHandler. resetTime switches between them, and stop cancels and
     * drops them.
     */
    public TimeoutTimer mBackgroundCountDownTimer;
    public TimeoutTimer mForeGroundCountDownTimer;
    /**
     * Created only by setNoOpsTimeOut when a timeout is positive. While it is null, resetTime does
     * nothing.
     */
    public Handler mTimeOutHandler;
    /**
     * Last codec announced to internalListener. It is null before the first video stream change.
     */
    public String currentCodec;
    /**
     * Holds PlayResponse.getAudioCodec(). The value 1 makes the TCP path build an OpusDecoder.
     */
    public int audioChannels;

    /**
     * 数据源标识
     */
    public long ref = 0L;

    /**
     * tcp IP
     */
    public String mTcpIp = null;

    /**
     * tcp 端口
     */
    public int mTcpPort = 0;

    /**
     * 触控模式
     */
    public int touchMode = 0;

    /**
     * 事件回调
     */
    public EventHandler mEventHandler = null;

    /**
     * 主线程回调
     */
    public WebrtcHandler mMainHandler = null;

    /**
     * 连接方式
     */
    public int mConnectMode = -1;

    /**
     * 数据操作锁
     */
    public final byte[] mDataLock = new byte[0];

    /**
     * 数据源标识
     */
    public int sourceId = 0;

    /**
     * opus解码器
     */
    public OpusDecoder opusDecoder = null;

    /**
     * opus编码
     */
    public OpusEncoder opusEncoder = null;

    /**
     * Makes the first TCP audio packet configure the audio format with codec 2, 48000 Hz and two
     * channels. It is cleared right after, and the shown code never sets it back.
     */
    public boolean needAudioInit = true;

    /**
     * 连接参数信息类
     */
    public ConnectParams playParams = null;

    /**
     * Mirrors the flag from DriverListener.onReady. While it is true, requestReconnect refuses
     * with -1.
     */
    public boolean connecting = false;
    /**
     * Stored by setReconnectable. While it is true, requestReconnect also returns -1 without
     * calling the driver.
     */
    public boolean reconnectable = false;

    /**
     * Socket回调监听
     */
    public DriverListener socketListener = new DriverListener() {
        @Override
        public void onStatus(int state) {
            // Marks the source as started so that reStart will act. Any status sets it, not only a
            // connected one.
            started = true;
            // States above 1 count as a reconnect. Event 1 with arg1 1 is queued before event 2,
            // so EventHandler sets the status to 1 before it handles the connected event.
            if (state > 1) {
                Message msg = mEventHandler.obtainMessage();
                msg.what = 1;
                msg.arg1 = 1;
                msg.arg2 = 0;
                mEventHandler.sendMessage(msg);
                //收集重连成功时间
                CollectData.getInstance().setReconnectSuccessTime(System.currentTimeMillis());
            }

            // 保活策略不走WebRTC通道创建流程
            if (playParams != null && playParams.isKeepAlive()) {
                // With keep-alive parameters, event 2 is never posted, so none of the connected
                // bookkeeping or WebRTC rebuilding runs.
                callback.onKeepAlive();
            } else {
                // Event 2 is the connected event: it calls onConnectSuccess, resets counters and,
                // after a reconnect, rebuilds the WebRTC client.
                Message msg = mEventHandler.obtainMessage();
                msg.what = 2;
                mEventHandler.sendMessage(msg);
            }
        }

        @Override
        public void onMessage(int code, SocketMessage message) {
            // Obtained before the switch. Cases that break send it at the end. Cases that return
            // have either sent their own messages or post nothing.
            Message eventMsg = mEventHandler.obtainMessage();
            switch (code) {
                // Play response. Event 4 always goes out, and for non-TCP protocols EventHandler
                // answers it by requesting a WebRTC offer, so the rest of this case only runs for
                // TCP.
                case 1003: {
                    PlayResponse res = (PlayResponse) message;
                    eventMsg.what = 4;
                    eventMsg.obj = mProtocolType;
                    mEventHandler.sendMessage(eventMsg);
                    if (!TCP_PROTOCOL_TYPE.equals(mProtocolType)) {
                        return;
                    }
                    audioChannels = res.getAudioCodec();
                    // Only audio codec 1 builds an OpusDecoder. For other codecs, popAudioFrame
                    // keeps the decoder built earlier, or returns -1 if none was ever built.
                    if (audioChannels == 1) {
                        int audioSampleRate = res.getSampleRate();
                        int audioChannelCount = res.getChannels();
                        try {
                            opusDecoder = new OpusDecoder(audioSampleRate, audioChannelCount);
                            SWLog.info("TAG", "OpusDecoder init success");
                        } catch (Exception ex) {
                            SWLog.error(TAG, String.format(
                                    "OpusDecoder init err,aCode:%d,sampleRate:%d,channel:%d",
                                    Integer.valueOf(audioChannels), Integer.valueOf(audioSampleRate),
                                    Integer.valueOf(audioChannelCount)));
                            ex.printStackTrace();
                        }
                    }
                    // Reports the current videoWidth and videoHeight as event 999, which
                    // EventHandler turns into onChangeResolution.
                    if (mEventHandler == null) {
                        return;
                    }
                    Message msgSize = mEventHandler.obtainMessage();
                    msgSize.what = 999;
                    msgSize.arg1 = videoWidth;
                    msgSize.arg2 = videoHeight;
                    mEventHandler.sendMessage(msgSize);
                    return;
                }
                // Offer reply. A nonzero code calls onOfferFailed(1) directly and posts nothing.
                // Code 0 forwards the SDP as event 5 to onWebrtcSdp.
                case 1005: {
                    ChannelAck channelAck = (ChannelAck) message;
                    SWLog.info(TAG, "OfferR code=" + channelAck.getCode() + ",msg=" + channelAck.getMessage());
                    if (channelAck.getCode() != 0) {
                        callback.onOfferFailed(1);
                        return;
                    }
                    eventMsg.what = 5;
                    eventMsg.obj = channelAck.getSdp();
                    break;
                }
                // Answer reply. Event 6 passes 1007 on to mediaConfig.setAnswer.
                case 1007:
                    eventMsg.what = 6;
                    eventMsg.arg1 = 1007;
                    break;
                // Packs the candidate into a JSON string with keys mid, mlineindex and candidate,
                // with the line index turned into a string, for onWebrtcCandidate.
                case 1008: {
                    CandidateMessage candidateMessage = (CandidateMessage) message;
                    HashMap<String, Object> candidateMap = new HashMap<>();
                    candidateMap.put("mid", candidateMessage.getSdpMid());
                    candidateMap.put("mlineindex", String.valueOf(candidateMessage.getSdpMLineIndex()));
                    candidateMap.put("candidate", candidateMessage.getCandidate());
                    JSONObject candidateObj = new JSONObject(candidateMap);
                    eventMsg.what = 7;
                    eventMsg.obj = candidateObj.toString();
                    break;
                }
                // Error and signal messages carry their data in obj and their text in a Bundle
                // under "msg". EventHandler reads both back.
                case 2008: {
                    ErrorMessage errorMessage = (ErrorMessage) message;
                    eventMsg.what = 16;
                    eventMsg.arg1 = errorMessage.getCode();
                    eventMsg.obj = errorMessage.getData();
                    Bundle errorMsgData = new Bundle();
                    String errMsg = errorMessage.getMessage();
                    errorMsgData.putString("msg", errMsg);
                    eventMsg.setData(errorMsgData);
                    break;
                }
                case 2007: {
                    SignalMessage signalMessage = (SignalMessage) message;
                    eventMsg.what = 15;
                    eventMsg.arg1 = 1;
                    eventMsg.obj = signalMessage.getData();
                    Bundle signalMsgData = new Bundle();
                    String srcMsg = signalMessage.getMessage();
                    signalMsgData.putString("msg", srcMsg);
                    eventMsg.setData(signalMsgData);
                    break;
                }
                // Screen output change. The width and height update videoWidth and videoHeight
                // before event 14 is sent. The TCP path then also refreshes the decoder format and
                // emits a stats event 204 built from the reported bitrate and fps.
                case 4000: {
                    OutputScreen output = (OutputScreen) message;
                    HashMap<String, Object> outputMap = new HashMap<>();
                    outputMap.put("rotation", output.getRotation());
                    outputMap.put("fps", output.getFps());
                    outputMap.put("bitrate", output.getBitrate());
                    outputMap.put("width", output.getWidth());
                    outputMap.put("height", output.getHeight());
                    videoWidth = output.getWidth();
                    videoHeight = output.getHeight();
                    eventMsg.what = 14;
                    eventMsg.obj = new JSONObject(outputMap).toString();
                    mEventHandler.sendMessage(eventMsg);
                    if (TCP_PROTOCOL_TYPE.equals(mProtocolType)) {
                        notifyVideoStreamChanged();
                        Message msgStats = mEventHandler.obtainMessage();
                        msgStats.what = 204;
                        msgStats.obj = buildStatsJson(output.getBitrate(), output.getFps(), output.getWidth(),
                                output.getHeight());
                        mEventHandler.sendMessage(msgStats);
                    }
                    // Returns instead of breaking because eventMsg was already sent above.
                    return;
                }
                // An accepted APPLY_CTRL_ANSWER also posts event 2, the same connected event that
                // onStatus sends, before the raw text goes out as event 24. A JSON error only
                // skips that extra event.
                case 2011: {
                    ApplyCtrlMessage applyCtrlMessage = (ApplyCtrlMessage) message;
                    try {
                        JSONObject jsonObject = new JSONObject(applyCtrlMessage.getMessage());
                        String messageType = jsonObject.getString("messageType");
                        if ("APPLY_CTRL_ANSWER".equals(messageType) && jsonObject.getBoolean("accept")) {
                            Message msgStartPlay = mEventHandler.obtainMessage();
                            msgStartPlay.what = 2;
                            mEventHandler.sendMessage(msgStartPlay);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    eventMsg.what = 24;
                    eventMsg.obj = applyCtrlMessage.getMessage();
                    break;
                }
                case 2013: {
                    ServiceConfig serviceConfig = (ServiceConfig) message;
                    eventMsg.what = 25;
                    // obj carries the state object, and event 25 unboxes it as an Integer, or uses
                    // -1 when it is null.
                    eventMsg.obj = serviceConfig.getState();
                    break;
                }
                case 4001: {
                    StreamStart streamStart = (StreamStart) message;
                    eventMsg.what = 18;
                    eventMsg.obj = streamStart.getData();
                    break;
                }
                case 4003: {
                    AudioDataInfo audioDataInfo = (AudioDataInfo) message;
                    eventMsg.what = 20;
                    eventMsg.arg1 = audioDataInfo.getType();
                    eventMsg.obj = audioDataInfo.getData();
                    break;
                }
                case 4005: {
                    SessionInfo session = (SessionInfo) message;
                    eventMsg.what = 11;
                    eventMsg.arg1 = session.getType();
                    eventMsg.arg2 = session.getState();
                    break;
                }
                case 4006: {
                    AudioStateInfo audioState = (AudioStateInfo) message;
                    HashMap<String, Object> audioMap = new HashMap<>();
                    audioMap.put("type", audioState.getType());
                    audioMap.put("state", audioState.getState());
                    audioMap.put("samplerate", audioState.getSampleRate());
                    eventMsg.what = 12;
                    JSONObject audioObj = new JSONObject(audioMap);
                    eventMsg.obj = audioObj.toString();
                    break;
                }
                case 4007: {
                    TouchEvent touchEvent = (TouchEvent) message;
                    HashMap<String, Object> touchMap = new HashMap<>();
                    touchMap.put("type", touchEvent.getType());
                    touchMap.put("state", touchEvent.getState());
                    touchMap.put("width", touchEvent.getWidth());
                    touchMap.put("height", touchEvent.getHeight());
                    eventMsg.what = 13;
                    JSONObject touchObj = new JSONObject(touchMap);
                    eventMsg.obj = touchObj.toString();
                    break;
                }
                case 4008: {
                    CursorState cursor = (CursorState) message;
                    eventMsg.what = 27;
                    eventMsg.arg1 = cursor.getState();
                    break;
                }
                // Unknown codes return here, so nothing is posted.
                default:
                    return;
            }
            mEventHandler.sendMessage(eventMsg);
        }

        // Text codes: 1099 becomes a fatal event 3 with a fixed error code and the driver text in
        // the message, and 2009 carries a network delay.
        @Override
        public void onText(int code, String msg) {
            Message eventMsg = mEventHandler.obtainMessage();
            switch (code) {
                case 1099:
                    eventMsg.what = 3;
                    eventMsg.arg1 = 60501099;
                    eventMsg.obj = "推流服务异常，连接断开[1099:" + msg + "]";
                    break;
                case 2009:
                    eventMsg.what = 22;
                    // msg must be a decimal integer. The value is kept in mNetDelay for the stats
                    // JSON and delivered by event 22, which also rolls the frame-rate counter.
                    eventMsg.arg2 = Integer.parseInt(msg);
                    mNetDelay = eventMsg.arg2;
                    break;
                default:
                    return;
            }
            mEventHandler.sendMessage(eventMsg);
        }

        // Media packets feed the queues only when the protocol is TCP. With other protocols, codes
        // 4009 and 4010 are ignored here.
        @Override
        public void onBinary(int code, byte[] buffer) {
            switch (code) {
                case 4009:
                    if (TCP_PROTOCOL_TYPE.equals(mProtocolType)) {
                        // Returns JSON only once at least a whole second has passed since the last
                        // window, so event 204 goes out about once a second while video flows.
                        String videoStats = computeStatsJson(buffer);
                        if (videoStats != null) {
                            Message msg = mEventHandler.obtainMessage();
                            msg.what = 204;
                            msg.obj = videoStats;
                            mEventHandler.sendMessage(msg);
                        }

                        if (videoQueue == null) {
                            videoQueue = new ConcurrentLinkedQueue<DecoderInputBuffer>();
                        }
                        // Packets of 24 bytes or less are dropped. Larger ones are wrapped whole
                        // and queued.
                        if (buffer.length > 24) {
                            DecoderInputBuffer decoderInputBuffer = new DecoderInputBuffer(buffer);
                            videoQueue.offer(decoderInputBuffer);
                        }
                        // Offering first and then polling one entry keeps the queue at no more
                        // than 1024 packets, with the oldest lost on overflow.
                        if (videoQueue.size() > 1024) {
                            videoQueue.poll();
                        }
                    }
                    break;
                case 4010:
                    if (TCP_PROTOCOL_TYPE.equals(mProtocolType)) {
                        if (audioQueue == null) {
                            audioQueue = new ConcurrentLinkedQueue<DecoderInputBuffer>();
                        }
                        // Audio packets must be larger than 20 bytes to be queued.
                        if (buffer.length > 20) {
                            DecoderInputBuffer decoderInputBuffer = new DecoderInputBuffer(buffer);
                            audioQueue.offer(decoderInputBuffer);
                        }
                        if (audioQueue.size() > 1024) {
                            audioQueue.poll();
                        }
                        if (needAudioInit) {
                            needAudioInit = false;
                            // The format comes from fixed values, not from the sample rate and
                            // channel count in the PlayResponse.
                            configureAudioOf(2, 48000, 2);
                        }
                    }
                    break;
            }
        }

        @Override
        public void onReady(boolean state) {
            connecting = state;
        }

        // Every error code is recorded in CollectData. What happens next depends on how many
        // retries have already been made.
        @Override
        public void onError(int code) {
            SWLog.info(TAG, "onDisconnect errCode=" + code);
            Message msg = mEventHandler.obtainMessage();
            CollectData.getInstance().setErrorCode("" + code);

            // After more than 10 retries the session is closed through handleDisconnect. Code
            // 6051098 maps to 60510006, and every other code maps to 60510005.
            if (mReconnectCount > 10) {
                if (code == 6051098) {
                    handleDisconnect(60510006, "网络连接不可用");
                } else {
                    handleDisconnect(60510005, "网络连接不可用");
                }
            } else if (code == 60510007) {
                msg.arg1 = 60510005;
                msg.arg2 = code;
                msg.obj = mReconnectCount;
                msg.what = 26;
                mEventHandler.sendMessage(msg);
                SWLog.info(TAG, "重连次数=" + mReconnectCount);
                mReconnectCount++;
                CollectData.getInstance().setReconnectCount(mReconnectCount);
            }
        }
    };

    /**
     * Fixed size reported in the TCP bitrate stats from computeStatsJson. The size from code 4000
     * is not used there.
     */
    public int mDefaultWidth = 720;
    public int mDefaultHeight = 1280;
    /**
     * Last delay from text code 2009. It is -1 until one arrives.
     */
    public int mNetDelay = -1;

    /**
     * 事件处理线程
     */
    public HandlerThread handlerThread;

    /**
     * Receives the WebRTC answer and the screen, video and audio input info from EventHandler.
     */
    public MediaConfig mediaConfig;

    /**
     * 当前SDK回调对象
     */
    public PlayerCallback callback;

    /**
     * Socket底层对象
     */
    public final BaseDriver socketApi;

    /**
     * Decodes one queued TCP Opus packet into PCM and stores it in decoderInputBuffer.data.
     * Returns 1 on success, and -1 when the buffer is null, the queue is empty or decoding throws.
     * It never waits, so an empty queue returns at once.
     */
    @Override
    public int popAudioFrame(DecoderInputBuffer decoderInputBuffer, int timeoutUs) {
        synchronized (mDataLock) {
            if (decoderInputBuffer == null) {
                return -1;
            }
            if (audioQueue != null && audioQueue.size() > 0) {
                DecoderInputBuffer packet = audioQueue.poll();
                if (packet != null) {
                    try {
                        OpusDecoder decoder = this.opusDecoder;
                        byte[] data = packet.data;
                        int length = packet.data.length;
                        int sampleRate = decoder.getSampleRate();
                        // 计算包内采样数，超过120ms视为无效包(-4)
                        int samples = OpusPacketInfo.getNumFrames(data, 0, length);
                        // Example at 48000 Hz: 3 frames of 960 samples give 2880. That is under
                        // the limit 48000*3/25 = 5760, so the packet is kept.
                        if (samples >= 0) {
                            samples *= OpusPacketInfo.getNumSamplesPerFrame(data, 0, sampleRate);
                            if (samples * 25 > sampleRate * 3) {
                                samples = -4;
                            }
                        }
                        // Sized at samples*2*2 bytes, which is two bytes for each of two channels.
                        // For example, 2880 samples need 11520 bytes.
                        byte[] pcmData = new byte[samples * 2 * 2];
                        this.opusDecoder.decode(packet.data, 0, packet.data.length, pcmData, 0, samples, false);
                        // The field is replaced, not filled, so the caller gets a new array for
                        // every frame.
                        decoderInputBuffer.data = pcmData;
                        return 1;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return -1;
                    }
                }
            }
            return -1;
        }
    }

    /**
     * Starts the event thread and builds mEventHandler before the driver exists. The listener that
     * posts to that handler is attached last, under mDataLock.
     */
    public SmartDataSource(int sourceId, PlayerCallback callback) {
        this.sourceId = sourceId;

        handlerThread = new HandlerThread("SmartDataSourceHandlerThread");
        handlerThread.start();
        mEventHandler = new EventHandler(this, handlerThread.getLooper());
        mediaConfig = new MediaConfig();
        Looper mainLooper = Looper.getMainLooper();
        // Without a main looper, mMainHandler stays null and postMessage drops main-thread
        // messages.
        if (mainLooper != null) {
            mMainHandler = new WebrtcHandler(mainLooper);
        }

        this.callback = callback;
        synchronized (mDataLock) {
            socketApi = NetworkFactory.createNetwork();
            socketApi.setListener(socketListener);
        }
    }

    /**
     * Builds stats JSON from the values the server reported, adding mNetDelay and the current time
     * as lastDelayTime. A JSON error leaves the object partly filled, but it is still returned.
     */
    private String buildStatsJson(int videoBitrate, int frameRate, int width, int height) {
        JSONObject statsJson = new JSONObject();
        try {
            statsJson.put("width", width);
            statsJson.put("height", height);
            statsJson.put("fps", frameRate);
            statsJson.put("bitrate", videoBitrate);
            statsJson.put("netDelay", mNetDelay);
            statsJson.put("lastDelayTime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return statsJson.toString();
    }

    /**
     * 统计TCP视频码率，每满一秒返回一次统计信息
     *
     * @param buffer 数据流
     * @return 统计信息json，未满一秒返回null
     */
    private String computeStatsJson(byte[] buffer) {
        bytesReceived += buffer.length;

        // Counts whole seconds only: 1.9 s counts as 1, and anything under 1 s returns null while
        // bytes keep adding up.
        long elapsedTimeInSeconds = (System.currentTimeMillis() - statsStartTime) / 1000L;
        String videoStats = null;
        if (elapsedTimeInSeconds > 0) {
            // Bits divided by milliseconds gives kilobits per second. Example: 250000 bytes after
            // 1.4 s is 2000000 / 1000 = 2000.
            double bitrate = (bytesReceived * 8.0) / (elapsedTimeInSeconds * 1000L);
            JSONObject statsJson = new JSONObject();
            try {
                statsJson.put("width", mDefaultWidth);
                statsJson.put("height", mDefaultHeight);
                statsJson.put("fps", frameRate);
                statsJson.put("bitrate", (int) bitrate);
                statsJson.put("netDelay", mNetDelay);
                statsJson.put("lastDelayTime", System.currentTimeMillis());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            videoStats = statsJson.toString();

            // 重置 bytesReceived 和 statsStartTime
            bytesReceived = 0L;
            statsStartTime = System.currentTimeMillis();
        }

        return videoStats;
    }

    /**
     * Checks the rate and channel count, derives a two-byte config and installs an audio/opus
     * format before telling the audio stream listener. Invalid input only logs and returns.
     */
    private void configureAudioOf(int codec, int sampleRate, int channels) {
        if (sampleRate < 8000 || sampleRate > 96000 || channels <= 0 || channels > 2) {
            SWLog.info(TAG, "id:" + sourceId +
                    ", onAudioStreamChanged, sampleRate(" + sampleRate + ") or channelCount("
                    + channels + ") invalid");
            return;
        }
        // Rates missing from sSampleRates fall back to index 4.
        int sampleRateIndex = 4; // 默认 44100

        for (int i = 0; i < sSampleRates.length; i++) {
            if (sSampleRates[i] == sampleRate) {
                sampleRateIndex = i;
                break;
            }
        }

        byte[] aacConfig = new byte[2];
        byte aacProfile = (byte) (codec + 1);

        /**
         * 按照aac头分配方式进行转换，五位audio_object_type,四位sample_rate_index,四位channel_count
         */
        aacConfig[0] = (byte) (aacProfile << 3 | sampleRateIndex >> 1);
        // Example for codec 2, 48000 Hz and 2 channels: profile 3 and index 3 give byte 0 = 3<<3 |
        // 3>>1 = 0x19, and byte 1 = 0x80 | 2<<3 = 0x90.
        aacConfig[1] = (byte) ((byte) (sampleRateIndex << 7 & 0x80) | (channels << 3));
        List<byte[]> extraData = new ArrayList<>(1);
        extraData.add(aacConfig);
        setAudioFormat(AudioFormat2.create("audio/opus", channels, sampleRate, codec, null));

        if (null != mOnAudioStreamChangedListener) {
            mOnAudioStreamChangedListener.onAudioStreamChanged(this);
        }
    }

    /**
     * Zeroes the shared lag, frame, byte, decode-time and start-time counters in SdkState, along
     * with the static reconnect count. start, reStart and the connected event call it.
     */
    public static void resetCounters() {
        SdkState.setLagCount(0);
        SdkState.setFrameCount(0);
        SdkState.setReceivedBytes(0L);
        SdkState.setDecodeTime(0L);
        SdkState.setStartTime(0L);
        mReconnectCount = 0;
    }

    /**
     * Pushes a new TCP video size to SdkState, the decoder config and the listeners. Sizes outside
     * 1..65535 stop it right after the log line.
     */
    private void notifyVideoStreamChanged() {
        SWLog.info(TAG, "id:" + sourceId +
                ", onVideoStreamChanged, videoWidth(" + videoWidth + ") or videoHeight("
                + videoHeight + ") invalid");
        if (videoWidth <= 0 || videoWidth > 65535 || videoHeight <= 0
                || videoHeight > 65535) {
            return;
        }

        SdkState.setVideoWidth(videoWidth);
        SdkState.setVideoHeight(videoHeight);
        codecMime = "video/avc";
        if (baseInfo != null) {
            baseInfo.sdkDecodeType = "H264HardDecode";
        }

        boolean needChangeCodec = false;
        int orientation = 1;
        if (isChangeVideoDecodeType) {
            // A pending decode-type change is reported to tracking as true here. Event 3 reports
            // it as false when an error arrives first.
            SWDataSourceTrackingData.notifyDecodeType(baseInfo, true);
            isChangeVideoDecodeType = false;
        }

        // A codec switch is flagged only when a codec was set before. The first call records the
        // codec and reports it to internalListener without asking for a change. Because codecMime
        // is always video/avc here, later calls see no switch.
        if (!codecMime.equals(currentCodec)) {
            needChangeCodec = !TextUtils.isEmpty(currentCodec);
            currentCodec = codecMime;
            if (internalListener != null) {
                internalListener.onVideoCodec(currentCodec);
            }
        }

        setTcpVideoFormat(new SurfaceVideoDecoder.DecoderConfig(codecMime, videoWidth, videoHeight, 0.0F, -1, -1, -1, null));

        // Event 999 forwards the size to onChangeResolution on the event thread.
        if (mEventHandler != null) {
            Message msg = mEventHandler.obtainMessage();
            msg.what = 999;
            msg.arg1 = videoWidth;
            msg.arg2 = videoHeight;
            mEventHandler.sendMessage(msg);
        }

        // Landscape sizes keep orientation 1. Portrait or square sizes take their orientation from
        // Util.
        if (videoWidth <= videoHeight) {
            orientation = Util.getVideoScreenRotation();
        }

        // The rotation is reported to the listener before the size change.
        if (null != mOnVideoStreamChangedListener) {
            SWLog.debug(20, "nativeOnVideoStreamChanged videoWidth: " + videoWidth + ", videoHeight: " + videoHeight);
            mOnVideoStreamChangedListener.onRotationChanged(this, orientation);
        }

        if (null != mOnVideoStreamChangedListener) {
            mOnVideoStreamChangedListener.onVideoStreamChanged(this, videoWidth, videoHeight, needChangeCodec);
        }
    }

    /**
     * Records the requested bitrate, frame rate and quality in SdkState, then asks the driver to
     * switch and returns its result.
     */
    public int setVideoLevel(int width, int height, int videoQuality, int videoBitrate,
                             int frameRate) {
        SWLog.debug(TAG, "setVideoLevel: width=" + width + ", height= " + height +
                ",videoQuality=" + videoQuality +
                ",bitrate=" + videoBitrate + ",fps=" + frameRate);
        synchronized (mDataLock) {
            SdkState.setVideoBitrate(videoBitrate);
            SdkState.setFrameRate(frameRate);
            SdkState.setVideoQuality(videoQuality);
            return socketApi.setVideoLevel(width, height, videoQuality, videoBitrate, frameRate);
        }
    }

    /**
     * Forwards only the size, quality, bitrate and frame rate to setVideoLevel.
     */
    public int setVideoLevelEx(int encodeType, int videoCodecID, int width, int height,
                               int videoQuality, int videoBitrate, int frameRate) {
        return setVideoLevel(width, height, videoQuality, videoBitrate, frameRate);
    }

    public int setPlayParams(int encodeType, int width, int height, int videoCodecID, int videoBitrate,
                             int streamType, String sessionId, String extraData) {
        synchronized (mDataLock) {
            Log.d(TAG, "set_PlayParams extraData : " + extraData);
            return socketApi.setPlayParams(encodeType, width, height, videoCodecID, videoBitrate, streamType,
                    sessionId, extraData);
        }
    }

    /**
     * Only stores the parameters. startConnection stores its own argument again.
     */
    public void setYSPlayInfo(ConnectParams playParams) {
        this.playParams = playParams;
    }

    /**
     * Picks the host, port, URL scheme and token type from the protocol and connects. On success
     * it sends play parameters chosen through the profile, background and touch-mode rules. A
     * nonzero result code in playParams is returned before any field is touched.
     */
    public int startConnection(ConnectParams playParams, String sdkToken, int connectMode,
                               int wssFlag, ConnectParams.StreamProfile reconnectParam,
                               int frameRate) {
        int ret = playParams.getResultCode();
        if (ret != 0) {
            return ret;
        }

        this.playParams = playParams;
        this.mConnectMode = connectMode;

        if (null == sessionInfo) {
            sessionInfo = new StatsSession(commonStates.getStatus());
        }
        sessionInfo.setUserId(playParams.getUserId());
        sessionInfo.setDeviceId(String.valueOf(playParams.getDeviceId()));
        sessionInfo.setToken(playParams.getToken());
        sessionInfo.setBusinessId(playParams.getBusinessId());

        String ip = playParams.getIp();
        int port = playParams.getPort();
        // TCP is the default. The branches below switch the protocol only when the protocol name
        // and node data allow it.
        mProtocolType = TCP_PROTOCOL_TYPE;
        int tokenType;

        // TCP-P2P uses the first node's TCP address only when it has a non-empty IP and a positive
        // port. Otherwise it connects over plain TCP to the default address, still with token type
        // 1.
        if (TCP_P2P_PROTOCOL_TYPE.equals(playParams.getProtocol())) {
            P2pNode[] p2pNodes = playParams.getP2pNodes();
            if (p2pNodes != null && p2pNodes.length > 0) {
                P2pNode node = p2pNodes[0];
                if (node != null && !TextUtils.isEmpty(node.tcpIp) && node.tcpPort > 0) {
                    ip = node.tcpIp;
                    mProtocolType = TCP_P2P_PROTOCOL_TYPE;
                    port = node.tcpPort;
                }
            }
            tokenType = 1;
        } else if (P2P_PROTOCOL_TYPE.equals(playParams.getProtocol())) {
            P2pNode[] p2pNodes = playParams.getP2pNodes();
            if (p2pNodes != null && p2pNodes.length > 0) {
                P2pNode node = p2pNodes[0];
                if (node != null && node.available && !TextUtils.isEmpty(node.ip) && node.port > 0) {
                    ip = node.ip;
                    port = node.port;
                }
            }
            wssFlag = !mUseWs ? 1 : 0;
            this.mConnectMode = 3;
            mProtocolType = P2P_PROTOCOL_TYPE;
            tokenType = 1;
        } else {
            // Gateway uses the gateway address and connect mode 4. This branch and any unmatched
            // protocol use token type 2, and unmatched protocols keep the caller's wssFlag and
            // connect mode.
            if (GW_PROTOCOL_TYPE.equals(playParams.getProtocol())) {
                ip = playParams.getGatewayIp();
                port = playParams.getGatewayPort();
                wssFlag = !mUseWs ? 1 : 0;
                this.mConnectMode = 4;
                mProtocolType = GW_PROTOCOL_TYPE;
            }
            tokenType = 2;
        }
        SdkState.setProtocolType(mProtocolType);
        // Control mode 0 is used when commonStates is absent.
        int ctlMode = commonStates != null ? commonStates.getControlMode() : 0;
        ret = connectSocket(ip, port, wssFlag, playParams.getDeviceId(), ctlMode,
                playParams.getToken(), playParams.getUserId(), "2.1.5.001", 2,
                frameRate, "", tokenType);

        // Play parameters are sent only after the socket connect call returns 0. Otherwise its
        // error code is returned as is.
        if (ret == 0) {
            int videoWidth = playParams.getVideoWidth();
            int videoHeight = playParams.getVideoHeight();
            int videoBitrate = playParams.getVideoBitrate();
            int videoFrameRate = playParams.getFrameRate();
            int videoCodecID = playParams.getVideoCodecId();
            playParams.getEncodeType();
            playParams.getAudioCodecId();
            String userName = playParams.getUserId();
            playParams.getUserPwd();
            boolean useRealSize = playParams.getRealSizeFlag() == 1;
            ConnectParams.StreamProfile[] streamProfiles = playParams.getStreamProfiles();
            // Precedence for size and bitrate: the first stream profile overrides playParams. A
            // reconnect profile overrides both while the app is in the background. touchMode 1
            // restores the playParams values, frame rate and codec over all of them.
            if (streamProfiles != null && streamProfiles.length > 0 &&
                    streamProfiles[0] != null) {
                videoWidth = streamProfiles[0].width;
                videoHeight = streamProfiles[0].height;
                videoBitrate = streamProfiles[0].bitrate;
            }

            // 后台播放
            if (!AppContext.isForeground() && reconnectParam != null) {
                videoFrameRate = reconnectParam.fps;
                videoWidth = reconnectParam.width;
                videoHeight = reconnectParam.height;
                videoCodecID = reconnectParam.videoCodecId;
                videoBitrate = reconnectParam.bitrate;
            }
            if (1 == touchMode) {
                videoFrameRate = playParams.getFrameRate();
                videoWidth = playParams.getVideoWidth();
                videoHeight = playParams.getVideoHeight();
                videoCodecID = playParams.getVideoCodecId();
                playParams.getEncodeType();
                videoBitrate = playParams.getVideoBitrate();
                playParams.getAudioCodecId();
                playParams.getUserPwd();
                useRealSize = playParams.getRealSizeFlag() == 1;
                playParams.getScreenMode();
            }

            SdkState.setVideoWidth(videoWidth);
            SdkState.setVideoHeight(videoHeight);
            SdkState.setFrameRate(videoFrameRate);
            SdkState.setVideoBitrate(videoBitrate);

            // Only when baseInfo already exists is it swapped for sdkTrackingData.baseInfo and
            // filled. sessionId is assigned twice and ends up holding the play token.
            if (baseInfo != null) {
                baseInfo = sdkTrackingData.baseInfo;
                baseInfo.sessionId = sdkToken;
                baseInfo.padCode = playParams.getDeviceId();
                baseInfo.fps = videoFrameRate;
                baseInfo.resolution = videoWidth + "x" + videoHeight;
                baseInfo.cloudEncodeType = videoCodecID;
                baseInfo.bitrate = videoBitrate;
                baseInfo.sessionId = playParams.getToken();
                baseInfo.streamingProtocol = mProtocolType;
            }

            // Real-size flag 1 selects stream type 3, and anything else selects type 1.
            int streamType = !useRealSize ? 1 : 3;
            String extraData = "";
            // The encode type comes from the shared SDK settings, not from playParams, and its
            // result becomes the method's return value.
            ret = setPlayParams(AppContext.getInt("com.matrix.play.SharedSdkParams", "keyEncodeType"),
                    videoWidth, videoHeight, videoCodecID, videoBitrate,
                    streamType, sdkToken, extraData);

            // Stamps bufferTime 150 and qualityRatio 100 on each non-null stream profile.
            packStreamParams(playParams.getStreamProfiles());

            // Gateway control info is sent only in connect mode 4, which the gateway branch sets.
            if (this.mConnectMode == 4) {
                setGateWayControlInfo(playParams.getGatewayControlId(), playParams.getGatewayControlKey());
            }
        }
        return ret;
    }

    public int connectSocket(String ip, int port, int useWss, String deviceId, int ctlMode, String token,
                             String userId, String version, int clientType, int frameRate, String sdkToken,
                             int tokenType) {
        synchronized (mDataLock) {
            String host;
            if (this.mTcpIp != null && mTcpPort > 0) {
                host = this.mTcpIp;
                port = mTcpPort;
            } else {
                host = ip;
            }
            // The chosen address is also stored on the shared StatsSession and in SdkState before
            // connecting.
            if (sessionInfo != null) {
                sessionInfo.setAddress(host + ":" + port);
            }
            SdkState.setConnectInfo(userId, token, host, port, deviceId, ctlMode);
            StringBuilder builder;
            if (useWss == 1) {
                builder = new StringBuilder();
                builder.append("wss://");
                builder.append(host);
                builder.append(":");
                builder.append(port);
            } else {
                builder = new StringBuilder();
                builder.append("ws://");
                builder.append(host);
                builder.append(":");
                builder.append(port);
            }
            String url = builder.toString();
            return socketApi.connect(url, userId, token, sdkToken, version, clientType, frameRate, tokenType);
        }
    }

    /**
     * Passes the flag unchanged to setInputEnabled, without taking mDataLock. Returns -1 when
     * there is no driver.
     */
    public int setSocketBlocking(boolean isBlocking) {
        return socketApi != null ? socketApi.setInputEnabled(isBlocking) : -1;
    }

    /**
     * 音频编码
     *
     * @param buffer 音频数据
     * @return 0表示成功
     */
    public int encodeAudioChunks(byte[] buffer) throws OpusException {
        // Cuts PCM into 1280-byte blocks. Each block is 320 samples of 16-bit stereo at the
        // encoder's 16000 Hz, which is 20 ms. Every block is Opus-encoded and sent, and the tail
        // is kept. Example: 3000 bytes make 2 blocks and keep 440. A following 1000 bytes become
        // 1440, which makes one block and keeps 160.
        byte[] newBuffer = buffer;
        synchronized (mDataLock) {
            // 拼接上一次剩余的数据
            if (mUnfinishedData != null && mUnfinishedData.length > 0) {
                newBuffer = new byte[mUnfinishedData.length + buffer.length];
                System.arraycopy(mUnfinishedData, 0, newBuffer, 0, mUnfinishedData.length);
                System.arraycopy(buffer, 0, newBuffer, mUnfinishedData.length, buffer.length);
            }
            // The encoder is built on first use and kept for later calls.
            if (opusEncoder == null) {
                opusEncoder = new OpusEncoder(16000, 2, OpusApplication.OPUS_APPLICATION_VOIP);
            }
            // 每1280字节编码一次，不足部分留到下一次拼接后再编码
            int frameTotal = newBuffer.length / 1280;
            byte[] alias = new byte[1280];
            // frameTotal*320 bytes is the output limit handed to encode. Each block overwrites the
            // start of the buffer, and only encodedLength bytes of it are sent.
            int outputSize = frameTotal * 320;
            byte[] outputBuffer = new byte[outputSize];
            int leftSize = newBuffer.length % 1280;
            for (int i = 0; i < frameTotal; i++) {
                System.arraycopy(newBuffer, i * 1280, alias, 0, 1280);
                int encodedLength = opusEncoder.encode(alias, 0, 320, outputBuffer, 0, outputSize);
                socketApi.sendAudio(Arrays.copyOf(outputBuffer, encodedLength));
            }
            if (leftSize > 0) {
                mUnfinishedData = new byte[leftSize];
                System.arraycopy(newBuffer, frameTotal * 1280, mUnfinishedData, 0, leftSize);
            } else {
                mUnfinishedData = null;
            }
            return 0;
        }
    }

    /**
     * Sets bufferTime 150 and qualityRatio 100 on every non-null profile and writes eleven ints
     * per profile into a native-order buffer. It returns -1 in every case.
     */
    @Deprecated
    public int packStreamParams(ConnectParams.StreamProfile[] streamProfiles) {
        synchronized (mDataLock) {
            if (streamProfiles != null) {
                ByteBuffer paramsBf = ByteBuffer.allocate(streamProfiles.length * 11 * 4);
                paramsBf.order(ByteOrder.nativeOrder());
                for (int i = 0; i < streamProfiles.length; i++) {
                    ConnectParams.StreamProfile streamProfile = streamProfiles[i];
                    if (streamProfile != null) {
                        streamProfile.bufferTime = 150;
                        streamProfile.qualityRatio = 100;
                        paramsBf.putInt(streamProfile.getWidth());
                        paramsBf.putInt(streamProfile.getLevel());
                        paramsBf.putInt(streamProfile.getVideoCodecId());
                        paramsBf.putInt(streamProfile.getBitrate());
                        paramsBf.putInt(streamProfile.getBitrate());
                        paramsBf.putInt(streamProfile.getFps());
                        paramsBf.putInt(streamProfile.getHeight());
                        paramsBf.putInt(streamProfile.getMinBitrate());
                        paramsBf.putInt(streamProfile.getMaxBitrate());
                        paramsBf.putInt(streamProfile.getProfile());
                        paramsBf.putInt(streamProfile.qualityRatio);
                    }
                }
            }
            return -1;
        }
    }

    /**
     * Refuses input without control permission by reporting -2 to the callback. Otherwise it sends
     * the coordinates under mDataLock and reports the driver's result. The callback is invoked
     * only when mEventHandler and its owner exist.
     */
    public void sendTouch(int eventAction, int touchCoords, int[] pointerXs, int[] pointerYs,
                          float[] pressures, int[] pointerIds, MotionEvent event) {
        Log.d(TAG, "sendTouchEvent:ret==mEventHandler " + mEventHandler);
        //是否有控制权限
        if (null != commonStates && !commonStates.isControllable()) {
            if (mEventHandler != null && mEventHandler.owner != null) {
                mEventHandler.owner.callback
                        .onMotionEventRes(-2, touchCoords, pointerXs, pointerYs, pressures, pointerIds, event);
            }
            Log.e(TAG, "sendTouchEvent:ret== 不允许控制");
            return;
        }

        int ret;
        synchronized (mDataLock) {
            ret = socketApi.sendTouch(eventAction, touchCoords, pointerXs, pointerYs);
        }
        if (mEventHandler != null && mEventHandler.owner != null) {
            callback.onMotionEventRes(ret, touchCoords, pointerXs, pointerYs, pressures, pointerIds, event);
        }
    }

    /**
     * Picks the main-thread or event-thread handler. A null handler drops the message silently, as
     * happens after stop clears mMainHandler.
     */
    public void postMessage(boolean onMainThread, Message message) {
        Handler handler;
        if (onMainThread) {
            handler = mMainHandler;
            if (handler == null) {
                return;
            }
        } else {
            handler = mEventHandler;
            if (handler == null) {
                return;
            }
        }
        handler.sendMessage(message);
    }

    /**
     * Makes the same handler choice as postMessage, delayed by delayMillis.
     */
    public void postMessageDelayed(boolean onMainThread, Message message, long delayMillis) {
        Handler handler;
        if (onMainThread) {
            handler = mMainHandler;
            if (handler == null) {
                return;
            }
        } else {
            handler = mEventHandler;
            if (handler == null) {
                return;
            }
        }
        handler.sendMessageDelayed(message, delayMillis);
    }

    @Override
    public int aAVTransReq(int type) {
        synchronized (mDataLock) {
            return socketApi.avTransReq(type);
        }
    }

    public void setPlaybackIdle(int idle) {
        synchronized (mDataLock) {
        }
    }

    /**
     * touchMode 1 makes startConnection use the plain playParams values. Modes 0 and 2 enable
     * per-pointer release in onTouchEvent.
     */
    @Deprecated
    public void setTouchMode(int mode) {
        synchronized (mDataLock) {
            touchMode = mode;
        }
    }

    /**
     * Counts decoded frames for the TCP frame-rate figure. spendTime is only logged.
     */
    @Override
    @Deprecated
    public void collectDecodeTime(int spendTime) {
        SWLog.info(TAG, "collectDecodeTime " + spendTime);
        if (TCP_PROTOCOL_TYPE.equals(mProtocolType)) {
            synchronized (SmartDataSource.class) {
                decodeCount = decodeCount.intValue() + 1;
            }
        }
    }

    @Override
    @Deprecated
    public void collectVideoRenderer() {
    }

    /**
     * Level 1 asks for 1080x1920 at bitrate 8192 and 60 fps. Levels 2 and 3 keep 720x1280 at 30
     * fps with 4096 or 1024. Any other level uses 720x1280, 2048 and 30 fps. Quality is always
     * passed as 1.
     */
    @Deprecated
    public int setVideoQualityLevel(int level) {
        int videoBitrate = 2048;
        int frameRate = 30;
        int height = 1280;
        int width = 720;
        switch (level) {
            case 1:
                width = 1080;
                height = 1920;
                videoBitrate = 8192;
                frameRate = 60;
                break;
            case 2:
                videoBitrate = 4096;
                break;
            case 3:
                videoBitrate = 1024;
                break;
            default:
                break;
        }
        return setVideoLevel(width, height, 1, videoBitrate, frameRate);
    }

    @Override
    public int getId() {
        synchronized (mDataLock) {
            return sourceId;
        }
    }

    @Override
    public long getRef() {
        return ref;
    }

    /**
     * Sets isErrCodeReport so that event 3 stops reporting further errors until start or reStart
     * clears it. It then tells internalListener and calls onCloseError with false as the first
     * argument.
     */
    @Override
    public void handleDisconnect(int errCode, String errMsg) {
        isErrCodeReport = true;
        if (internalListener != null) {
            internalListener.onError(errCode);
        }
        if (callback != null) {
            callback.onCloseError(false, errCode, errMsg);
        }
    }

    /**
     * Reports true when there is no driver, so a missing driver never looks disconnected.
     */
    public boolean isSocketConnected() {
        return socketApi != null ? socketApi.isConnected() : true;
    }

    @Override
    public void onReconnect(int state, int reconnectNum) {
        if (callback != null) {
            callback.onReconnect(reconnectNum);
        }
    }

    /**
     * Maps Android actions to driver codes: 0 for down, 1 for release, 2 for move and 4 for
     * scroll. The foreground timer is restarted first. pointerXs and pointerYs must be non-empty
     * because element 0 is logged.
     */
    @Override
    public void onTouchEvent(int action, int touchCoords, int[] pointerXs, int[] pointerYs,
                             float[] pressures, int[] pointerIds, MotionEvent event) {
        resetTime(true);
        SWLog.debug(16, "eventAction: " + action +
                ", x: " + pointerXs[0] + ", y: " + pointerYs[0]);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                sendTouch(0, touchCoords, pointerXs, pointerYs, pressures, pointerIds, event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A full release marks every slot up to touchCoords as -1 before code 1 is sent.
                Arrays.fill(pointerXs, 0, touchCoords, -1);
                Arrays.fill(pointerYs, 0, touchCoords, -1);
                Arrays.fill(pressures, 0, touchCoords, -1f);
                sendTouch(1, touchCoords, pointerXs, pointerYs, pressures, pointerIds, event);
                break;
            case MotionEvent.ACTION_MOVE:
                sendTouch(2, touchCoords, pointerXs, pointerYs, pressures, pointerIds, event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Only touch modes 0 and 2 send a single-pointer release. Other modes ignore the
                // event.
                if (touchMode != 0 && touchMode != 2) {
                    break;
                }
                // The slot is chosen by pointer index, the same way TouchHandler fills slots.
                // Indexes outside 0..touchCoords-1 leave the arrays untouched, but the release is still sent.
                int tid = event.getActionIndex();
                if (tid >= 0 && tid < touchCoords) {
                    pointerXs[tid] = -1;
                    pointerYs[tid] = -1;
                    pressures[tid] = -1f;
                }
                sendTouch(1, touchCoords, pointerXs, pointerYs, pressures, pointerIds, event);
                break;
            case MotionEvent.ACTION_HOVER_MOVE:
                // Hover moves are only logged, and only when mouse mode is on.
                if (Util.isUseMouse()) {
                    synchronized (mDataLock) {
                        SWLog.debug(16, "mouse move x: " + pointerXs[0] +
                                ", y: " + pointerYs[0]);
                    }
                }
                break;
            case MotionEvent.ACTION_SCROLL:
                // Scroll reuses pressures[0] and [1] for the roller step and count, so pressures
                // needs at least two slots. touchCoords is replaced by 2 for a negative vertical
                // axis and by 3 otherwise.
                pressures[0] = Util.getRollerStep();
                pressures[1] = Util.getRollerNum();
                int sIndex = event.getAxisValue(MotionEvent.AXIS_VSCROLL) < 0f ? 2 : 3;
                SWLog.debug(16, "ACTION_SCROLL step: " +
                        pressures[0] + ", num: " + pressures[1] + ", index: " + sIndex);
                sendTouch(4, sIndex, pointerXs, pointerYs, pressures, pointerIds, event);
                break;
            default:
                break;
        }
    }

    /**
     * Hands the oldest queued TCP video packet to the decoder by passing its array over, without
     * waiting. Returns 1 with data, or -1 when nothing is queued.
     */
    @Override
    public int popVideoFrame(DecoderInputBuffer decoderInputBuffer, int timeoutUs) {
        synchronized (mDataLock) {
            if (decoderInputBuffer == null) return -1;
            DecoderInputBuffer packet = videoQueue != null && videoQueue.size() > 0 ? videoQueue.poll() : null;
            if (packet != null) {
                decoderInputBuffer.data = packet.data;
                return 1;
            }
            return -1;
        }
    }

    @Override
    public int reStart() {
        synchronized (mDataLock) {
            // -3 is returned when the source has not reported a status since the last stop.
            int result = -3;
            if (started) {
                started = true;
                // stop quits the handler thread and clears mMainHandler and mTimeOutHandler. The
                // thread and main handler are built again here, but the resetTime call below does
                // nothing. started stays false until the driver reports a status again.
                stop();
                handlerThread = new HandlerThread("SmartDataSourceHandlerThread");
                handlerThread.start();
                mEventHandler = new EventHandler(this, handlerThread.getLooper());
                Looper mainLooper = Looper.getMainLooper();
                if (mainLooper != null) {
                    mMainHandler = new WebrtcHandler(mainLooper);
                }
                resetCounters();
                mReconnectCount = 0;
                resetTime(true);
                isErrCodeReport = false;
                result = socketApi.reconnect();
            }
            return result;
        }
    }

    /**
     * Runs the superclass release first, then clears the shared StatsSession for all instances and
     * closes the driver under the lock.
     */
    @Override
    public void release() {
        super.release();
        SWLog.info(TAG, "id:" + sourceId + ", sDataSource release");
        if (null != sessionInfo) {
            sessionInfo.release();
            sessionInfo = null;
        }
        synchronized (mDataLock) {
            socketApi.close();
        }
    }

    @Override
    public int requestBack() {
        // Sends the key with action 1 and then action 2. sendKeyEvent treats action 1 as a press
        // and anything else as a release, and the second call's result is returned.
        sendKeyEvent(1, SWDataSource.KEY_BACK);
        return sendKeyEvent(2, SWDataSource.KEY_BACK);
    }

    @Override
    public int requestHome() {
        sendKeyEvent(1, SWDataSource.KEY_HOME);
        return sendKeyEvent(2, SWDataSource.KEY_HOME);
    }

    @Override
    public int requestMenu() {
        sendKeyEvent(1, SWDataSource.KEY_MENU);
        return sendKeyEvent(2, SWDataSource.KEY_MENU);
    }

    /**
     * Refuses with -1 while the driver is connecting or while reconnectable is true. Event 26
     * clears reconnectable before calling this, so its retry reaches the driver.
     */
    @Override
    public int requestReconnect() {
        SWLog.info(TAG, "sds requestReconnect!connection=" + connecting + " reconnectAble=" + reconnectable);
        if (connecting) {
            SWLog.info(TAG, "sds websocket is connecting! Abandon the connection!");
            return -1;
        }
        return reconnectable ? -1 : socketApi.reconnect();
    }

    /**
     * isResume true restarts the foreground timer and cancels the background one, and false does
     * the opposite. It works only after setNoOpsTimeOut has made mTimeOutHandler, and the switch
     * happens on the event thread.
     */
    @Override
    public void resetTime(boolean isResume) {
        SWLog.debug(14, "resetTime isResume: " + isResume
                + ", mTimeOutHandler: " + mTimeOutHandler);
        if (mTimeOutHandler != null) {
            Message msg = mTimeOutHandler.obtainMessage();
            msg.what = 1;
            msg.obj = isResume;
            mTimeOutHandler.sendMessage(msg);
        }
    }

    @Override
    public int screenSharing(int key) {
        synchronized (mDataLock) {
            return -1;
        }
    }

    /**
     * avType 2 is PCM that goes through encodeAudioChunks. Type 3 and every other type go to the
     * driver unchanged.
     */
    @Override
    public int sendAudio(int avType, byte[] data) throws OpusException {
        synchronized (mDataLock) {
            switch (avType) {
                case 3:
                    return socketApi.sendAudio(data);
                case 2:
                    return encodeAudioChunks(data);
                default:
                    return socketApi.sendAudio(data);
            }
        }
    }

    @Override
    public int sendAudioHead(int type, int streamType, int audioPchType) {
        synchronized (mDataLock) {
            return socketApi.sendAudioHead(type, streamType, audioPchType);
        }
    }

    @Override
    public int sendCopy(String text) {
        synchronized (mDataLock) {
            return socketApi.sendCopy(text);
        }
    }

    /**
     * timestamp is only logged. The driver receives the other eight values.
     */
    @Override
    public int sendInputLocation(float longitude, float latitude, float altitude, float floor,
                                 float uncertainty, float verticalUncertainty, float speed,
                                 float bearing, String timestamp) {
        synchronized (mDataLock) {
            SWLog.info(TAG, String.format("input location:longitude:%s,latitude" +
                            ":%s,altitude:%s,floor:%s,horizontalaccuracy:%s," +
                            "verticalaccuracy:%s,speed:%s," +
                            "direction:%s,timestamp:%s",
                    longitude, latitude, altitude, floor, uncertainty, verticalUncertainty, speed,
                    bearing, timestamp
            ));
            return socketApi.sendLocation(longitude, latitude, altitude, floor, uncertainty,
                    verticalUncertainty, speed, bearing);
        }
    }

    /**
     * Returns -5 without sending when control is not allowed. Otherwise it restarts the foreground
     * timer and sends the key code as a string, with press true only for action 1.
     */
    @Override
    public int sendKeyEvent(int keyAction, int keyCode) {
        if (null != commonStates && !commonStates.isControllable()) {
            return -5;
        }
        synchronized (mDataLock) {
            SWLog.info(TAG, "action : " + keyAction + ", scanCode : " + keyCode);
            resetTime(true);
            return socketApi.sendKey(String.valueOf(keyCode), keyAction == 1);
        }
    }

    @Override
    public int sendString(String text) {
        synchronized (mDataLock) {
            return socketApi.sendString(text);
        }
    }

    /**
     * Sends requirement as the key and params as the body.
     */
    @Override
    public int sendTransparentMsgReq(int state, String requirement, String params) {
        synchronized (mDataLock) {
            return socketApi.sendTransparentMsg(requirement, params);
        }
    }

    /**
     * Binary payloads go out as Base64 text in DEFAULT mode, which inserts line breaks, under the
     * given key.
     */
    @Override
    public int sendTransparentMsgReq(int type, byte[] data, String key) {
        synchronized (mDataLock) {
            String newString = Base64.encodeToString(data, Base64.DEFAULT);
            return socketApi.sendTransparentMsg(key, newString);
        }
    }

    /**
     * Responses are sent with an empty key.
     */
    @Override
    public int sendTransparentMsgRes(int state, int requirement, String params) {
        synchronized (mDataLock) {
            return socketApi.sendTransparentMsg("", params);
        }
    }

    @Override
    public int sendVideo(int frameType, byte[] data) {
        synchronized (mDataLock) {
            return socketApi.sendVideo(data);
        }
    }

    /**
     * Joins SPS and then PPS into one array. For example, 12 and 4 bytes give 16, with PPS
     * starting at offset 12. Both arrays must be non-null.
     */
    @Override
    public int sendVideoHead(int type, int state, int key, byte[] sps, byte[] pps) {
        synchronized (mDataLock) {
            byte[] avType = new byte[sps.length + pps.length];
            System.arraycopy(sps, 0, avType, 0, sps.length);
            System.arraycopy(pps, 0, avType, sps.length, pps.length);
            return socketApi.sendVideoHead(type, state, key, avType);
        }
    }

    /**
     * The driver takes the candidate first, then the mid and line index, and a trailing 1.
     */
    @Override
    public void sendWebrtcCandidate(String sdpMid, int sdpMLineIndex, String candidate) {
        synchronized (mDataLock) {
            socketApi.sendCandidate(candidate, sdpMid, sdpMLineIndex, 1);
        }
    }

    @Override
    public void sendWebrtcSdp(String sdp) {
        synchronized (mDataLock) {
            socketApi.sendSdp(sdp);
        }
    }

    /**
     * Updates the superclass id as well as the local sourceId that getId and the logs use.
     */
    @Override
    public void setId(int id) {
        super.setId(id);
        synchronized (mDataLock) {
            this.sourceId = id;
        }
    }

    @Override
    public void setInputChange(int status) {
        synchronized (mDataLock) {
            socketApi.setInputChange(status);
        }
    }

    /**
     * Converts seconds to milliseconds. If either value is positive, it installs a handler on the
     * event thread that first builds the timers (message 0) and then switches them on each
     * resetTime (message 1). Example: (300, 0) builds only a foreground timer of 300000 ms with a
     * one-second tick. handlerThread must exist, so this fails between stop and reStart.
     */
    @Override
    public void setNoOpsTimeOut(long foreground, long background) {
        mForeGroundTimeOut = foreground * 1000L;
        mBackgroundTimeOut = background * 1000L;
        SWLog.debug(14, "setNoOpsTimeOut mForeGroundTimeOut: " + mForeGroundTimeOut
                + ", mBackgroundTimeOut: mBackgroundTimeOut" + mBackgroundTimeOut);
        if (mForeGroundTimeOut > 0L || mBackgroundTimeOut > 0L) {
            mTimeOutHandler = new Handler(handlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    SWLog.debug(14, "msg.what: " + msg.what + ", msg.obj： " + msg.obj +
                            ", mForeGroundCountDownTimer: " + mForeGroundCountDownTimer +
                            ", mBackgroundCountDownTimer: " + mBackgroundCountDownTimer);
                    switch (msg.what) {
                        // Timers are built here but not started, and the first message 1 starts
                        // one of them. Type 2 is the foreground timer and type 1 the background
                        // timer.
                        case 0:
                            if (mForeGroundTimeOut > 0L) {
                                mForeGroundCountDownTimer = new TimeoutTimer(2, mForeGroundTimeOut, 1000L);
                            }
                            if (mBackgroundTimeOut > 0L) {
                                mBackgroundCountDownTimer = new TimeoutTimer(1, mBackgroundTimeOut, 1000L);
                            }
                            break;
                        case 1:
                            // Calling cancel and then start restarts the countdown from its full
                            // length.
                            boolean isForeGround = (Boolean) msg.obj;
                            if (isForeGround) {
                                if (mForeGroundCountDownTimer != null) { // 重置前台定时器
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
                            break;
                    }
                }
            };
            // Queues message 0 on the same looper, ahead of any later resetTime messages.
            HandlerUtil.sendEmptyMessage(mTimeOutHandler, 0);
        }
    }

    /**
     * Stores the flag outside the lock. The lock is held only to log when reconnect is turned off.
     */
    @Override
    public void setReconnectable(boolean reconnectable) {
        Log.e(TAG, "setReconnectable: " + reconnectable);
        this.reconnectable = reconnectable;
        synchronized (mDataLock) {
            if (null == socketApi || !reconnectable) {
                Log.e(TAG, "writeApi is null, Reconnect set error");
            }
        }
    }

    @Override
    public void setRotation(int index, int prop) {
        synchronized (mDataLock) {
            socketApi.setRotation(index, prop);
        }
    }

    @Override
    @Deprecated
    public int setSessionId(String sessionId) {
        synchronized (mDataLock) {
            if (socketApi == null) {
                Log.e(TAG, "writeApi is null, setSessionId error: ");
                return -1;
            }
            return socketApi.setSessionId(sessionId);
        }
    }

    /**
     * Clears the shared counters and the error-report flag and restarts the foreground timer, then
     * starts the driver and returns its result.
     */
    @Override
    public int start() {
        synchronized (mDataLock) {
            resetCounters();
            mReconnectCount = 0;
            resetTime(true);
            isErrCodeReport = false;
            return socketApi.start();
        }
    }

    /**
     * Marks the source stopped, drops both the main and timeout handlers, closes the driver,
     * cancels the timers and quits the event thread. mEventHandler is kept with its queue cleared,
     * but its looper has quit, so messages sent to it afterwards are not handled until reStart
     * builds a new one.
     */
    @Override
    public void stop() {
        synchronized (mDataLock) {
            started = false;
            // Logs the call stack of every stop for tracing.
            SWLog.logException("hard decode stop stack: ", new Exception("sds stop track"));
            if (mMainHandler != null) {
                mMainHandler.removeMessages(10001);
                mMainHandler = null;
            }
            if (mTimeOutHandler != null) {
                mTimeOutHandler.removeCallbacksAndMessages(null);
                mTimeOutHandler = null;
            }
            socketApi.close();
            if (mBackgroundCountDownTimer != null) {
                mBackgroundCountDownTimer.cancel();
                mBackgroundCountDownTimer = null;
            }
            if (mForeGroundCountDownTimer != null) {
                mForeGroundCountDownTimer.cancel();
                mForeGroundCountDownTimer = null;
            }
            if (handlerThread != null) {
                handlerThread.quit();
                handlerThread = null;
            }

            if (mEventHandler != null) {
                mEventHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    @Override
    public int writeSensor(int sensorType, float x, float y, float z) {
        synchronized (mDataLock) {
            if (socketApi != null) {
                return socketApi.writeSensor(sensorType, x, y, z);
            }
            return -1;
        }
    }

    /**
     * 无操作超时计时器，类型1为后台，类型2为前台
     */
    public final class TimeoutTimer extends CountDownTimer {
        /**
         * 1 is background and 2 is foreground, as setNoOpsTimeOut builds them. The type picks
         * which timeout onFinish reports.
         */
        public int mType = -1;

        public TimeoutTimer(int type, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            mType = type;
        }

        /**
         * Does nothing without a callback. Otherwise it stops the whole source first. Then, unless
         * the session is finished, it records the timer type as the error code and reports which
         * timeout ran out, in milliseconds.
         */
        @Override
        public void onFinish() {
            if (callback != null) {
                long timeout = mForeGroundTimeOut;
                if (mType == 1) {
                    timeout = mBackgroundTimeOut;
                }
                SWLog.debug(14, "MyCountDownTimer onFinish mType: " + mType
                        + ", milliSecond: " + timeout);
                stop();
                if (commonStates != null && !commonStates.isFinished()) {
                    commonStates.setErrorCode(mType);
                    callback.onNoOpsTimeout(mType, timeout);
                }
            }
        }

        @Override
        public void onTick(long l) {
            SWLog.debug(14, "MyCountDownTimer onTick mType: " + mType + ", millisUntilFinished: "
                    + l);
        }
    }

    /**
     * Runs on the source's HandlerThread and dispatches by Message.what, reaching the source
     * through owner. errorCount belongs to each handler, so the new handler built by reStart
     * reports the first capture error again.
     */
    public static class EventHandler extends Handler {
        /**
         * 错误消息数目，错误消息上报后就不再上报
         */
        public int errorCount = 0;
        public SmartDataSource owner;

        public EventHandler(SmartDataSource owner, Looper looper) {
            super(looper);
            this.owner = owner;
            this.errorCount = 0;
        }

        @Override
        public void handleMessage(Message msg) {
            Log.e(TAG, "EventHandler handleMessage: " + msg.what + ";msg.obj" + msg.obj);
            Bundle bundle = msg.getData();
            switch (msg.what) {
                // Reconnect notice: the status becomes 1, arg1 1 stamps the reconnect time, and
                // onReconnect passes arg2 on as the reconnect number.
                case 1:
                    if (owner != null && null != owner.commonStates && owner.commonStates.getStatus() !=
                            null) {
                        owner.commonStates.getStatus().setState(1);
                    }
                    if (msg.arg1 == 1) {
                        if (owner != null && null != owner.commonStates) {
                            owner.commonStates.setReconnectTime(System.currentTimeMillis());
                        }
                    }
                    if (owner != null && owner.callback != null) {
                        DelayConfig.setReconnected(true);
                        owner.onReconnect(msg.arg1, msg.arg2);
                    }
                    break;
                case 2: {
                    // The reconnect state is read before the reconnect time is cleared. The status
                    // becomes 2 only if it is not 1, so after event 1 from onStatus it stays 1.
                    int state = owner != null && owner.commonStates != null &&
                            owner.commonStates.getStatus() != null ?
                            owner.commonStates.getStatus().getReconnectState() : 0;
                    SWLog.info(TAG, "handleMessage, DS_EVENT_ON_CONNECTED!!" + state);

                    if (null != owner && null != owner.commonStates) {
                        owner.commonStates.setReconnectTime(-1L);
                    }

                    // A nonzero SdkState reconnect number records how long the reconnect took
                    // since its start time.
                    if (null != owner && SdkState.getReconnectNum() > 0) {
                        SWDataSourceTrackingData.recordReconnect(owner.sdkTrackingData, SdkState.getReconnectNum(),
                                System.currentTimeMillis() - SdkState.getReconnectStartTime());
                    }
                    int pause = owner != null && owner.commonStates != null &&
                            owner.commonStates.getStatus() != null ?
                            owner.commonStates.getStatus().getState() : 0;
                    if (pause != 1) {
                        if (owner != null && null != owner.commonStates && owner.commonStates.getStatus() !=
                                null) {
                            owner.commonStates.getStatus().setState(2);
                        }
                    }
                    if (owner != null) {
                        PlayerCallback playerCallback = owner.callback;
                        if (playerCallback != null) {
                            playerCallback.onConnectSuccess();
                        }
                    }
                    // Only after a reconnect is the WebRTC client rebuilt and the signal link
                    // recorded as connected with result 0.
                    if (state != 0) {
                        if (owner != null) {
                            owner.onReCreateWebrtcClient();
                        }

                        if (owner != null && owner.baseInfo != null) {
                            SWLog.info(TAG, "PLAY_ONWSSHAKE_SUCCESSED state: 0, reconnectNum: 1");
                            owner.baseInfo.setSignalLinkConnectResult(0);
                            if (msg.arg1 == 0) {
                                owner.baseInfo.setSignalConnectTime(System.currentTimeMillis() -
                                        owner.baseInfo.getStartPlayTime());
                            }
                        }
                    }
                    // Resets the shared counters and the reconnect count, so the next run of
                    // 60510007 errors starts counting from zero.
                    SmartDataSource.resetCounters();
                    if (owner != null) {
                        SmartDataSource.mReconnectCount = 0;
                    }
                    break;
                }
                case 3:
                    // Fatal error. It is ignored when the session is finished, when the status is
                    // 1 or when an error was already reported. Code 60520008, when
                    // Util.isSdkHandleNotSupportVideo() is true, asks internalListener to
                    // reconnect with "requestH264" instead of closing.
                    if (owner.callback != null && owner.commonStates != null && !owner.commonStates.isFinished()) {
                        if (owner.isChangeVideoDecodeType) {
                            SWDataSourceTrackingData.notifyDecodeType(owner.baseInfo, false);
                            owner.isChangeVideoDecodeType = false;
                        }
                        owner.commonStates.setErrorCode(msg.arg1);
                        int pauseState = owner.commonStates.getStatus() != null
                                ? owner.commonStates.getStatus().getState() : 0;
                        if (pauseState != 1 && !owner.isErrCodeReport) {
                            LogHelper.reportErrorCode(msg.arg1);
                            if (60520008 == msg.arg1 && Util.isSdkHandleNotSupportVideo()) {
                                if (owner.internalListener != null) {
                                    owner.internalListener.onNeedReconnect("requestH264");
                                }
                                break;
                            }

                            String errMsg = msg.obj != null ? (String) msg.obj : null;
                            owner.handleDisconnect(msg.arg1, errMsg);
                        }
                    }
                    break;
                case 4:
                    SWLog.debug(TAG, "DS_EVENT_ON_PLAY_RES msg=" + msg.obj);
                    // Any non-TCP protocol asks the driver for a WebRTC offer, and the reply comes
                    // back as code 1005.
                    if (!TCP_PROTOCOL_TYPE.equals(msg.obj)) {
                        owner.socketApi.requestOffer("");
                    }
                    break;
                case 5:
                    owner.onWebrtcSdp((String) msg.obj);
                    break;
                case 6:
                    SWLog.debug(TAG, "ANSWER_R");
                    owner.mediaConfig.setAnswer(msg.arg1);
                    break;
                case 7:
                    owner.onWebrtcCandidate((String) msg.obj);
                    break;
                case 11:
                    Log.e(TAG, "handleMessage: type:" + msg.arg1 + "state:" + msg.arg2);
                    if (owner.callback != null) {
                        owner.callback.onSessionState(msg.arg1, msg.arg2);
                    }
                    break;
                case 12:
                    sendClientMsg(owner, msg);
                    break;
                case 13:
                    setVideoInfo(msg.arg1, owner, msg.obj);
                    break;
                case 14:
                    setRotaionInfo(owner, msg);
                    break;
                case 15: {
                    String signalData = msg.obj instanceof String ? (String) msg.obj : null;
                    String srcMsg = bundle.getString("msg", null);
                    if (owner.callback != null) {
                        owner.callback.onSignalingMessage(msg.arg1, srcMsg, signalData);
                    }
                    break;
                }
                case 16: {
                    // When obj is a String, it also replaces the Bundle text, so errMsg and
                    // errData are then the same string. The Bundle text is used only when obj is
                    // not a String.
                    String errData = msg.obj instanceof String ? (String) msg.obj : null;
                    String errMsg = bundle.getString("msg", null);
                    if (msg.obj instanceof String) {
                        errMsg = (String) msg.obj;
                    }
                    if (owner.callback != null) {
                        owner.callback.onErrorMessage(msg.arg1, errMsg, errData);
                    }
                    break;
                }
                case 18:
                    if (owner.callback != null) {
                        String overlayType = null;
                        if (msg.obj != null && msg.obj instanceof String) {
                            overlayType = (String) msg.obj;
                        }
                        owner.callback.onStreamStart(overlayType);
                    }
                    break;
                case 19:
                    if (owner.callback != null) {
                        owner.callback.onCollectResult(msg.arg1, msg.arg2);
                    }
                    break;
                case 20:
                    if (owner.callback != null) {
                        owner.callback.onAudioData(msg.arg1, (String) msg.obj);
                    }
                    break;
                case 22:
                    if (owner.callback != null) {
                        owner.callback.onDelayTime(msg.arg2);
                    }
                    // Example: with 28 frames counted and 1.2 s since the last reset, frameRate
                    // becomes 28. A delay that arrives 0.5 s later leaves the counters alone.
                    if (TCP_PROTOCOL_TYPE.equals(DataSource.mProtocolType) &&
                            (System.currentTimeMillis() - SmartDataSource.lastResetTime) >= 1000L) {
                        // 每秒把解码帧数作为帧率并清零
                        synchronized (SmartDataSource.class) {
                            SmartDataSource.frameRate = SmartDataSource.decodeCount;
                            SmartDataSource.decodeCount = Integer.valueOf(0);
                            SmartDataSource.lastResetTime = Long.valueOf(System.currentTimeMillis());
                        }
                    }
                    break;
                case 24:
                    if (owner.callback != null) {
                        // APPLY_CTRL goes to onApplyCtrl, and APPLY_CTRL_ANSWER goes to
                        // onApplyCtrlAnswer with its accept flag. Other types and bad JSON are
                        // only logged.
                        String msgStr = (String) msg.obj;
                        try {
                            JSONObject jsonObject = new JSONObject(msgStr);
                            String messageType = jsonObject.getString("messageType");
                            if ("APPLY_CTRL".equals(messageType)) {
                                owner.callback.onApplyCtrl(msgStr);
                            } else if ("APPLY_CTRL_ANSWER".equals(messageType)) {
                                try {
                                    owner.callback.onApplyCtrlAnswer(msgStr, jsonObject.getBoolean("accept"));
                                } catch (Exception e) {
                                    Log.e(TAG, "paas msg convert err");
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "paas msg convert err");
                            e.printStackTrace();
                        }
                    }
                    break;
                case 25: {
                    int ppp = msg.obj == null ? -1 : ((Integer) msg.obj).intValue();
                    owner.callback.onServicesState(ppp);
                    break;
                }
                case 26:
                    SWLog.debug(TAG, "DS_WEBSOCKET_DISCONNECTED msg=" + msg.arg2 +
                            ",pauseState:" + (owner != null ?
                            (Object) Integer.valueOf(owner.commonStates.getStatus().getState()) : "null"));
                    // Disconnect retry. Unless the status is 1, reconnectable is cleared so that
                    // requestReconnect actually calls the driver, and the start time is recorded.
                    // With status 1, the error code and a disconnected flag are stored instead.
                    if (owner != null &&
                            owner.commonStates.getStatus().getState() != 1) {
                        owner.setReconnectable(false);
                        owner.requestReconnect();
                        //收集开始重连时间
                        CollectData.getInstance().setReconnectStartTime(System.currentTimeMillis());
                    } else {
                        owner.commonStates.setErrorCode(msg.arg1);
                        owner.commonStates.setDisconnected(true);
                    }
                    break;
                case 27:
                    Log.e(TAG, "DS_EVENT_ON_INPUT_CURSOR: state:" + msg.arg1);
                    owner.callback.onInputCursor(msg.arg1);
                    break;
                case 204: {
                    // Stats JSON: the delay is parsed into SdkState and recorded for tracking. The
                    // JSON is then routed to the WebRTC hook, or to onInfo for TCP.
                    String pingInfo = (String) msg.obj;
                    SWLog.info(TAG, "tcp status info " + pingInfo);
                    SdkState.setNetDelay(DelayConfig.parseDelay(pingInfo));
                    if (owner != null) {
                        SWDataSourceTrackingData.record(owner.sdkTrackingData, pingInfo);
                        if (!TCP_PROTOCOL_TYPE.equals(DataSource.mProtocolType)) {
                            owner.onGetWebrtcPlayInfo(pingInfo);
                        } else if (owner.callback != null) {
                            owner.callback.onInfo(pingInfo);
                        }
                    }
                    break;
                }
                case 250:
                    // Signal handshake result: state 0 with reconnect number 1 rebuilds the WebRTC
                    // client. Result 0 also stores the time since play started.
                    if (msg.arg1 == 0 && msg.arg2 == 1) {
                        if (owner != null) {
                            owner.onReCreateWebrtcClient();
                        }
                    }
                    if (owner != null && owner.baseInfo != null) {
                        SWLog.info(TAG, "PLAY_ONWSSHAKE_SUCCESSED state: " + msg.arg1
                                + ", reconnectNum: " + msg.arg2);
                        owner.baseInfo.setSignalLinkConnectResult(msg.arg1);
                        if (msg.arg1 == 0) {
                            owner.baseInfo.setSignalConnectTime(System.currentTimeMillis() - owner.baseInfo.getStartPlayTime());
                        }
                    }
                    break;
                case 253:
                    // TCP link result. Result 0 stores the connect time measured from the start of
                    // play.
                    if (owner != null && owner.baseInfo != null) {
                        SWLog.info(TAG, "PLAY_TCP_CONNECTED state: " + msg.arg1
                                + ", reconnectNum: " + msg.arg2);
                        owner.baseInfo.setTcpLinkConnectResult(msg.arg1);
                        if (msg.arg1 == 0) {
                            owner.baseInfo.setTcpConnectTime(System.currentTimeMillis() - owner.baseInfo.getStartPlayTime());
                        }
                    }
                    break;
                case 999:
                    if (owner.callback != null) {
                        owner.callback.onChangeResolution(msg.arg1, msg.arg2);
                    }
                    break;
                case 10002:
                    if (null != owner) {
                        owner.onGetWebrtcState();
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Parses the event-14 JSON. Parsing stops at the first missing or bad key, leaving that
         * value and all later ones at 0. The rotation then goes to Util, which
         * notifyVideoStreamChanged reads back for portrait sizes, and then to the stream listener,
         * the callback and mediaConfig.
         */
        private void setRotaionInfo(SmartDataSource owner, Message msg) {
            int rotation = 0;
            int frameRate = 0;
            int videoBitrate = 0;
            int width = 0;
            int height = 0;
            try {
                JSONObject jsonObject = new JSONObject((String) msg.obj);
                rotation = jsonObject.getInt("rotation");
                frameRate = jsonObject.getInt("fps");
                videoBitrate = jsonObject.getInt("bitrate");
                width = jsonObject.getInt("width");
                height = jsonObject.getInt("height");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Util.setVideoScreenRotation(rotation);
            if (null != owner.mOnVideoStreamChangedListener) {
                owner.mOnVideoStreamChangedListener.onRotationChanged(owner, rotation);
            }

            if (owner.callback != null) {
                owner.callback.onRotation(rotation);
            }

            owner.mediaConfig.setScreenInfo(rotation, frameRate, videoBitrate, width, height);
        }

        /**
         * 视频输入状态变化
         */
        private void setVideoInfo(int type, SmartDataSource owner, Object msgObj) {
            // Reads the event-13 JSON keys type, state, width and height, in that order, into
            // state, interval, videoBitrate and width. A parse failure leaves the remaining values
            // at 0.
            int state = 0;
            int interval = 0;
            int videoBitrate = 0;
            int width = 0;
            try {
                JSONObject jsonObject = new JSONObject((String) msgObj);
                state = jsonObject.getInt("type");
                interval = jsonObject.getInt("state");
                videoBitrate = jsonObject.getInt("width");
                width = jsonObject.getInt("height");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // mediaConfig gets these values once here, and again below when capture handling
            // returns false.
            owner.mediaConfig.setVideoInfo(212, interval, videoBitrate, width);
            SWLog.debug(12, "PLAY_ONSENSORINPUT_ON type:" + type + " on param:" + msgObj);
            PlayerCallback playerCallback = owner.callback;
            // With a callback, state 1 selects capture type 199 and anything else selects 212.
            // Without a callback, the condition is false and handleOutput is not called.
            if (playerCallback != null
                    ? !CaptureManager.handleOutput(state == 1 ? 199 : 212, interval, (String) msgObj,
                    new PermissionCallback() {
                        @Override
                        public void onAudioHead(int index, int streamType, int paramLen) {
                            if (owner != null) {
                                owner.sendAudioHead(index, streamType, paramLen);
                            }
                        }

                        @Override
                        public void onVideoHead(int type, int state, int key, byte[] sps, byte[] pps) {
                            if (owner != null) {
                                owner.sendVideoHead(type, state, key, sps, pps);
                            }
                        }

                        @Override
                        public void onAvData(int type, int state, byte[] data) throws OpusException {
                            SWLog.debug(12, "sendAVData avType: " + type + ", frameType: " + state + ", len: " + data.length);
                            // Types 199 and 212 go out as video, and 211 goes out as audio with
                            // state as the audio type, where 2 means Opus-encode. Any other type
                            // is dropped.
                            if (type != 199) {
                                if (type == 211) {
                                    if (owner != null) {
                                        owner.sendAudio(state, data);
                                    }
                                    return;
                                }
                                if (type != 212) {
                                    return;
                                }
                            }
                            if (owner != null) {
                                owner.sendVideo(state, data);
                            }
                        }

                        @Override
                        public void onException(Exception error, String name) {
                            SWLog.logException(TAG + " " + name, error);
                        }

                        @Override
                        public void onStateChanged(String message) {
                            if (owner != null && owner.callback != null) {
                                owner.callback.onCaptureMessage(message);
                            }
                        }

                        @Override
                        public void onPcmData(byte[] data) throws OpusException {
                            // PCM from the capture path is sent as type 3, without encoding.
                            owner.sendAudio(3, data);
                        }

                        @Override
                        public void onInfo(String message) {
                            SWLog.info(TAG, message);
                        }

                        @Override
                        public void onError(String errorMessage) {
                            SWLog.info(TAG, "onErr sErrNum: " + errorCount);
                            // errorCount belongs to the EventHandler and is shared with the audio
                            // callback below, so only the first capture error from either one is
                            // reported.
                            if (errorCount == 0) {
                                LogHelper.reportException(60520005, TAG + " " + errorMessage);
                            }
                            errorCount++;
                        }

                        @Override
                        public void requestPermission(String permission) {
                            owner.callback.onPermissionRequest(permission);
                        }
                    })
                    : playerCallback != null && !CaptureManager.handleOutput(type, interval, (String) msgObj, null)) {
                owner.mediaConfig.setVideoInfo(212, interval, videoBitrate, width);
            }
        }

        /**
         * 音频输入状态变化
         */
        private void sendClientMsg(SmartDataSource owner, Message msg) {
            // Audio counterpart of setVideoInfo. It reads type, state and samplerate from the
            // event-12 JSON and hands capture type 211 to CaptureManager. mediaConfig gets the
            // audio info only when handling returns false.
            int type = 0;
            int interval = 0;
            int videoBitrate = 0;
            try {
                JSONObject jsonObject = new JSONObject((String) msg.obj);
                type = jsonObject.getInt("type");
                interval = jsonObject.getInt("state");
                videoBitrate = jsonObject.getInt("samplerate");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            PlayerCallback playerCallback = owner.callback;
            // The callbacks route data exactly as in setVideoInfo. Without a PlayerCallback, the
            // condition is false and nothing is handed to CaptureManager.
            if (playerCallback != null
                    ? !CaptureManager.handleOutput(211, interval, (String) msg.obj, new PermissionCallback() {
                        @Override
                        public void onAudioHead(int index, int streamType, int paramLen) {
                            if (owner != null) {
                                owner.sendAudioHead(index, streamType, paramLen);
                            }
                        }

                        @Override
                        public void onVideoHead(int type, int state, int key, byte[] sps, byte[] pps) {
                            if (owner != null) {
                                owner.sendVideoHead(type, state, key, sps, pps);
                            }
                        }

                        @Override
                        public void onAvData(int type, int state, byte[] data) throws OpusException {
                            SWLog.debug(12, "sendAVData avType: " + type + ", frameType: " + state + ", len: " + data.length);
                            if (type != 199) {
                                if (type == 211) {
                                    if (owner != null) {
                                        owner.sendAudio(state, data);
                                    }
                                    return;
                                }
                                if (type != 212) {
                                    return;
                                }
                            }
                            if (owner != null) {
                                owner.sendVideo(state, data);
                            }
                        }

                        @Override
                        public void onException(Exception error, String name) {
                            SWLog.logException(TAG + " " + name, error);
                        }

                        @Override
                        public void onStateChanged(String message) {
                            if (owner != null && owner.callback != null) {
                                owner.callback.onCaptureMessage(message);
                            }
                        }

                        @Override
                        public void onPcmData(byte[] data) throws OpusException {
                            owner.sendAudio(3, data);
                        }

                        @Override
                        public void onInfo(String message) {
                            SWLog.info(TAG, message);
                        }

                        @Override
                        public void onError(String errorMessage) {
                            SWLog.info(TAG, "onErr sErrNum: " + errorCount);
                            if (errorCount == 0) {
                                LogHelper.reportException(60520005, TAG + " " + errorMessage);
                            }
                            errorCount++;
                        }

                        @Override
                        public void requestPermission(String permission) {
                            owner.callback.onPermissionRequest(permission);
                        }
                    })
                    : playerCallback != null && !CaptureManager.handleOutput(211, 0, (String) msg.obj, null)) {
                owner.mediaConfig.setAudioInfo(type, interval, videoBitrate);
            }
        }
    }

    /**
     * Runs on the main looper. Only what 10001 does anything: it creates the WebRTC client with
     * arg1. stop removes pending 10001 messages before dropping this handler.
     */
    public class WebrtcHandler extends Handler {

        public WebrtcHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10001) {
                onCreateWebrtcClient(msg.arg1);
            }
        }
    }
}
