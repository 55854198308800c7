package com.smart.base.codec;

/**
 * Whether the player checks H.265 decoding on its own (set from the load parameters).
 */
public class H265Checker {

    private static volatile boolean autoCheck;

    public static void setAutoCheck(boolean enable) {
        autoCheck = enable;
    }
}
