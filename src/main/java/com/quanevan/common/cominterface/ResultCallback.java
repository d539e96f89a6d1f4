package com.quanevan.common.cominterface;

/**
 * Called once when an asynchronous step ends, with its success and its result.
 */
public interface ResultCallback<T> {
    void onFinish(boolean success, T result);

    /** A result reached: as onFinish(true, result). */
    default void onResult(T result) {
        onFinish(true, result);
    }
}
