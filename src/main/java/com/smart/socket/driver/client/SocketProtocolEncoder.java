/*
 * Implements ProtocolEncoder by building every frame through one of two helpers. json collects
 * alternating key-value arguments into a JSON object and hands its UTF-8 bytes to raw, which
 * prepends the 8-byte type and length header. Each encode method only picks the type constant and
 * the key names. So the JSON keys written here are what the server and the model classes' getters
 * must agree on.
 */
package com.smart.socket.driver.client;

import com.smart.socket.driver.ProtocolEncoder;
import com.smart.socket.error.ProtocolException;

import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Frames are a big-endian int32 type, an int32 length and the value: a UTF-8 JSON object, or the raw
 * bytes for mic (3011) and camera (3013) data. Requests take even types; the server answers some with
 * the next odd type (auth 1000 → 1001, play 1002 → 1003, offer 1004 → 1005, answer 1006 → 1007,
 * delay 2008 → 2009).
 */
public class SocketProtocolEncoder implements ProtocolEncoder {
    /**
     * The request types, all even. The mic and camera data types 3011 and 3013 from the class
     * comment have no constant and arrive as encodeData's type.
     */
    public static final int AUTH = 1000, PLAY = 1002, OFFER = 1004, ANSWER = 1006, CANDIDATE = 1008, AV_PLAY = 1010,
            VIDEO_PARAMS = 2000, CONTROL = 2002, TOUCH = 2004, KEY = 2006, DELAY = 2008, MESSAGE = 2010, SWITCH = 2012,
            CLIPBOARD = 3000, STRING = 3002, SENSOR = 3004, LOCATION = 3006, COMMAND = 3008, MIC_HEADER = 3010,
            CAMERA_HEADER = 3012;

    /**
     * ByteBuffer is big-endian by default and the buffer is sized exactly, so array() is the whole
     * frame. A 5-byte value gives a 13-byte frame: the type, then 5, then the bytes. A null value
     * throws NullPointerException.
     */
    private static byte[] raw(int type, byte[] value) {
        return ByteBuffer.allocate(8 + value.length).putInt(type).putInt(value.length).put(value).array();
    }

    private static byte[] json(int type, Object... keyValues) {
        // keyValues must alternate a String key and its value. An odd count throws
        // ArrayIndexOutOfBoundsException on the last key, and a non-String key throws
        // ClassCastException. A repeated key keeps only its last value.
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        // The length field counts UTF-8 bytes, not characters, so each Chinese character in a text
        // adds three bytes.
        return raw(type, new JSONObject(map).toString().getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public byte[] encodeAuth(String sessionId, String token, String deviceName, int width, int height, String deviceType, int fps) {
        return json(AUTH, "sessionId", sessionId, "token", token, "deviceName", deviceName, "width", width,
                "height", height, "deviceType", deviceType, "fps", fps);
    }

    @Override
    public byte[] encodeDelay(long time, String sessionId) {
        // The time is echoed back in the 2009 reply (DelayMessage.getTime), so subtracting it from
        // the current time gives the round trip.
        return json(DELAY, "time", time, "sessionId", sessionId);
    }

    @Override
    public byte[] encodePlay(int width, int fps, int bitrate, int height, int quality, int videoCodec, int sampleRate, int channels, String iceServer, String extra, String sessionId) {
        return json(PLAY, "width", width, "fps", fps, "bitrate", bitrate, "height", height, "quality", quality,
                "videoCodec", videoCodec, "sampleRate", sampleRate, "channels", channels, "iceServer", iceServer,
                "extra", extra, "sessionId", sessionId);
    }

    @Override
    public byte[] encodeAvPlay(boolean video, boolean audio, String sessionId) {
        return json(AV_PLAY, "video", video, "audio", audio, "sessionId", sessionId);
    }

    @Override
    public byte[] encodeVideoParams(int fps, int bitrate, int width, int height, String sessionId) {
        return json(VIDEO_PARAMS, "fps", fps, "bitrate", bitrate, "width", width, "height", height, "sessionId", sessionId);
    }

    @Override
    public byte[] encodeTouch(int type, int count, int[] xs, int[] ys, String sessionId) {
        // Arrays.copyOf cuts each array to count points, so xs of length 10 with count 2 sends two
        // x values. A count above the array length pads with zeros, and a negative count throws
        // NegativeArraySizeException.
        return json(TOUCH, "type", type, "xs", Arrays.copyOf(xs, count), "ys", Arrays.copyOf(ys, count), "sessionId", sessionId);
    }

    @Override
    public byte[] encodeKey(String action, boolean isDown, String sessionId) throws ProtocolException {
        try {
            // The key goes out as a number: "66" becomes 66, while a non-numeric or null action
            // makes parseInt throw NumberFormatException.
            return json(KEY, "key", Integer.parseInt(action), "down", isDown, "sessionId", sessionId);
        } catch (NumberFormatException e) {
            // The unchecked parse failure becomes the checked ProtocolException the interface
            // declares, so callers must handle a bad key code.
            throw new ProtocolException("key code is not a number: " + action);
        }
    }

    @Override
    public byte[] encodeClipboard(String text, String sessionId) {
        return json(CLIPBOARD, "text", text, "sessionId", sessionId);
    }

    @Override
    public byte[] encodeString(String text, String sessionId) {
        return json(STRING, "text", text, "sessionId", sessionId);
    }

    @Override
    public byte[] encodeSensor(int type, float x, float y, float z, String sessionId) {
        return json(SENSOR, "type", type, "x", x, "y", y, "z", z, "sessionId", sessionId);
    }

    @Override
    public byte[] encodeLocation(float longitude, float latitude, float altitude, float floor, float horizontalAccuracy, float verticalAccuracy, float speed, float direction, String sessionId) {
        return json(LOCATION, "longitude", longitude, "latitude", latitude, "altitude", altitude, "floor", floor,
                "horizontalAccuracy", horizontalAccuracy, "verticalAccuracy", verticalAccuracy, "speed", speed,
                "direction", direction, "sessionId", sessionId);
    }

    @Override
    public byte[] encodeControl(int type, String content, int value, String sessionId) {
        return json(CONTROL, "type", type, "content", content, "value", value, "sessionId", sessionId);
    }

    @Override
    public byte[] encodeCommand(int command, String sessionId) {
        return json(COMMAND, "command", command, "sessionId", sessionId);
    }

    @Override
    public byte[] encodeSwitch(int type, int value) {
        // Unlike most frames, this carries no sessionId, only the two ints.
        return json(SWITCH, "type", type, "value", value);
    }

    @Override
    public byte[] encodeMessage(String message, String service, String sessionId) {
        return json(MESSAGE, "message", message, "service", service, "sessionId", sessionId);
    }

    @Override
    public byte[] encodeOffer(String offer, String sessionId) {
        // Offer and answer share the key sdp, so only the frame type, 1004 or 1006, tells them
        // apart.
        return json(OFFER, "sdp", offer, "sessionId", sessionId);
    }

    @Override
    public byte[] encodeAnswer(String answer, String sessionId) {
        return json(ANSWER, "sdp", answer, "sessionId", sessionId);
    }

    @Override
    public byte[] encodeCandidate(String candidate, String mid, int mLineIndex, int completed, String sessionId) {
        return json(CANDIDATE, "candidate", candidate, "mid", mid, "mLineIndex", mLineIndex, "completed", completed, "sessionId", sessionId);
    }

    @Override
    public byte[] encodeMicHeader(int type, int sampleRate, int channel) {
        // The parameter channel is written under the key channels, the same name
        // PlayResponse.getChannels reads from the server.
        return json(MIC_HEADER, "type", type, "sampleRate", sampleRate, "channels", channel);
    }

    @Override
    public byte[] encodeCameraHeader(int type, int width, int height, byte[] spsPps) {
        // The binary SPS/PPS bytes cannot go into JSON directly, so they are sent as Base64 text,
        // and NO_WRAP keeps that string free of line breaks.
        return json(CAMERA_HEADER, "type", type, "width", width, "height", height, "spsPps", android.util.Base64.encodeToString(spsPps, android.util.Base64.NO_WRAP));
    }

    @Override
    public byte[] encodeData(int type, byte[] data) {
        // No JSON here: the bytes are framed as they are, which is how the mic and camera data
        // types carry media.
        return raw(type, data);
    }
}
