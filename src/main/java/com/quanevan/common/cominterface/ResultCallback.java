package com.quanevan.common.cominterface;

/**
 * Called once when an asynchronous step ends, with its success and its result (onFinish of
 * common.downloader.FinishCallback).
 */
public interface ResultCallback<T> extends com.quanevan.common.downloader.FinishCallback<T> {

    /** A result reached: as onFinish(true, result). */
    default void onResult(T result) {
        onFinish(true, result);
    }

    /** A screen's result: as onFinish(whether the screen ended with RESULT_OK, result). */
    default void onActivityResult(int resultCode, T result) {
        onFinish(resultCode == android.app.Activity.RESULT_OK, result);
    }
}
