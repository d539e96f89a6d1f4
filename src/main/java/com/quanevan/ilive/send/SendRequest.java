/*
 * Holds one queued message send: the online flag, the message, its command type and the callback.
 * All four are final and set once in the constructor.
 */
package com.quanevan.ilive.send;

import com.quanevan.ilive.bean.eCmdType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

/**
 * One queued send of a conversation.
 */
public class SendRequest {
    public final boolean online;
    public final TIMMessage message;
    public final eCmdType type;
    public final TIMValueCallBack<TIMMessage> callback;

    public SendRequest(boolean online, TIMMessage message, eCmdType type, TIMValueCallBack<TIMMessage> callback) {
        this.online = online;
        this.message = message;
        this.type = type;
        this.callback = callback;
    }
}
