/*
 * Static player settings: timeouts, pause and reconnect bookkeeping, a fixed list of error codes
 * that call for a restart, and render and mouse options that are private and have getters only.
 */
package com.smart.play;

import java.util.Arrays;
import java.util.List;

/** Player settings read by the player classes; nothing in the SDK changes the touch ones. */
public class PlayerConfig {
    /**
     * needsRestart matches codes as exact strings, e.g. "60510005" is found, while "60510008" or
     * null is not.
     */
    private static final List<String> RESTART_CODES = Arrays.asList("60510004", "60510005", "60510006", "60510007");
    private static long noVideoTimeout = 15000L, pauseTime, timeoutThreshold = 30000L, reconnectThreshold = 5000L;
    private static int defaultRotation, reconnectCount, pauseCount;
    /**
     * timeoutEnabled starts true; autoRestart and debugMode start false.
     */
    private static boolean timeoutEnabled = true, autoRestart, debugMode;

    public static void setNoVideoTimeout(long t) { noVideoTimeout = t; }
    public static void setDefaultRotation(int r) { defaultRotation = r; }
    public static void setPauseTimestamp(long t) { pauseTime = t; }
    public static long getPauseTime() { return pauseTime; }
    /**
     * timeoutThreshold and reconnectThreshold are private and have no setter, so these getters
     * give 30000 and 5000.
     */
    public static long getTimeoutThreshold() { return timeoutThreshold; }
    public static long getReconnectThreshold() { return reconnectThreshold; }
    /** Network errors recorded while paused are healed by a rebuild on resume. */
    public static boolean needsRestart(String errorCode) { return RESTART_CODES.contains(errorCode); }
    public static void setTimeoutEnabled(boolean b) { timeoutEnabled = b; }
    public static void setReconnectCount(int n) { reconnectCount = n; }
    public static void setPauseCount(int n) { pauseCount = n; }
    public static void setAutoRestart(boolean b) { autoRestart = b; }
    public static void setDebugMode(boolean b) { debugMode = b; }

    /**
     * The only public field, so any class can change this threshold directly; its default is 150.
     */
    public static int mouseMoveThreshold = 150;
    /**
     * None of the render or mouse fields below has a setter, so their getters return these
     * starting values, e.g. getMouseResetInterval() gives 1000.
     */
    private static boolean forcePortrait = false;
    private static boolean mouseMode = false;
    private static long mouseResetInterval = 1000L;
    private static int renderRotation = 0;
    private static boolean renderOptionEnabled = false;
    private static int renderMode = 0;

    public static int getRenderRotation() {
        return renderRotation;
    }

    public static boolean isRenderOptionEnabled() {
        return renderOptionEnabled;
    }

    public static int getRenderMode() {
        return renderMode;
    }

    public static boolean isForcePortrait() {
        return forcePortrait;
    }

    public static boolean isMouseMode() {
        return mouseMode;
    }

    public static long getMouseResetInterval() {
        return mouseResetInterval;
    }
}
