/*
 * Static fields are read and written by the players, data sources and input code with no instance
 * and no lock. The volatile video fields carry state between threads, while the rest are plain
 * settings with defaults. Alongside them sit stateless helpers: the network-error tests, the
 * p2p-to-tcp-p2p fallback check, H.264 start-code prefixing and the plain/Base64 message codec.
 */
package com.nortetec.play;

import android.util.Base64;

import com.nortetec.base.SWPlayInfo;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/** Process-wide playback settings and state shared by the players, the data sources and the input handlers. */
public class Util {
    /** Transparent-message encodings this side supports: 0 plain text, 1 Base64. */
    public static final Integer[] MSG_ENCODE_ARRAY = {0, 1};
    /** The connection to the cloud phone was lost. */
    public static final int ERR_NETWORK = 196612;
    /**
     * The four-byte Annex B start code that addH264Heads puts in front of a NAL unit.
     */
    public static final byte[] H264_HEAD = {0, 0, 0, 1};

    /**
     * volatile makes each write visible to other threads without locks, but width and height are
     * separate reads, so a reader can see a new width together with the old height.
     */
    public static volatile boolean firstVideoReceive;
    public static volatile int videoWidth;
    public static volatile int videoHeight;
    public static volatile boolean videoChanged;
    public static volatile int videoScreenRotation;
    /**
     * Defaults for the no-video and pause timers; pauseErrGap alone has no setter, so it stays
     * 5000 unless the field is written directly.
     */
    public static long noVideoDataTimeout = 15000;
    public static long pauseTime;
    public static long pauseTimeout = 30000;
    public static long pauseErrGap = 5000;
    public static boolean useMouse;
    public static int adjustMouseCursorTime = 500;
    public static int adjustMouseHover = 3;
    public static int rollerStep = 1;
    public static int rollerNum = 1;
    public static boolean ignoreTouchResolution;
    public static boolean sdkHandleNotSupportVideo;

    public static boolean isFirstVideoReceive() { return firstVideoReceive; }
    public static void setIsFirstVideoReceive(boolean b) { firstVideoReceive = b; }
    public static int getVideoWidth() { return videoWidth; }
    public static void setVideoWidth(int w) { videoWidth = w; }
    public static int getVideoHeight() { return videoHeight; }
    public static void setVideoHeight(int h) { videoHeight = h; }
    public static boolean isVideoChanged() { return videoChanged; }
    public static void setVideoChanged(boolean b) { videoChanged = b; }
    public static int getVideoScreenRotation() { return videoScreenRotation; }
    public static void setVideoScreenRotation(int r) { videoScreenRotation = r; }
    public static long getNoVideoDataTimeout() { return noVideoDataTimeout; }
    public static void setNoVideoDataTimeout(long t) { noVideoDataTimeout = t; }
    public static long getPauseTime() { return pauseTime; }
    public static void setPauseTime(long t) { pauseTime = t; }
    public static long getPauseTimeout() { return pauseTimeout; }
    public static void setPauseTimeout(long t) { pauseTimeout = t; }
    public static long getPauseErrGap() { return pauseErrGap; }
    public static boolean isUseMouse() { return useMouse; }
    public static void setUseMouse(boolean b) { useMouse = b; }
    public static int getAdjustMouseCursorTime() { return adjustMouseCursorTime; }
    public static void setAdjustMouseCursorTime(int t) { adjustMouseCursorTime = t; }
    public static int getAdjustMouseHover() { return adjustMouseHover; }
    public static void setAdjustMouseHover(int n) { adjustMouseHover = n; }
    public static int getRollerStep() { return rollerStep; }
    public static void setRollerStep(int n) { rollerStep = n; }
    public static int getRollerNum() { return rollerNum; }
    public static void setRollerNum(int n) { rollerNum = n; }
    public static boolean isIgnoreTouchResolution() { return ignoreTouchResolution; }
    public static void setIgnoreTouchResolution(boolean b) { ignoreTouchResolution = b; }
    public static boolean isSdkHandleNotSupportVideo() { return sdkHandleNotSupportVideo; }
    public static void setSdkHandleNotSupportVideo(boolean b) { sdkHandleNotSupportVideo = b; }

    public static boolean checkIsNetworkError(int errCode) {
        return errCode == ERR_NETWORK;
    }

    public static boolean checkIsNetworkError(String errCode) {
        // Compares the decimal text exactly: "196612" matches, while null or "196612 " with a
        // trailing space do not.
        return String.valueOf(ERR_NETWORK).equals(errCode);
    }

    /** A p2p session that lost its network may fall back to tcp p2p ("2") when the stream modes allow it. */
    public static boolean checkSupportP2P2TcpP2P(int errCode, SWPlayInfo playInfo) {
        // All conditions must hold: the code is the network error, the play info and its mode list
        // exist, and the list holds exactly "2"; for example, modes {"1","2"} give true with code
        // 196612 and false with code 0.
        return checkIsNetworkError(errCode) && playInfo != null && playInfo.getStreamModeList() != null
                && Arrays.asList(playInfo.getStreamModeList()).contains("2");
    }

    /** Prefixes an H.264 NAL unit with the start code unless it has one. */
    public static byte[] addH264Heads(byte[] data) {
        // Only the four-byte form is recognised, so data starting 00 00 01 gets a second prefix;
        // null and already-prefixed arrays come back as the same object, and an empty array
        // becomes just the four head bytes.
        if (data == null || (data.length >= 4 && data[0] == 0 && data[1] == 0 && data[2] == 0 && data[3] == 1)) {
            return data;
        }
        // The new array is n + 4 long; for example, a 10-byte NAL gives 14 bytes with the head
        // first.
        byte[] out = new byte[data.length + 4];
        System.arraycopy(H264_HEAD, 0, out, 0, 4);
        System.arraycopy(data, 0, out, 4, data.length);
        return out;
    }

    public static String intList2String(List<Integer> list) {
        // Joins with commas and no spaces: [1, 2, 3] gives "1,2,3", an empty list gives "", and a
        // null element appears as "null".
        StringBuilder sb = new StringBuilder();
        for (Integer i : list) {
            if (sb.length() > 0) sb.append(',');
            sb.append(i);
        }
        return sb.toString();
    }

    public static boolean isDoubleOrFloat(String s) {
        // matches tests the whole string: "-3" and "2.5" pass, while "+1", ".5", "5." and "1e3"
        // fail, and null is false.
        return s != null && s.matches("-?\\d+(\\.\\d+)?");
    }

    public static String encodeMsg(String msg, int type) {
        // Only type 1 encodes, as UTF-8 bytes in Base64 without line breaks; type 0 or any other
        // value returns the text unchanged, as does null.
        return type == 1 && msg != null ? Base64.encodeToString(msg.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP) : msg;
    }

    public static String decodeMsg(Object msg, int type) {
        // Byte arrays are read as UTF-8 and anything else is cast to String, so another type
        // throws ClassCastException; type 1 then Base64-decodes, which throws
        // IllegalArgumentException on malformed input.
        String text = msg instanceof byte[] ? new String((byte[]) msg, StandardCharsets.UTF_8) : (String) msg;
        return type == 1 && text != null ? new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8) : text;
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interrupt ends the sleep early; the flag is set again so callers further up can
            // still see it.
            Thread.currentThread().interrupt();
        }
    }
}
