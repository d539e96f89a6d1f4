/*
 * Stand-in for Tencent IM's TIMConversation: one per type and peer in this process. A sent message is
 * stamped (sender, time, id), kept in the conversation's history (unless sent online only) and delivered
 * to every message listener; getMessage pages back through the history, newest first.
 * Part of the in-process stand-in for Tencent IM (com.tencent.imsdk, the v4 "TIM" API); see TIMManager.
 */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> history = new ArrayList<>();

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public void sendMessage(TIMMessage message, TIMValueCallBack<TIMMessage> callback) {
        send(message, false, callback);
    }

    public void sendOnlineMessage(TIMMessage message, TIMValueCallBack<TIMMessage> callback) {
        send(message, true, callback);
    }

    private void send(TIMMessage message, boolean online, TIMValueCallBack<TIMMessage> callback) {
        TIMManager manager = TIMManager.getInstance();
        String user = manager.getLoginUser();
        if (user == null || user.isEmpty()) {
            manager.post(() -> { if (callback != null) callback.onError(TIMManager.ERR_NOT_LOGGED_IN, "未登录"); });
            return;
        }
        if (message == null || message.getElementCount() == 0) {
            manager.post(() -> { if (callback != null) callback.onError(TIMManager.ERR_INVALID_MESSAGE, "消息为空"); });
            return;
        }
        message.stamp(this, user, online);
        if (!online) {
            synchronized (history) {
                history.add(message);
            }
        }
        manager.post(() -> {
            if (callback != null) callback.onSuccess(message);
            manager.deliver(message);
        });
    }

    /**
     * Up to count messages sent before last (all when last is null), newest first.
     */
    public void getMessage(int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> callback) {
        List<TIMMessage> page = new ArrayList<>();
        synchronized (history) {
            int end = last == null ? history.size() : history.indexOf(last);
            if (end < 0) end = history.size();
            for (int i = end - 1; i >= 0 && page.size() < count; i--) page.add(history.get(i));
        }
        TIMManager.getInstance().post(() -> { if (callback != null) callback.onSuccess(page); });
    }
}
