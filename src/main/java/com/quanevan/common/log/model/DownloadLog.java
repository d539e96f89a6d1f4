package com.quanevan.common.log.model;

/**
 * A failed download: its URL, whether it resumed, the error and how long it took.
 */
public class DownloadLog extends AliLogBase {

    public DownloadLog(String url, boolean isResumed) {
        super(eLogTopic.error, "download");
        addLog("url", url);
        addLog("resumed", String.valueOf(isResumed));
    }

    public void setError(Throwable e, boolean isResumed) {
        addLog("resumed", String.valueOf(isResumed));
        if (e != null) {
            addLogItem(new ThrowableLogItem(e));
        }
    }

    public void setTime(long durationMillis) {
        addLog("duration", String.valueOf(durationMillis));
    }
}
