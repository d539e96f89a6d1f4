/*
 * Gives the app one shared work pool and one shared scheduler that is created on first use. Both
 * are built from a factory that names each thread and marks it as a daemon. execute hands tasks to
 * a cached pool, which reuses idle threads and otherwise starts new ones with no upper limit.
 * schedule runs delayed steps on the one scheduler thread, so a long delayed task holds up the
 * ones after it.
 */
package com.quanevan.thread;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's background threads: one pool for work (execute) and one shared scheduler for delayed
 * or repeated steps.
 */
public class ThreadPool implements Executor {
    private static final ThreadPool instance = new ThreadPool();
    private static ScheduledExecutorService scheduler;

    private final ExecutorService pool = Executors.newCachedThreadPool(factory("pool"));

    public static ThreadPool getInstance() {
        return instance;
    }

    @Override
    public void execute(Runnable task) {
        pool.execute(task);
    }

    /**
     * Synchronized so that two first callers cannot each create a separate scheduler.
     */
    public static synchronized ScheduledExecutorService getScheduler() {
        if (scheduler == null) {
            scheduler = newScheduledExecutor();
        }
        return scheduler;
    }

    public static ScheduledFuture<?> schedule(Runnable task, long delay, TimeUnit unit) {
        return getScheduler().schedule(task, delay, unit);
    }

    /**
     * A scheduler of its own, for a caller that shuts it down when done.
     */
    public static ScheduledExecutorService newScheduledExecutor() {
        return Executors.newSingleThreadScheduledExecutor(factory("scheduler"));
    }

    private static ThreadFactory factory(String name) {
        // Each factory has its own counter, so names run pool-1, pool-2 and scheduler-1
        // independently, and each newScheduledExecutor call starts again at scheduler-1.
        AtomicInteger count = new AtomicInteger();
        return r -> {
            Thread t = new Thread(r, name + "-" + count.incrementAndGet());
            // Daemon threads do not keep the JVM alive on their own.
            t.setDaemon(true);
            return t;
        };
    }
}
