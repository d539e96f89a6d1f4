/*
 * Builds download-failure and MD5-mismatch log records and hands them to the app's scheduled task
 * queue instead of sending them directly.
 */
package com.quanevan.common.log.model;

import com.quanevan.common.app.AppGlobals;

public class LogUtils {
    public static void logDownloadFail(String url, long startMs, boolean isResumed, Throwable e, int code) {
        DownloadLog requestLog = new DownloadLog(url, isResumed);
        requestLog.setError(e, isResumed);
        // A startMs of zero or less means no start time was taken, so no duration is set;
        // otherwise startMs must come from the same elapsedClock.
        if (startMs > 0) {
            long duration = AppGlobals.appInitializer.elapsedClock.now() - startMs;
            requestLog.setTime(duration);
        }
        AppGlobals.appInitializer.scheduledTask.submit(requestLog);
    }

    public static void logDownloadWrongMd5(String url) {
        DownloadLog requestLog = new DownloadLog(url, false);
        requestLog.addLog(AliLogTag.kDownloadTag, AliLogTag.kMd5CheckFail);
        AppGlobals.appInitializer.scheduledTask.submit(requestLog);
    }
}
