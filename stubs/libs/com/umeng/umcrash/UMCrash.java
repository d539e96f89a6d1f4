/*
 * Stand-in for Umeng crash reporting (com.umeng.umcrash.UMCrash): no crash service here; the registered
 * callback's text is written to the log with an uncaught exception before the previous handler runs.
 */
package com.umeng.umcrash;

import android.util.Log;

public final class UMCrash {
    private static volatile UMCrashCallback callback;
    private static volatile boolean installed;

    private UMCrash() {
    }

    public static synchronized void registerUMCrashCallback(UMCrashCallback crashCallback) {
        callback = crashCallback;
        if (installed) return;
        installed = true;
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            UMCrashCallback cb = callback;
            if (cb != null) {
                try {
                    Log.e("UMCrash", cb.onCallback(), error);
                } catch (RuntimeException ignored) {
                }
            }
            if (previous != null) previous.uncaughtException(thread, error);
        });
    }
}
