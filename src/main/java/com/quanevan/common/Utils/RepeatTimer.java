package com.quanevan.common.Utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a step again and again on the main thread, every period, until stopped.
 */
public class RepeatTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable tick;

    /**
     * The first run is right away (on the main thread), then one every period; a running timer is
     * restarted.
     */
    public void start(Runnable step, long periodMillis) {
        stop();
        tick = new Runnable() {
            @Override
            public void run() {
                step.run();
                if (tick == this) handler.postDelayed(this, periodMillis);
            }
        };
        handler.post(tick);
    }

    public void stop() {
        if (tick != null) handler.removeCallbacks(tick);
        tick = null;
    }

    public boolean isRunning() {
        return tick != null;
    }
}
