package com.quanevan.tyty.common.manager.download;

/**
 * A resource that the downloader fetched (DownloadTask is one).
 */
public class cResourceItem {
}
