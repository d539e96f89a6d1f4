package com.quanevan.common.downloader;

/**
 * Called once when an asynchronous step (a download or an upload) ends, with its success and its
 * result. common.cominterface.ResultCallback is this callback with a shortcut for a result reached.
 */
public interface FinishCallback<T> {
    void onFinish(boolean success, T result);
}
