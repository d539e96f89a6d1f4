package com.quanevan.common.callback;

/**
 * Receives the app's in-process messages (common.message.MessageListener: onNotifyMessage(messageId, value)).
 */
public interface MessageListener extends com.quanevan.common.message.MessageListener {
}
