/*
 * Stand-in for Tencent IM's TIMMessage: elements, sender, conversation, time (seconds), id, priority.
 * A message sent with setSender(id) of another user is sent on that user's behalf (how a test hands the
 * app a message from someone else); otherwise the sender is the logged-in user.
 * Part of the in-process stand-in for Tencent IM (com.tencent.imsdk, the v4 "TIM" API); see TIMManager.
 */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class TIMMessage {
    private static final AtomicLong IDS = new AtomicLong();
    private final List<TIMElem> elements = new ArrayList<>();
    private String sender;
    private TIMConversation conversation;
    private long timestamp;
    private String msgId = "";
    private TIMMessagePriority priority = TIMMessagePriority.Normal;
    private boolean online;

    public int addElement(TIMElem elem) {
        if (elem == null) return 1;
        elements.add(elem);
        return 0;
    }

    public TIMElem getElement(int index) {
        return index >= 0 && index < elements.size() ? elements.get(index) : null;
    }

    public int getElementCount() {
        return elements.size();
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getSender() {
        return sender;
    }

    /** Whether the logged-in user sent it. */
    public boolean isSelf() {
        String self = TIMManager.getInstance().getLoginUser();
        return sender != null && sender.equals(self);
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    /** Seconds since the epoch at which it was sent. */
    public long timestamp() {
        return timestamp;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setPriority(TIMMessagePriority priority) {
        this.priority = priority;
    }

    public TIMMessagePriority getPriority() {
        return priority;
    }

    /** Whether it was sent online only (not kept in the history). */
    public boolean isOnlineMessage() {
        return online;
    }

    void stamp(TIMConversation conversation, String defaultSender, boolean online) {
        this.conversation = conversation;
        if (this.sender == null) this.sender = defaultSender;
        this.timestamp = System.currentTimeMillis() / 1000;
        this.msgId = "msg-" + IDS.incrementAndGet();
        this.online = online;
    }
}
