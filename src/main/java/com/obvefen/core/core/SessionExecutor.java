/*
 * Lazily supplies a single-threaded executor. Its threads carry the name SMPCore checks for, so
 * SMPCore.startUserSession can tell when it is on the session thread. A different executor can be
 * installed.
 */
package com.obvefen.core.core;

import com.obvefen.core.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SessionExecutor {
    private static final int THREAD_POOL_SIZE = 1; // not going to be more threads used than this
    /**
     * Counts created threads, but it is incremented only when debug logging is enabled.
     */
    private static int threadCount;
    private static final int THREAD_KEEPALIVE_TIME = 30;
    /**
     * Queue capacity. With one thread, a submission made while the queue is full is rejected by
     * ThreadPoolExecutor's default policy.
     */
    private static final int INIT_QUEUE_SIZE = 50;
    private static final String TAG = "ObveFen.Executor";
    private static final String SESSION_M_SESSION_THREAD = "ObveFen SMPCore Thread";

    // single-threaded executor for SDK session work
    private static ExecutorService executorService;
    public static ExecutorService getExecutorService() {
        if (executorService == null) {
            // The keepalive affects only threads above the core size. With core and maximum both
            // 1, the single thread is kept.
            executorService = new ThreadPoolExecutor(THREAD_POOL_SIZE, THREAD_POOL_SIZE, THREAD_KEEPALIVE_TIME, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(INIT_QUEUE_SIZE));
            ((ThreadPoolExecutor)executorService).setThreadFactory(new ThreadFactory() {
                public Thread newThread(Runnable r) {
                    if (Log.isDebugLoggable(TAG)) {
                        Log.d(TAG, "Threads Created: " + (++threadCount));
                    }
                    Thread thread = new Thread(r);
                    thread.setName(SESSION_M_SESSION_THREAD);
                    return thread;
                }
            });
        }
        return executorService;
    }

    public static void setExecutorService(ExecutorService executorService) {
        // A replacement must be non-null. It must also name its threads with the SMPCore thread
        // prefix, or startUserSession keeps re-posting itself.
        if (executorService == null) {
            throw new NullPointerException("executorService is null");
        }
        SessionExecutor.executorService = executorService;
    }
}
