package com.quanevan.common.listener;

/**
 * Told how far the upload of one file has come.
 */
public interface UploadProgressListener extends ProgressListener {
}
