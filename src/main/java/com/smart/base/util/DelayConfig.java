/*
 * Static play-delay switch and value, debug and reconnect flags, and a parser that pulls netDelay
 * out of a stats JSON string.
 */
package com.smart.base.util;

import org.json.JSONException;
import org.json.JSONObject;

/** Play-delay settings of the stream profile and the state of the delay reports. */
public class DelayConfig {
    public static boolean enabled;
    public static int delay;
    public static boolean debugMode;
    public static boolean reconnected;

    public static void setEnabledWithDelay(boolean on, int delayMs) {
        enabled = on;
        delay = delayMs;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void resetDelay() {
        delay = 0;
    }

    public static void setDebugMode(boolean on) {
        debugMode = on;
    }

    public static void setReconnected(boolean on) {
        reconnected = on;
    }

    public static void clearState() {
        // debugMode is left as it is; only the switch, the delay and the reconnect flag go back to
        // their defaults.
        enabled = false;
        delay = 0;
        reconnected = false;
    }

    /** netDelay of the stats JSON, 0 when absent. */
    public static int parseDelay(String statsJson) {
        try {
            // optInt gives 0 when the key is missing or not numeric, e.g. {"netDelay":42} gives
            // 42; malformed or null text lands in the catch and also gives 0.
            return new JSONObject(statsJson).optInt("netDelay");
        } catch (JSONException | NullPointerException e) {
            return 0;
        }
    }
}
