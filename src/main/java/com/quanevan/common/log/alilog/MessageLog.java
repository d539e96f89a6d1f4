/*
 * A log under the given topic and source that carries its text under the key "message".
 */
package com.quanevan.common.log.alilog;

import com.quanevan.common.log.model.AliLogBase;
import com.quanevan.common.log.model.eLogTopic;

/**
 * A log with one message.
 */
public class MessageLog extends AliLogBase {

    public MessageLog(eLogTopic topic, String source) {
        super(topic, source);
    }

    public void setMessage(String message) {
        addLog("message", message);
    }
}
