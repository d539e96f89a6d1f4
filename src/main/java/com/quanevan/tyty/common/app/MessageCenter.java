package com.quanevan.tyty.common.app;

import com.umeng.message.UmengMessageHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages pushed to the app: the push service's handler and the notifications received
 * for the logged-in user (forgotten on logout).
 */
public class MessageCenter {

    /**
     * The notifications received, newest last.
     */
    public static class Notifications {
        public final List<Object> store = new ArrayList<>();
    }

    public final Notifications notifications = new Notifications();
    /**
     * The unread counts of the classes' (groups') chats: the red dots' chat group.
     */
    public final DotGroup groupUnread;

    public MessageCenter(DotGroup groupUnread) {
        this.groupUnread = groupUnread;
    }

    private final UmengMessageHandler messageHandler = new UmengMessageHandler();

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    /**
     * Forgets the user's notifications.
     */
    public void reset() {
        notifications.store.clear();
    }

    /** A message to the app's listeners of the id (the app's event bus). */
    public void post(int messageId, Object value) {
        com.quanevan.common.message.MessageBus.instance.post(messageId, value);
    }
}
