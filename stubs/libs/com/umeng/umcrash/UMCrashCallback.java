/*
 * Stand-in for Umeng crash reporting's callback (com.umeng.umcrash.UMCrashCallback): extra text added to
 * a crash report.
 */
package com.umeng.umcrash;

public interface UMCrashCallback {
    String onCallback();
}
