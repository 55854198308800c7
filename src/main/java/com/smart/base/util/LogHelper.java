/*
 * Static logging front end: each report method formats its code, type and text into one SWLog line
 * under the LogHelper tag, at info level for events, stats and info, and at error level for
 * failures. The log directory, once a non-empty path is set, drives the removal of stale .log
 * files, and the host stored by markVideoInfoSent is appended to each event line.
 */
package com.smart.base.util;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import com.baidu.armvm.log.SWLog;

import java.io.File;
import java.util.Arrays;

/**
 * Log and report entry of the SDK: events, stats and error codes go to the SDK log; the log
 * directory is kept for the cleanup of old log files.
 */
public class LogHelper {

    private static final String TAG = "LogHelper";
    /**
     * 7 × 24 × 3600 × 1000 = 604,800,000 ms, which is seven days.
     */
    private static final long LOG_KEEP_MS = 7L * 24 * 3600 * 1000;
    private static String logDir;
    private static String uploadHost;

    public static void setLogDir(String dir) {
        // Null or empty input keeps the earlier directory instead of clearing it.
        if (dir != null && !dir.isEmpty()) {
            logDir = dir;
        }
    }

    public static void setUploadTypeAndInit(String path) {
        setLogDir(path);
        SWLog.enabled = true;
    }

    public static void cleanOldLogs() {
        // listFiles returns null when the path is not a readable directory, and that case returns
        // early, the same as an unset directory.
        File[] files = logDir == null ? null : new File(logDir).listFiles();
        if (files == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (File file : files) {
            // Only plain files ending in .log directly inside the directory are checked, and
            // subfolders are not entered; e.g. a file last changed eight days ago is deleted,
            // while one from six days ago stays.
            if (file.isFile() && file.getName().endsWith(".log") && now - file.lastModified() > LOG_KEEP_MS) {
                file.delete();
            }
        }
    }

    public static void markVideoInfoSent(String host) {
        uploadHost = host;
    }

    public static void initH265Support() {
        boolean hevc = false;
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            // Becomes true once any decoder (not encoder) lists video/hevc; the result is only
            // logged, not stored.
            hevc |= !info.isEncoder() && Arrays.asList(info.getSupportedTypes()).contains("video/hevc");
        }
        SWLog.info(TAG, "h265 decoder " + hevc);
    }

    public static void logEvent(String event) {
        SWLog.info(TAG, "event " + event + " host " + uploadHost);
    }

    public static void reportStat(String stat) {
        SWLog.info(TAG, "stat " + stat);
    }

    public static void reportInfo(int code, String info) {
        SWLog.info(TAG, "info " + code + ": " + info);
    }

    public static void reportError(int code) {
        SWLog.error(TAG, "error " + code);
    }

    public static void reportErrorCode(int code) {
        reportErrorCode(code, 0);
    }

    public static void reportErrorCode(int code, int type) {
        SWLog.error(TAG, "error " + code + " type " + type);
    }

    public static void reportErrorInfo(int code, String info, int type) {
        SWLog.error(TAG, "error " + code + " type " + type + ": " + info);
    }

    public static void reportException(int code, String info) {
        SWLog.error(TAG, "exception " + code + ": " + info);
    }

    public static void reportApiError(int code, String info) {
        SWLog.error(TAG, "api error " + code + ": " + info);
    }
}
