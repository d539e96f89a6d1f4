package com.quanevan.tracker;

import android.os.SystemClock;

/**
 * Tracks the app's use: when this run of the app started and how long it has run.
 */
public class AppTracker {
    private static final AppTracker instance = new AppTracker();
    private long startElapsed;

    public static AppTracker getInstance() {
        return instance;
    }

    public void start() {
        startElapsed = SystemClock.elapsedRealtime();
    }

    public boolean isStarted() {
        return startElapsed != 0;
    }

    /**
     * Milliseconds since start(); 0 before it.
     */
    public long getRunningMillis() {
        return startElapsed == 0 ? 0 : SystemClock.elapsedRealtime() - startElapsed;
    }
}
