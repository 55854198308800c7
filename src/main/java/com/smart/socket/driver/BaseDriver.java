/*
 * Abstract stream connection. Subclasses implement the connection calls (connect, startPlay, stop,
 * reconnect) and the write hooks that put each kind of input or signalling on the wire. The public
 * send and set methods only forward to those hooks and return their int unchanged. So a driver
 * changes behaviour only through the abstract methods, since the wrappers add no checks of their
 * own.
 */
package com.smart.socket.driver;

import com.smart.socket.client.DriverListener;

/**
 * The stream connection as SmartDataSource uses it: the send and set calls pass on to the write hooks
 * of the driver that speaks the protocol.
 */
public abstract class BaseDriver {

    public abstract void setListener(DriverListener listener);

    /**
     * Besides url, its arguments are the values SocketProtocolEncoder.encodeAuth packs into the
     * 1000 auth frame (sessionId, token, deviceName, width, height, deviceType, fps), though in
     * another order.
     */
    public abstract int connect(String url, String token, String sessionId, String deviceType, String deviceName, int videoWidth, int videoHeight, int videoFps);

    public abstract int startPlay();

    public abstract void stop();

    public abstract int reconnect();

    public abstract boolean isConnected();

    public abstract int setSessionId(String sessionId);

    public abstract int setInputEnabled(boolean isEnabled);

    public abstract boolean isInputEnabled();

    public abstract int setStreamParams(int width, int height, int videoQuality, int videoBitrate, int videoFps, int cpuType, String iceServer, String audioInfo);

    public abstract int writeVideoParams(int width, int height, int videoQuality, int bitrate, int fps);

    public abstract int writeTouch(int type, int count, int[] xs, int[] ys);

    public abstract int writeKey(String action, boolean isDown);

    public abstract int writeClipboard(String text);

    public abstract int writeString(String text);

    public abstract int writeSensor(int type, float x, float y, float z);

    public abstract int writeLocation(float lon, float lat, float altitude, float floor, float horizontalAccuracy, float verticalAccuracy, float speed, float direction);

    public abstract int writeAvPlay(int playType);

    public abstract int writeMicHeader(int type, int sampleRate, int channel);

    public abstract int writeMicData(byte[] micData);

    public abstract int writeCameraHead(int type, int width, int height, byte[] spsPps);

    public abstract int writeCameraData(byte[] cameraData);

    public abstract int writeOffer(String iceServer);

    public abstract int writeAnswer(String answer);

    public abstract int writeCandidate(String candidate, String mid, int mLineIndex, int completed);

    public abstract int writeMessage(String message, String service);

    public abstract void writeSwitch(int type, int value);

    public abstract void writeCommand(int command);

    /**
     * Alias of startPlay, so overriding startPlay changes both.
     */
    public int start() {
        return startPlay();
    }

    /**
     * Alias of stop: close and stop reach the same code.
     */
    public void close() {
        stop();
    }

    /**
     * Sends only the five video values of a level, while setPlayParams below carries the full play
     * setup with cpuType, ICE server and audio info.
     */
    public int setVideoLevel(int width, int height, int videoQuality, int bitrate, int fps) {
        return writeVideoParams(width, height, videoQuality, bitrate, fps);
    }

    public int setPlayParams(int width, int height, int videoQuality, int videoBitrate, int videoFps, int cpuType, String iceServer, String audioInfo) {
        return setStreamParams(width, height, videoQuality, videoBitrate, videoFps, cpuType, iceServer, audioInfo);
    }

    /**
     * xs and ys hold count points. SocketProtocolEncoder.encodeTouch copies only the first count
     * entries and pads with zeros if an array is shorter.
     */
    public int sendTouch(int type, int count, int[] xs, int[] ys) {
        return writeTouch(type, count, xs, ys);
    }

    /**
     * action is a key code as text. SocketProtocolEncoder.encodeKey needs it to parse as a decimal
     * int, for example "66", and throws ProtocolException otherwise.
     */
    public int sendKey(String action, boolean isDown) {
        return writeKey(action, isDown);
    }

    public int sendCopy(String text) {
        return writeClipboard(text);
    }

    public int sendString(String text) {
        return writeString(text);
    }

    public int sendLocation(float lon, float lat, float altitude, float floor, float horizontalAccuracy, float verticalAccuracy, float speed, float direction) {
        return writeLocation(lon, lat, altitude, floor, horizontalAccuracy, verticalAccuracy, speed, direction);
    }

    public int avTransReq(int playType) {
        return writeAvPlay(playType);
    }

    /**
     * The header gives type, sample rate and channels for the chunks sendAudio sends. In
     * SocketProtocolEncoder it is a JSON 3010 frame, while the data goes raw as type 3011.
     */
    public int sendAudioHead(int type, int sampleRate, int channel) {
        return writeMicHeader(type, sampleRate, channel);
    }

    public int sendAudio(byte[] data) {
        return writeMicData(data);
    }

    /**
     * The header gives codec type, size and the SPS/PPS bytes for the chunks sendVideo sends.
     * SocketProtocolEncoder puts it in a JSON 3012 frame with the SPS/PPS as Base64, while the
     * data goes raw as type 3013.
     */
    public int sendVideoHead(int type, int width, int height, byte[] spsPps) {
        return writeCameraHead(type, width, height, spsPps);
    }

    public int sendVideo(byte[] data) {
        return writeCameraData(data);
    }

    /**
     * Per SocketProtocolEncoder's table, the server answers an offer request with 1005, read as
     * ChannelAck, whose getSdp holds the session description.
     */
    public int requestOffer(String iceServer) {
        return writeOffer(iceServer);
    }

    /**
     * The server's verdict on the answer comes back as 1007 (ControlResultMessage, code 0 =
     * accepted).
     */
    public int sendSdp(String answer) {
        return writeAnswer(answer);
    }

    /**
     * The four values are the same fields CandidateMessage reads from an incoming 1008 frame, so
     * candidates travel in one shape both ways.
     */
    public int sendCandidate(String candidate, String mid, int mLineIndex, int completed) {
        return writeCandidate(candidate, mid, mLineIndex, completed);
    }

    public int sendTransparentMsg(String message, String service) {
        return writeMessage(message, service);
    }

    /** The input mode (1: the SDK handles the soft keyboard) goes to the phone as a command; the input switch is setInputEnabled (SmartDataSource.setSocketBlocking). */
    public void setInputChange(int status) {
        writeCommand(status);
    }

    /**
     * index and prop become the type and value of writeSwitch. SocketProtocolEncoder.encodeSwitch
     * frames exactly these two ints, with no session id.
     */
    public void setRotation(int index, int prop) {
        writeSwitch(index, prop);
    }
}
