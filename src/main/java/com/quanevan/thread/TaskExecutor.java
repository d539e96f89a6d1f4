package com.quanevan.thread;

/**
 * The executor for background tasks: the app's work pool (ThreadPool).
 */
public class TaskExecutor {
    private static final ThreadExecutor executor = task -> ThreadPool.getInstance().execute(task);

    public static ThreadExecutor getExecutor() {
        return executor;
    }
}
