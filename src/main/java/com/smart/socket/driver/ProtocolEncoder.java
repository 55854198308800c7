/*
 * Contract for turning each outgoing request into one ready-to-send frame. Every method returns
 * the full byte array. All methods except the switch, mic header, camera header and raw-data ones
 * also take the session id to put inside the frame.
 */
package com.smart.socket.driver;

import com.smart.socket.error.ProtocolException;

/** Builds the binary frames the driver sends to the stream server. */
public interface ProtocolEncoder {
    byte[] encodeAuth(String sessionId, String token, String deviceName, int width, int height, String deviceType, int fps);

    byte[] encodeDelay(long time, String sessionId);

    /**
     * Arguments come as width, fps, bitrate, height, not grouped by size, so callers must keep
     * this exact order.
     */
    byte[] encodePlay(int width, int fps, int bitrate, int height, int quality, int videoCodec, int sampleRate, int channels, String iceServer, String extra, String sessionId);

    byte[] encodeAvPlay(boolean video, boolean audio, String sessionId);

    /**
     * fps and bitrate come before width and height here, the reverse of
     * BaseDriver.writeVideoParams, so a driver must reorder them.
     */
    byte[] encodeVideoParams(int fps, int bitrate, int width, int height, String sessionId);

    byte[] encodeTouch(int type, int count, int[] xs, int[] ys, String sessionId);

    /**
     * The only method with a checked exception: an action that cannot be put into the frame raises
     * ProtocolException.
     */
    byte[] encodeKey(String action, boolean isDown, String sessionId) throws ProtocolException;

    byte[] encodeClipboard(String text, String sessionId);

    byte[] encodeString(String text, String sessionId);

    byte[] encodeSensor(int type, float x, float y, float z, String sessionId);

    byte[] encodeLocation(float longitude, float latitude, float altitude, float floor, float horizontalAccuracy, float verticalAccuracy, float speed, float direction, String sessionId);

    byte[] encodeControl(int type, String content, int value, String sessionId);

    byte[] encodeCommand(int command, String sessionId);

    byte[] encodeSwitch(int type, int value);

    byte[] encodeMessage(String message, String service, String sessionId);

    byte[] encodeOffer(String offer, String sessionId);

    byte[] encodeAnswer(String answer, String sessionId);

    byte[] encodeCandidate(String candidate, String mid, int mLineIndex, int completed, String sessionId);

    byte[] encodeMicHeader(int type, int sampleRate, int channel);

    byte[] encodeCameraHeader(int type, int width, int height, byte[] spsPps);

    byte[] encodeData(int type, byte[] data);
}
