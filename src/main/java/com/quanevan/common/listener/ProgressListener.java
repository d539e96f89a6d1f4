package com.quanevan.common.listener;

/**
 * Told how far a transfer (upload or download) of one file has come.
 */
public interface ProgressListener {
    void onProgress(String path, long bytesDone, long totalBytes);
}
