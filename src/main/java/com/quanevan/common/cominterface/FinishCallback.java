package com.quanevan.common.cominterface;

/**
 * Called once when an asynchronous step ends, with its success.
 */
public interface FinishCallback {
    void onFinish(boolean success);
}
