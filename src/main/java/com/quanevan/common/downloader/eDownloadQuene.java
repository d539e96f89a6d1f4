package com.quanevan.common.downloader;

/**
 * Queues of the downloader: files the user waits for go first.
 */
public enum eDownloadQuene {
    priority,
    normal,
    background
}
