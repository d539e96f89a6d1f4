/*
 * Runs a FinishCallback with true after a delay on the shared scheduler, and returns the future so
 * the caller can cancel it before it fires.
 */
package com.quanevan.tyty.inst.ui.live.callback;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.thread.ThreadPools;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class CallbackScheduler {
    public static ScheduledFuture<?> scheduleCallback(final int delayInMsec, final FinishCallback callback) {
        return ThreadPools.getScheduler().schedule(new Runnable() {
            @Override
            public void run() {
                invokeCallback(callback);
            }
        }, delayInMsec, TimeUnit.MILLISECONDS);
    }

    /**
     * This runs on the scheduler thread, not the UI thread. A null callback is still scheduled and
     * then does nothing.
     */
    private static void invokeCallback(final FinishCallback callback) {
        if (callback != null) {
            callback.onFinish(true);
        }
    }
}
