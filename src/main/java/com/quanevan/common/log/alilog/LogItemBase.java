package com.quanevan.common.log.alilog;

import com.quanevan.common.cominterface.iNoObfuscateClassName;

/**
 * A group of log fields: its public fields are written to the log (see LogFiller).
 */
public class LogItemBase implements iNoObfuscateClassName {
    private final transient boolean shouldLog;

    public LogItemBase(boolean shouldLog) {
        this.shouldLog = shouldLog;
    }

    public boolean shouldLog() {
        return shouldLog;
    }
}
