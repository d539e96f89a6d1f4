package com.quanevan.common.cominterface;

/**
 * Called once when an asynchronous step ends, with its result (null on failure).
 */
public interface FinishCallback2<T> {
    void onFinish(T result);
}
