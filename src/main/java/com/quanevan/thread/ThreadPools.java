package com.quanevan.thread;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The schedulers of ThreadPool, under the name that the live screens call.
 */
public class ThreadPools {

    public static ScheduledExecutorService getScheduler() {
        return ThreadPool.getScheduler();
    }

    public static ScheduledFuture<?> schedule(Runnable task, long delay, TimeUnit unit) {
        return ThreadPool.schedule(task, delay, unit);
    }

    /**
     * A scheduler of its own, for a caller that shuts it down when done.
     */
    public static ScheduledExecutorService newScheduledExecutor() {
        return ThreadPool.newScheduledExecutor();
    }
}
