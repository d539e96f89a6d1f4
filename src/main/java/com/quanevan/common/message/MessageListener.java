package com.quanevan.common.message;

/**
 * Receives the app's in-process messages: a message id and its value.
 */
public interface MessageListener {
    void onNotifyMessage(int messageId, Object value);
}
