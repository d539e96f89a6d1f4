/*
 * Defines three single-method callback interfaces that report a boolean outcome, or a message on
 * success.
 */
package com.quanevan.tyty.inst.ui.live.helper;

public class LiveCallbacks {
    public interface ResultCallback {
        void onResult(boolean success);
    }

    public interface SuccessCallback {
        void onSuccess(String message);
    }

    public interface FinishListener {
        void onFinish(boolean success);
    }
}
