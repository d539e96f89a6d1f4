package com.quanevan.common.cominterface;

/**
 * Called once when an asynchronous step ends, with its success and its result.
 */
public interface ResultCallback<T> {
    void onFinish(boolean success, T result);
}
