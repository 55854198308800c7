/*
 * Single shared runtime record: init stores the app, server id, auth flag and log path, and nextId
 * hands out player ids.
 */
package com.smart.play;

import android.app.Application;

import java.util.concurrent.atomic.AtomicInteger;

/** Process-wide SDK runtime: the init arguments, the log directory and player ids. */
public class SdkEnv {
    public static final SdkEnv instance = new SdkEnv();
    public static String dirPath;
    public Application application;
    public int serverId;
    public boolean useAuth;
    public final AtomicInteger ids = new AtomicInteger();

    public static SdkEnv getInstance() {
        return instance;
    }

    public synchronized void init(Application app, int serverId, Boolean useAuth, String logPath) {
        this.application = app;
        this.serverId = serverId;
        // Boolean.TRUE.equals turns null into false instead of throwing on unboxing.
        this.useAuth = Boolean.TRUE.equals(useAuth);
        dirPath = logPath;
    }

    public int nextId() {
        // The increment is atomic, so concurrent players get distinct ids; the first call returns
        // 1.
        return ids.incrementAndGet();
    }

    public String getVersion() {
        return "2.1.5.001";
    }
}
