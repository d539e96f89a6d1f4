package com.quanevan.common.event;

/**
 * Receives the app's events (common.message.MessageListener: onNotifyMessage(messageId, value)).
 */
public interface MessageListener extends com.quanevan.common.message.MessageListener {
}
