package com.smart.play;

/** Player settings read by the player classes; nothing in the SDK changes the touch ones. */
public class PlayerConfig {
    public static int mouseMoveThreshold = 150;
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
