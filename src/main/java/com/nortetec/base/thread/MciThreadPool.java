/*
 * Runs tasks on one process-wide cached pool, which reuses idle threads and creates new ones
 * without a fixed limit.
 */
package com.nortetec.base.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MciThreadPool {
    public static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static void runInPool(Runnable runnable) {
        POOL.execute(runnable);
    }
}
