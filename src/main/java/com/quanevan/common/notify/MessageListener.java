package com.quanevan.common.notify;

/**
 * Receives the app's notifications (common.message.MessageListener: onNotifyMessage(messageId, value)).
 */
public interface MessageListener extends com.quanevan.common.message.MessageListener {
}
