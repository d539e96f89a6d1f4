package com.quanevan.common.Utils.timer;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A step scheduled to run later on the scheduler's background thread; cancel() drops it.
 */
public class ScheduledTask {
    private final ScheduledFuture<?> future;

    ScheduledTask(ScheduledFuture<?> future) {
        this.future = future;
    }

    public void cancel() {
        future.cancel(false);
    }

    public boolean isCancelled() {
        return future.isCancelled();
    }

    /**
     * Runs steps after a delay on one daemon thread.
     */
    public static class Scheduler {
        private ScheduledExecutorService executor;

        private synchronized ScheduledExecutorService executor() {
            if (executor == null) {
                executor = Executors.newSingleThreadScheduledExecutor(r -> {
                    Thread t = new Thread(r, "scheduler");
                    t.setDaemon(true);
                    return t;
                });
            }
            return executor;
        }

        /**
         * @param delayMillis the delay in milliseconds
         */
        public ScheduledTask schedule(Runnable task, long delayMillis) {
            return new ScheduledTask(executor().schedule(task, delayMillis, TimeUnit.MILLISECONDS));
        }
    }
}
