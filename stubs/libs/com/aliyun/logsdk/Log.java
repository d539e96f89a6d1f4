/*
 * Stand-in for Aliyun log service's Log (com.aliyun.logsdk): one log entry, its time and key/value pairs.
 */
package com.aliyun.logsdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class Log {
    private final Map<String, String> contents = new LinkedHashMap<>();
    private final long time = System.currentTimeMillis() / 1000;

    public void PutContent(String key, String value) {
        contents.put(key, value);
    }

    public Map<String, String> GetContent() {
        return contents;
    }

    public long getTime() {
        return time;
    }
}
