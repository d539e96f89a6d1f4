package com.quanevan.common.downloader;

import com.quanevan.common.cominterface.ResultCallback;

/**
 * Told once when a download ends, with its success and its task (the local path is on the task).
 */
public interface DownloadListener<T> extends ResultCallback<T> {
}
