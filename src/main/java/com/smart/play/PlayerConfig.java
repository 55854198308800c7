package com.smart.play;

/** Player settings read by the player classes; nothing in the SDK changes the touch ones. */
public class PlayerConfig {
    public static int mouseMoveThreshold = 150;
    private static boolean forcePortrait = false;
    private static boolean mouseMode = false;
    private static long mouseResetInterval = 1000L;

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
