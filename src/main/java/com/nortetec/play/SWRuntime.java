/*
 * Process-wide runtime whose singleton initializes the native library once, on a background
 * thread, choosing a log level and log directory. The public init returns at once if
 * initialization has finished or a thread was already started. Otherwise it starts the thread,
 * sleeps 10 ms and marks the thread as started. The private init, guarded by lock, resolves
 * logging settings, stores the directory in sLogDir, calls nativeInit and sets inited to 1; genId
 * takes the same lock.
 */
package com.nortetec.play;

import android.app.Application;
import android.text.TextUtils;

import com.baidu.armvm.log.SWLog;
import com.nortetec.base.uplog.StatisticsHelper;
import com.nortetec.base.util.CommonUtils;

import java.io.File;

public class SWRuntime {
    public static final String TAG = "SWRuntime-j";
    public static final long SLEEP_TIME = 10;
    public static SWRuntime instance = new SWRuntime();
    public byte[] lock = new byte[0];
    public static String sLogDir;
    public int inited = 0;
    public volatile boolean mIisStartInitThread = false;

    /**
     * Synchronized on the instance, so a second caller waits until the first has set
     * mIisStartInitThread and then returns.
     */
    public synchronized void init(final Application application, final String reserved, final int logLevel, final boolean writeLogToFile, final String logDir) {
        SWLog.info("", "init inited: " + inited + ", mIisStartInitThread: " + mIisStartInitThread);
        if (inited == 1 || mIisStartInitThread) {
            return;
        }

        Thread initThread = new Thread(new Runnable() {
            @Override
            public void run() {
                CommonUtils.setLogPath(logDir);
                SWRuntime.this.init(application, logLevel, writeLogToFile, logDir);
            }
        });
        initThread.start();

        try {
            Thread.sleep(SLEEP_TIME);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        mIisStartInitThread = true;
    }

    public static SWRuntime getInstance() {
        return instance;
    }

    private void init(Application application, int logLevel, boolean writeLogToFile, String logDir) {
        synchronized (lock) {
            if (inited == 1) {
                return;
            }
            // A non-empty statistics source forces file logging at level 1 and replaces a
            // non-empty logDir with the statistics file path; a null logDir is filled in just
            // below.
            if (!TextUtils.isEmpty(StatisticsHelper.getSrc())) {
                writeLogToFile = true;
                if (!TextUtils.isEmpty(logDir)) {
                    logDir = StatisticsHelper.getFilePath();
                }
                logLevel = 1;
            }
            if (writeLogToFile) {
                try {
                    if (logDir == null) {
                        logDir = StatisticsHelper.getFilePath();
                    }
                    // A trailing slash is trimmed before the directory is created, so "logs/"
                    // becomes "logs".
                    if (logDir.endsWith("/")) {
                        logDir = logDir.substring(0, logDir.length() - 1);
                    }
                    File d = new File(logDir);
                    if (!d.exists()) {
                        d.mkdirs();
                    }
                    StatisticsHelper.removeTimeoutFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Without file logging, null is both stored in sLogDir and passed to nativeInit.
                logDir = null;
            }
            SWRuntime.sLogDir = logDir;
            nativeInit(logLevel, logDir);
            SWLog.info(TAG, String.format("SWPlay SDK version:%s-%s, so:%s", "2.30.0",
                    "release", nativeVersion()));
            inited = 1;
        }
    }

    public int genId(){
        // Shares lock with init, so no id is generated while native initialization is running.
        synchronized (lock) {
            return nativeGenId();
        }
    }


    public String getSoVersion() {
        return nativeVersion();
    }

    public static native void nativeInit(int logLevel, String logDir);

    public static native String nativeVersion();

    public static native int nativeGenId();
}
