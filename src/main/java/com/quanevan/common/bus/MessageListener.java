package com.quanevan.common.bus;

/**
 * Receives the messages posted on the app's message bus (common.message.MessageListener: onNotifyMessage(messageId, value)).
 */
public interface MessageListener extends com.quanevan.common.message.MessageListener {
}
