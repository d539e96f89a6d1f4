package com.quanevan.tyty.inst.ui.live.callback;

import com.quanevan.thread.ThreadPool;

import java.util.concurrent.TimeUnit;

/**
 * Runs a posted task once the delay has passed, on the shared scheduler thread.
 */
public class DelayedTaskRunner {
    private final long delayMs;

    public DelayedTaskRunner(long delayMs) {
        this.delayMs = delayMs;
    }

    public void post(Runnable task) {
        ThreadPool.getScheduler().schedule(task, delayMs, TimeUnit.MILLISECONDS);
    }
}
