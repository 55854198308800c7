/*
 * Logging facade that sends each message either to android.util.Log or to the native nativeWrite,
 * depending on nativeLogging. The integer-coded overloads (verbose, debug, info, error) log only
 * when enabled is true, enabledTags has an entry for the code, and tagNames maps the code to a
 * non-empty name. The String-tag overloads log unconditionally. logException writes the given tag,
 * the exception message and each stack frame under the "MCI" tag.
 */
package com.baidu.armvm.log;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

public class SWLog {

    /**
     * Only codes 7 to 22 are given names here; any other code is dropped by the integer overloads
     * even when it is enabled.
     */
    public static HashMap<Integer, String> tagNames = new HashMap<>();
    /**
     * Only the presence of a key matters, because the lookups test for null only; an entry mapped
     * to Boolean.FALSE still lets the code log.
     */
    public static HashMap<Integer, Boolean> enabledTags = new HashMap();

    /**
     * Starts false, so every integer-coded call is dropped until a caller sets it to true.
     */
    public static boolean enabled = false;
    // When set, output goes through the native logger instead of android.util.Log
    public static boolean nativeLogging = false;

    static {
        tagNames.put(7, "NewPhoneParams");
        tagNames.put(8, "JoyStickRaw");
        tagNames.put(9, "RemoteControl");
        tagNames.put(10, "ForcePortrait");
        tagNames.put(11, "SendSensor");
        tagNames.put(12, "SendAV");
        tagNames.put(13, "CutYuv");
        tagNames.put(14, "NoOpsTimeOut");
        tagNames.put(15, "LoadSo");
        tagNames.put(16, "MouseRoller");
        tagNames.put(17, "TouchHandler");
        tagNames.put(18, "Network");
        tagNames.put(19, "GLSurfaceDirection");
        tagNames.put(20, "ScreenDirection");
        tagNames.put(21, "SoftDecode");
        tagNames.put(22, "CoreStatistics");
        enabled = false;
    }

    /**
     * If nativeLogging is true before a library providing this method is loaded, the call throws
     * UnsatisfiedLinkError.
     */
    public static native void nativeWrite(int priority, String tag, String message);

    public static void logException(String tag, Throwable err) {
        // Uses the String overload, so the tag is printed as a debug message under "MCI" even when
        // enabled is false.
        debug("MCI", tag);

        if(err != null) {
            String message = err.getMessage();
            if(!TextUtils.isEmpty(message)) {
                error("MCI", message);
            }

            StackTraceElement[] stackTraces = err.getStackTrace();
            if(stackTraces != null && stackTraces.length > 0) {
                int i = 0;

                // Each non-null frame is logged as its own debug line.
                for (int count = stackTraces.length; i < count; ++i) {
                    StackTraceElement stackTrace = stackTraces[i];
                    if(stackTrace != null) {
                        debug("MCI", stackTrace.toString());
                    }
                }
            }
        }

    }

    public static void verbose(int tagCode, String message) {
        if(enabled) {
            Boolean enabledTag = enabledTags.get(tagCode);
            if(enabledTag != null) {
                String tag = tagNames.get(tagCode);
                if(!TextUtils.isEmpty(tag)) {
                    if(nativeLogging) {
                        nativeWrite(Log.VERBOSE, tag, message);
                    } else {
                        Log.v(tag, message);
                    }
                }
            }
        }

    }

    /**
     * For example, debug(10, "x") with enabled true and key 10 present in enabledTags resolves to
     * "ForcePortrait" and ends up as Log.d("ForcePortrait", "x").
     */
    public static void debug(int tagCode, String message) {
        if(enabled) {
            Boolean enabledTag = enabledTags.get(tagCode);
            if(enabledTag != null) {
                String tag = tagNames.get(tagCode);
                if(!TextUtils.isEmpty(tag)) {
                    debug(tag, message);
                }

            }
        }
    }

    /**
     * Ignores enabled and enabledTags; those checks apply only to the integer-coded overloads.
     */
    public static void debug(String tag, String message) {
        if(nativeLogging) {
            nativeWrite(Log.DEBUG, tag, message);
        } else {
            Log.d(tag, message);
        }

    }

    /**
     * Logs under the fixed "MCI" tag with no enabled check.
     */
    public static void info(String message) {
        info("MCI", message);
    }

    public static void info(int tagCode, String message) {
        if(enabled) {
            Boolean enabledTag = enabledTags.get(tagCode);
            if(enabledTag != null) {
                String tag = tagNames.get(tagCode);
                if(!TextUtils.isEmpty(tag)) {
                    info(tag, message);
                }

            }
        }
    }

    public static void info(String tag, String message) {
        if(nativeLogging) {
            nativeWrite(Log.INFO, tag, message);
        } else {
            Log.i(tag, message);
        }

    }

    public static void error(int tagCode, String message) {
        if(enabled) {
            Boolean enabledTag = enabledTags.get(tagCode);
            if(enabledTag != null) {
                String tag = tagNames.get(tagCode);
                if(!TextUtils.isEmpty(tag)) {
                    error(tag, message);
                }
            }
        }
    }

    public static void error(String tag, String message) {
        if(nativeLogging) {
            nativeWrite(Log.ERROR, tag, message);
        } else {
            Log.e(tag, message);
        }
    }
}
