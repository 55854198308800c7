/*
 * Runs a binary WebSocket session with a remote stream service: connect stores the session details
 * and opens a WSClient, onOpen sends an auth frame, and a successful auth reply (type 1001) sets
 * authorized and starts two helper threads. One thread sends a timestamp each second; the other
 * reports an error when no type 2009 reply has come for over 5 s. Incoming frames are split into
 * type, length and value, parsed by type and passed to the DriverListener, while failure replies
 * and unknown types close the socket. Most writes encode through ProtocolEncoder and send under
 * the shared lock. startPlay waits for authorized before sending play, and reconnect repeats this
 * on a new client unless stop has set stopped.
 */
package com.smart.socket.client;

import android.util.Log;

import com.baidu.armvm.log.SWLog;
import com.smart.socket.WSClient;
import com.smart.socket.driver.BaseDriver;
import com.smart.socket.driver.ProtocolEncoder;
import com.smart.socket.error.ErrorCode;
import com.smart.socket.error.ProtocolException;
import com.smart.socket.model.AudioDataInfo;
import com.smart.socket.model.AudioStateInfo;
import com.smart.socket.model.ApplyCtrlMessage;
import com.smart.socket.model.AuthResponse;
import com.smart.socket.model.CandidateMessage;
import com.smart.socket.model.ChannelAck;
import com.smart.socket.model.ControlMessage;
import com.smart.socket.model.ControlResultMessage;
import com.smart.socket.model.CursorState;
import com.smart.socket.model.DelayMessage;
import com.smart.socket.model.ErrorMessage;
import com.smart.socket.model.InputAck;
import com.smart.socket.model.OutputScreen;
import com.smart.socket.model.PlayResponse;
import com.smart.socket.model.ReplyMessage;
import com.smart.socket.model.ServiceConfig;
import com.smart.socket.model.SessionInfo;
import com.smart.socket.model.SignalMessage;
import com.smart.socket.model.StreamInfo;
import com.smart.socket.model.StreamStart;
import com.smart.socket.model.StreamStop;
import com.smart.socket.model.TouchEvent;

import core.net.message.SocketMessage;

import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;

/**
 * Serves as the callback of its own WSClient, so socket callbacks, caller writes and the two
 * helper threads all touch the same fields.
 */
public class SocketDriver extends BaseDriver implements WSClient.WSClientCallback {
    public WSClient wsClient;
    public ProtocolEncoder protocol;
    public DriverListener listener;
    public URI uri;
    public Thread delayThread;
    public Thread timeoutThread;
    public String token;
    public String sessionId;
    public String deviceName;
    public String deviceType;
    public int videoWidth;
    public int videoHeight;
    public String url;
    /**
     * Reset to 0 by connect and incremented in each onOpen, so the first open reports 1 through
     * onStatus and each later open one more.
     */
    public int reconnectCount = 0;
    /**
     * Set in onOpen and cleared in onClose and stop; sendAuth sends nothing while it is false.
     */
    public volatile boolean connected = false;
    /**
     * Pauses DelaySender without ending it: onClose clears it, and onOpen and a successful auth
     * set it again.
     */
    public volatile boolean running = true;
    /**
     * Ends both helper loops once true; set by stop, cleared by connect, onOpen and
     * setStreamParams, and reconnect does nothing while it holds.
     */
    public volatile boolean stopped = false;
    /**
     * Used only as a monitor. Most writes, plus stop, startPlay and reconnect, synchronize on it so
     * frames are sent one at a time.
     */
    public final byte[] lock = new byte[0];
    /**
     * Time of the last type 2009 reply or successful auth reply; TimeoutWatcher reports an error
     * once it is more than 5 s old.
     */
    public long lastDelayTime = System.currentTimeMillis();
    public boolean inputEnabled = true; //输入指令是否开启
    /**
     * Set only by a successful auth reply and cleared by a failed one, by stop and by reconnect;
     * startPlay waits on it.
     */
    public volatile boolean authorized = false;
    public int videoFps;
    /**
     * Time of the last move touch actually sent, used to drop moves that come within 20 ms of it.
     */
    public long lastTouchTime = 0;

    /**
     * Bit masks tested against playType in writeAvPlay: playType 3 asks for both, 2 for video
     * only, 1 for audio only, 0 for neither.
     */
    public int audioFlag = 1;
    public int videoFlag = 2;
    /**
     * Stored by setStreamParams and read by writePlay; they stay 0 until it is called.
     */
    public int streamWidth;
    public int streamHeight;
    public int streamQuality;
    public int streamBitrate;
    public int streamFps;
    /**
     * Starts empty rather than null; setStreamParams may store null, which writePlay turns back
     * into an empty string.
     */
    public String iceServer = "";

    /**
     * Only stores the encoder; setListener is expected before connect, since connect and most of
     * handleMessage call the listener without a null check.
     */
    public SocketDriver(ProtocolEncoder encoder) {
        this.protocol = encoder;
    }

    /**
     * Called from onOpen and uses the session, token, device fields and videoFps stored by
     * connect. The frame is encoded even when connected is false, and then dropped unsent.
     */
    private void sendAuth() {
        byte[] authBytes = protocol.encodeAuth(sessionId, token, deviceName,
                videoWidth, videoHeight, deviceType, videoFps);
        if (!connected) return;

        SWLog.debug("JLangDriver", "websocket request content- auth(), sessionId=" + sessionId);
        wsClient.Send(authBytes);
    }

    /**
     * Text frames are only logged; messages are handled only in onBytes.
     */
    @Override
    public void onMessage(String message) {
        SWLog.debug("JLangDriver", "service response message=" + message);
    }

    /**
     * Sends the given time with the session id under the lock; handleMessage computes the delay
     * from the time carried back in a type 2009 reply.
     */
    public void sendDelay(long time) {
        synchronized (this.lock) {
            Log.d("JLangDriver", "write delay,time=" + time + ",sessionId=" + this.sessionId);
            byte[] data = this.protocol.encodeDelay(time, this.sessionId);
            this.wsClient.Send(data);
            return;
        }
    }

    /**
     * Runs on delayThread, created by a successful auth and kept across reconnects while it is
     * alive. Each pass sleeps about 1 s and sends the time; while running is false it loops
     * without sleeping or sending, and it ends once stopped is true.
     */
    public class DelaySender implements Runnable {
        @Override
        public void run() {
            Log.d("JLangDriver", "Start sending delay commands");
            while (!SocketDriver.this.stopped) {
                if (SocketDriver.this.running) {
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    long now = System.currentTimeMillis();
                    sendDelay(now);
                }
            }
            Log.d("JLangDriver", "Stop sending delay commands");
        }
    }

    /**
     * Runs on timeoutThread and checks about once a second, so silence is reported 5 to roughly 6
     * s after the last reply: with lastDelayTime at 0 ms, the check near 6000 ms sees 6000 > 5000,
     * reports, and resets the window.
     */
    public class TimeoutWatcher implements Runnable {
        @Override
        public void run() {
            // Does not look at running, so it keeps checking while the socket is closed, until
            // stop sets stopped.
            while (!SocketDriver.this.stopped) {
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // 超过5秒未收到延迟回复则上报超时
                if (System.currentTimeMillis() - lastDelayTime > 5000L) {
                    SocketDriver.this.listener.onError(60510007);
                    // Resetting here spaces repeated reports at least 5 s apart instead of one
                    // each second while replies stay missing.
                    lastDelayTime = System.currentTimeMillis();
                }
            }
        }
    }

    /**
     * Reads one frame per buffer: a 4-byte type and 4-byte length in the buffer's byte order, then
     * exactly length value bytes; bytes after them are ignored. For example type 2009 with length
     * 12 and 12 or more bytes remaining copies 12 bytes and dispatches them. Fewer than 8 bytes
     * makes getInt throw BufferUnderflowException.
     */
    @Override
    public void onBytes(ByteBuffer byteBuffer) {
        int type = byteBuffer.getInt();
        int length = byteBuffer.getInt();

        // 校验数据有效性（防止越界读取）
        if (length < 0 || byteBuffer.remaining() < length) {
            throw new IllegalArgumentException("TLV data is corrupted: not enough bytes for value.");
        }

        // 读取VALUE（根据长度动态分配内存）
        byte[] value = new byte[length];
        // Copying out lets each parser work on its own buffer starting at position 0, independent
        // of the socket buffer.
        byteBuffer.get(value);
        handleMessage(type, value);
    }

    /**
     * Dispatches by frame type in three ways: a few cases set msg and break to the shared
     * onMessage call at the end, most forward and return themselves, and failure codes or unknown
     * types report an error and close the socket.
     */
    private void handleMessage(int type, byte[] bytes) {
        Log.i("MsgReceiver", String.format("service convert message type-[%s], size=%d", type, bytes.length));
        SocketMessage msg = null;
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        switch (type) {
            // 鉴权回复
            case 1001: {
                AuthResponse authResponse = AuthResponse.parse(buffer);
                Log.i("JLangDriver", "authR code=" + authResponse.getCode());
                if (authResponse.getCode() == 0) {
                    authorized = true;
                    // The new connection's 5 s window starts now, not at the last reply of the old one.
                    lastDelayTime = System.currentTimeMillis();
                    if (this.listener != null && !this.stopped) {
                        // onStatus is skipped once stopped is true, but the threads below are
                        // still started.
                        this.listener.onStatus(this.reconnectCount);
                    }
                    running = true;
                    // Each helper thread is recreated only if it has ended, so after stop and a
                    // new connect both start again, while threads still alive are kept rather than
                    // doubled.
                    if (this.delayThread == null || !this.delayThread.isAlive()) {
                        this.delayThread = new Thread(new DelaySender());
                        this.delayThread.start();
                    }
                    if (this.timeoutThread == null || !this.timeoutThread.isAlive()) {
                        this.timeoutThread = new Thread(new TimeoutWatcher());
                        this.timeoutThread.start();
                    }
                    return;
                }
                // Leaving authorized false keeps startPlay waiting until its 15 s limit.
                authorized = false;
                this.listener.onError(ErrorCode.PROTOCOL_AUTH_ERR.getCode());
                wsClient.Close();
                return;
            }
            case 1003: {
                PlayResponse sr = PlayResponse.parse(buffer);
                // A nonzero code is reported as PROTOCOL_PLAY_ERR and closes the socket; code 0
                // falls through to the shared onMessage call with type 1003.
                if (0 == sr.getCode()) {
                    msg = sr;
                } else {
                    this.listener.onError(ErrorCode.PROTOCOL_PLAY_ERR.getCode());
                    wsClient.Close();
                    return;
                }
                break;
            }
            case 1099: {
                ReplyMessage replyMessage = ReplyMessage.parse(buffer);
                // The reply text reaches the listener through onText, not onMessage.
                this.listener.onText(1099, replyMessage.getMessage());
                return;
            }
            // 1005 and 2001 both parse as ChannelAck and reach the listener under their own type
            // number; 2003 and 2011 likewise share ApplyCtrlMessage.
            case 1005: {
                msg = ChannelAck.parse(buffer);
                break;
            }
            case 2001: {
                msg = ChannelAck.parse(buffer);
                break;
            }
            case 2003: {
                msg = ApplyCtrlMessage.parse(buffer);
                break;
            }
            case 2005: {
                msg = InputAck.parse(buffer);
                break;
            }
            case 2011: {
                msg = ApplyCtrlMessage.parse(buffer);
                break;
            }
            case 2013: {
                msg = ServiceConfig.parse(buffer);
                break;
            }
            // Unlike 1003, the result is forwarded here directly and returns, so it never reaches
            // the shared call at the end.
            case 1007:
                msg = ControlResultMessage.parse(buffer);
                if (((ControlResultMessage) msg).getCode() == 0) {
                    this.listener.onMessage(1007, msg);
                } else {
                    this.listener.onError(ErrorCode.PROTOCOL_ANSWER_ERR.getCode());
                    wsClient.Close();
                }
                return;
            case 1008:
                CandidateMessage candidateMessage = CandidateMessage.parse(buffer);
                // A null parse result is dropped without an error or a close.
                if (candidateMessage != null) {
                    this.listener.onMessage(1008, candidateMessage);
                    Log.i("MsgConverter", String.format("service response candidate=%s,mid=%s,mLineIndex=%s,completed=%s",
                            candidateMessage.getCandidate(), candidateMessage.getSdpMid(), candidateMessage.getSdpMLineIndex(), candidateMessage.getCompleted()));
                }
                return;

            case 1009:
                msg = ControlMessage.parse(buffer);
                this.listener.onMessage(1009, msg);
                return;
            case 2009:
                DelayMessage delayMessage = DelayMessage.parse(buffer);
                Log.d("MsgConverter", "CONTROL_DELAY,time=" + delayMessage.getTime() + ",sessionId=" + delayMessage.getSessionId());
                long time = System.currentTimeMillis();
                // Half the round trip is taken as the one-way delay: sent at 1000 and back at 1080
                // gives (1080 - 1000) / 2 = 40 ms.
                int delayTime = (int) ((time - delayMessage.getTime()) / 2L);
                SWLog.debug("MsgConverter", "delayTime=" + delayTime);
                // Refreshing this keeps TimeoutWatcher quiet; the delay then goes to the listener
                // as text and back to the service through writeControl with type 0 and empty
                // content.
                this.lastDelayTime = time;
                this.listener.onText(2009, String.valueOf(delayTime));
                writeControl(0, "", delayTime);
                return;
            case 2007:
                msg = SignalMessage.parse(buffer);
                this.listener.onMessage(2007, msg);
                return;
            case 2008:
                msg = ErrorMessage.parse(buffer);
                this.listener.onMessage(2008, msg);
                return;
            case 4001:
                msg = StreamStart.parse(buffer);
                this.listener.onMessage(4001, msg);
                return;
            case 4002:
                msg = StreamStop.parse(buffer);
                this.listener.onMessage(4002, msg);
                return;
            case 4003:
                msg = AudioDataInfo.parse(buffer);
                this.listener.onMessage(4003, msg);
                return;
            case 4004:
                msg = StreamInfo.parse(buffer);
                this.listener.onMessage(4004, msg);
                return;
            case 4000: {
                msg = OutputScreen.parse(buffer);
                // The log guards against a null parse, but the listener still receives msg when it
                // is null.
                SWLog.debug("MsgConverter", msg != null ? String.format("{OUTPUT_SCREEN:{rotation:%d, fps:%d, bitrate:%d, width:%d, height:%d}}", ((OutputScreen) msg).getRotation(), ((OutputScreen) msg).getFps(), ((OutputScreen) msg).getBitrate(), ((OutputScreen) msg).getWidth(), ((OutputScreen) msg).getHeight()) : "'OUTPUT_SCREEN' is null");
                this.listener.onMessage(4000, msg);
                return;
            }
            case 4005: {
                msg = SessionInfo.parse(buffer);
                this.listener.onMessage(4005, msg);
                return;
            }
            case 4006: {
                msg = AudioStateInfo.parse(buffer);
                this.listener.onMessage(4006, msg);
                return;
            }
            case 4007: {
                msg = TouchEvent.parse(buffer);
                this.listener.onMessage(4007, msg);
                return;
            }
            case 4008: {
                msg = CursorState.parse(buffer);
                this.listener.onMessage(4008, msg);
                return;
            }
            case 4009: {
                // 4009 and 4010 pass the raw value bytes to onBinary without parsing.
                this.listener.onBinary(4009, bytes);
                return;
            }

            case 4010: {
                this.listener.onBinary(4010, bytes);
                return;
            }
            default: {
                // Any type not listed ends the connection after it is logged.
                SWLog.error("MsgConverter", "hubStream 推送一个未知类型的消息，type=" + type);
                wsClient.Close();
                return;
            }
        }
        // Reached only by 1003 with code 0 and by 1005, 2001, 2003, 2005, 2011 and 2013.
        this.listener.onMessage(type, msg);
    }

    /**
     * Sends without the lock, like the other mic and camera writes, and returns 0 whenever the
     * send does not throw.
     */
    @Override
    public int writeMicHeader(int type, int sampleRate, int channel) {
        Log.d("JLangDriver", "write mic head,type=" + type + ",sampleRate=" + sampleRate + ",channel=" + channel);
        byte[] data = this.protocol.encodeMicHeader(type, sampleRate, channel);
        wsClient.Send(data);
        return 0;
    }

    /**
     * Encodes outside the lock and sends inside it; the encoder takes fps, bitrate, width and
     * height in that order, unlike this method's arguments.
     */
    @Override
    public int writeVideoParams(int width, int height, int videoQuality, int bitrate, int fps) {
        byte[] dataBuffer = this.protocol.encodeVideoParams(fps, bitrate, width, height, this.sessionId);
        Log.d("JLangDriver", String.format("websocket request content- width=%s,height=%s,videoQuality=%s,bitrate=%s,fps=%s", width, height, videoQuality, bitrate, fps));
        synchronized (this.lock) {
            wsClient.Send(dataBuffer);
            return 0;
        }
    }

    @Override
    public void setListener(DriverListener driverListener) {
        this.listener = driverListener;
    }

    /**
     * Stores what sendAuth will read, resets reconnectCount and stopped, and opens a new WSClient;
     * whether it worked is known only later through onOpen or onClose. Returns -1 after reporting
     * WS_NETWORK_STATE_ERR when the URL does not parse, otherwise 0.
     */
    @Override
    public int connect(String url, String token, String sessionId, String deviceType, String deviceName, int videoWidth, int videoHeight, int videoFps) {
        this.url = url;
        this.token = token;
        this.sessionId = sessionId;
        this.deviceType = deviceType;
        this.deviceName = deviceName;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.videoFps = videoFps;
        this.reconnectCount = 0;
        this.stopped = false;
        try {
            this.uri = new URI(this.url);
        } catch (URISyntaxException e) {
            this.listener.onError(ErrorCode.WS_NETWORK_STATE_ERR.getCode());
            SWLog.error("JLangDriver", "host format error!" + e);
            return -1;
        }
        SWLog.error("JLangDriver", "websocket create connect!");
        // Passing this registers the driver as the client's callback, which routes frames to
        // onBytes and state changes to onOpen, onClose and onConnectionChanged.
        wsClient = new WSClient(this.uri, this);
        wsClient.Connect();
        return 0;
    }

    @Override
    public int writeCandidate(String candidate, String mid, int mLineIndex, int completed) {
        Log.d("JLangDriver", "websocket request content- write candidate," + "candidate=" + candidate + ",mid=" + mid + ",mLineIndex=" + mLineIndex + ",completed=" + completed);
        synchronized (this.lock) {
            byte[] dataBuffer = this.protocol.encodeCandidate(candidate, mid, mLineIndex, completed, this.sessionId);
            wsClient.Send(dataBuffer);
            return 0;
        }
    }

    @Override
    public int writeClipboard(String text) {
        Log.d("JLangDriver", "write clipboard,str=" + text);
        synchronized (this.lock) {
            byte[] data = this.protocol.encodeClipboard(text, this.sessionId);
            wsClient.Send(data);
            return 0;
        }
    }

    /**
     * Only the send is under the lock; encoding happens before it.
     */
    @Override
    public void writeCommand(int command) {
        byte[] data = this.protocol.encodeCommand(command, this.sessionId);
        synchronized (this.lock) {
            wsClient.Send(data);
            return;
        }
    }

    @Override
    public int writeString(String text) {
        Log.d("JLangDriver", "write string,str=" + text);
        synchronized (this.lock) {
            byte[] data = this.protocol.encodeString(text, this.sessionId);
            wsClient.Send(data);
            return 0;
        }
    }

    @Override
    public void writeSwitch(int type, int value) {
        synchronized (this.lock) {
            byte[] data = this.protocol.encodeSwitch(type, value);
            wsClient.Send(data);
            return;
        }
    }

    /**
     * Also used by handleMessage to send each computed delay with type 0 and empty content.
     */
    public void writeControl(int type, String content, int value) {
        synchronized (this.lock) {
            byte[] data = this.protocol.encodeControl(type, content, value, this.sessionId);
            wsClient.Send(data);
            return;
        }
    }

    @Override
    public int writeMicData(byte[] micData) {
        Log.d("JLangDriver", "write mic data");

        if ((micData == null) || (micData.length == 0)) {
            return -1;
        }
        Log.d("JLangDriver", "data length=" + micData.length);
        byte[] bytes = protocol.encodeData(3011, micData);
        wsClient.Send(bytes);
        return 0;
    }

    @Override
    public void stop() {
        Log.d("JLangDriver", "websocket request content- stop()" + ", stop=" + this.stopped);
        synchronized (this.lock) {
            this.connected = false;
            authorized = false;
            if (wsClient != null) {
                wsClient.Release();
            }
            this.stopped = true;
            return;
        }
    }

    @Override
    public int writeCameraData(byte[] cameraData) {
        Log.d("JLangDriver", "write camera data");
        if ((cameraData == null) || (cameraData.length == 0)) {
            return -1;
        }
        Log.d("JLangDriver", "data length=" + cameraData.length);
        byte[] data = this.protocol.encodeData(3013, cameraData);
        wsClient.Send(data);
        return 0;
    }

    @Override
    public int writeLocation(float lon, float lat, float altitude, float floor
            , float horizontalAccuracy, float verticalAccuracy, float speed, float direction) {
        Log.d("JLangDriver", "write locations,longitude=" + lon + ",latitude=" + lat + ",altitude=" + altitude + ",floor=" + floor + ",horizontalAccuracy=" + horizontalAccuracy + ",verticalAccuracy=" + verticalAccuracy + ",speed=" + speed + ",direction=" + direction);
        synchronized (this.lock) {
            byte[] data = this.protocol.encodeLocation(lon, lat, altitude, floor, horizontalAccuracy, verticalAccuracy, speed, direction, this.sessionId);
            wsClient.Send(data);
            return 0;
        }
    }

    @Override
    public int writeSensor(int type, float x, float y, float z) {
        Log.d("JLangDriver", "write sensor,type=" + type + ",x=" + x + ",y=" + y + ",z=" + z);
        synchronized (this.lock) {
            byte[] data = this.protocol.encodeSensor(type, x, y, z, this.sessionId);
            wsClient.Send(data);
            return 0;
        }
    }

    @Override
    public void onOpen(ServerHandshake handShakedata) {
        this.connected = true;
        this.running = true;
        reconnectCount++;
        SWLog.debug("JLangDriver", "websocket request content- open()");
        sendAuth();
        //连接成功后清除停止标记
        this.stopped = false;
    }

    @Override
    public void onConnectionChanged(boolean isConnected) {
        if (null != this.listener) {
            this.listener.onReady(isConnected);
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Log.e("JLangDriver", String.format("websocket on close,code=%d,reason=%s,remote=%b", code, reason, remote));
        this.connected = false;
        this.running = false;
        // 该关闭码不作为错误上报
        if (code != 60501000) {
            if (this.listener != null) {
                this.listener.onError(code);
            }
        }
    }

    @Override
    public int startPlay() {
        SWLog.error("JLangDriver", "start !");
        synchronized (this.lock) {
            long startTime = System.currentTimeMillis();
            // 等待鉴权完成，最多15秒
            while (!this.authorized) {
                if (System.currentTimeMillis() - startTime > 15000L) return 0;
            }
            writePlay();
            return 0;
        }
    }

    /**
     * Called by startPlay while it holds the lock; a direct call sends without it. Builds play
     * from the setStreamParams values.
     */
    public void writePlay() {
        Log.d("JLangDriver", "websocket request content- writePlay()");
        byte[] playBytes = protocol.encodePlay(streamWidth,
                streamFps,
                streamBitrate,
                streamHeight,
                streamQuality,
                1,
                0,
                0, null != iceServer ? iceServer : "", "", sessionId);
        // Tests videoFps from connect, not streamFps: when it is 2, play is encoded again with
        // 48000 and 2 in place of the two zero arguments.
        if (videoFps == 2) {
            playBytes = protocol.encodePlay(streamWidth,
                    streamFps,
                    streamBitrate,
                    streamHeight,
                    streamQuality,
                    1,
                    48000,
                    2,
                    null != iceServer ? iceServer : "", "", sessionId);
        }
        this.wsClient.Send(playBytes);
    }

    @Override
    public int writeAvPlay(int playType) {
        Log.d("JLangDriver", "websocket request content- write av play,playType=" + playType);

        synchronized (this.lock) {
            byte[] data = this.protocol.encodeAvPlay((playType & this.videoFlag) != 0, (playType & this.audioFlag) != 0, this.sessionId);
            wsClient.Send(data);
            return 0;
        }
    }

    @Override
    public int writeCameraHead(int type, int width, int height, byte[] spsPps) {
        Log.d("JLangDriver", "write camera head");
        if ((null == spsPps) || (spsPps.length == 0)) {
            return -1;
        }
        Log.d("JLangDriver", "type=" + type + ",width=" + width + ",height=" + height + ",spspps length=" + spsPps.length);
        byte[] data = this.protocol.encodeCameraHeader(type, width, height, spsPps);
        wsClient.Send(data);
        return 0;
    }

    @Override
    public int writeOffer(String iceServer) {
        Log.d("JLangDriver", "websocket request content- write offer,iceServer=" + iceServer);
        synchronized (this.lock) {
            byte[] data = this.protocol.encodeOffer("", this.sessionId);
            wsClient.Send(data);
            return 0;
        }
    }

    @Override
    public int writeAnswer(String answer) {
        Log.d("JLangDriver", "websocket request content- write answer");
        synchronized (this.lock) {
            byte[] data = this.protocol.encodeAnswer(answer, this.sessionId);
            wsClient.Send(data);
            return 0;
        }
    }

    @Override
    public int writeTouch(int type, int count, int[] xs, int[] ys) {
        if (!this.inputEnabled) {
            Log.d("JLangDriver", "touch command is disabled");
            return 0;
        }
        // 最多8个触点
        int fingerCount = Math.min(count, 8);
        if ((fingerCount <= 0) && ((type == 0) || (type == 2))) {
            return -1;
        }
        for (int i = 0; i < fingerCount; i++) {
            Log.d("JLangDriver", "writeTouch, type:" + type + ", x-" + i + ":" + xs[i] + ", y-" + i + ":" + ys[i]);
        }
        long now = System.currentTimeMillis();
        // 移动事件20毫秒内只发送一次
        if (type == 2) {
            // With the last move sent at 100 ms, a move at 115 is dropped and returns 0, while one
            // at 121 is sent and becomes the new reference; other types neither check nor update
            // it.
            if (now - this.lastTouchTime <= 20L) {
                return 0;
            }
            this.lastTouchTime = now;
        }
        byte[] touchBytes = this.protocol.encodeTouch(type, fingerCount, xs, ys, sessionId);
        wsClient.Send(touchBytes);

        return 0;
    }

    @Override
    public int writeMessage(String message, String service) {
        Log.d("JLangDriver", "write msg trans ,message=" + message + ",service=" + service);
        synchronized (this.lock) {
            byte[] byteMsg = this.protocol.encodeMessage(message, service, this.sessionId);
            wsClient.Send(byteMsg);
            return 0;
        }
    }

    @Override
    public int writeKey(String action, boolean isDown) {
        if (!this.inputEnabled) {
            Log.d("JLangDriver", "keyBoard command is disabled");
            return 0;
        }

        Log.d("JLangDriver", "write keyboard,action=" + action + ",isDown=" + isDown);
        synchronized (this.lock) {
            try {
                if ((null == this.sessionId) || (this.sessionId.isEmpty())) {
                    return -1;
                }
                byte[] data = this.protocol.encodeKey(action, isDown, this.sessionId);
                wsClient.Send(data);
            } catch (ProtocolException e) {
                e.printStackTrace();
                return -1;
            }
            return 0;
        }
    }

    @Override
    public int setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return 0;
    }

    @Override
    public int setInputEnabled(boolean isEnabled) {
        this.inputEnabled = isEnabled;
        return 0;
    }

    @Override
    public boolean isConnected() {
        return this.connected;
    }

    @Override
    public boolean isInputEnabled() {
        return this.inputEnabled;
    }

    /**
     * These values are read by writePlay. Clearing stopped lets reconnect work again.
     */
    @Override
    public int setStreamParams(int width, int height, int videoQuality, int videoBitrate, int videoFps, int cpuType, String iceServer, String audioInfo) {
        this.streamWidth = width;
        this.streamHeight = height;
        this.streamQuality = videoQuality;
        this.streamBitrate = videoBitrate;
        this.streamFps = videoFps;
        this.iceServer = iceServer;
        stopped = false;
        return 0;
    }

    @Override
    public int reconnect() {
        Log.d("JLangDriver", "websocket request content- reStart() stop=" + this.stopped);
        synchronized (this.lock) {
            if (this.stopped) {
                return 0;
            }
            if (this.wsClient != null && !this.wsClient.isConnected()) {
                this.wsClient = new WSClient(this.uri, this);
                this.wsClient.Connect();
                // Clearing authorized makes startPlay wait for a new 1001 reply instead of passing
                // on the old connection's state.
                authorized = false;
                startPlay();
            }
            return 0;
        }
    }
}
