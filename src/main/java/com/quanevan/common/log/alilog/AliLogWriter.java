package com.quanevan.common.log.alilog;

import com.aliyun.logsdk.Log;

/**
 * Writes fields into one record of the log SDK.
 */
public class AliLogWriter {
    private final Log log;

    public AliLogWriter(Log log) {
        this.log = log;
    }

    /**
     * A null value is written as an empty string.
     */
    public void writeField(String key, String value) {
        log.PutContent(key, value == null ? "" : value);
    }
}
