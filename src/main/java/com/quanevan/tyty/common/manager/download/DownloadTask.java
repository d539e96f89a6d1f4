package com.quanevan.tyty.common.manager.download;

/**
 * One file fetched by the downloader: its address and where it lies on the device.
 */
public class DownloadTask extends cResourceItem {
    public final String url;
    public String localPath;
    /**
     * The same as localPath (older callers read this name).
     */
    public String path;

    public DownloadTask(String url) {
        this.url = url;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
        this.path = localPath;
    }
}
