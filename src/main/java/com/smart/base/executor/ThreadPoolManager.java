package com.smart.base.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's shared worker pool, started by each player manager and shut down on release.
 */
public class ThreadPoolManager {

    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();
    private ExecutorService executor;

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
    }

    public synchronized void shutdown() {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }
}
