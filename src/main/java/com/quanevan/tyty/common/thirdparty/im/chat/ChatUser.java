package com.quanevan.tyty.common.thirdparty.im.chat;

import com.quanevan.service.user.model.SUser;

/**
 * One side of a chat line: the user's IM id and, once known, the user.
 */
public class ChatUser {
    private final String userId;
    private SUser user;

    public ChatUser(String userId) {
        this.userId = userId;
    }

    /**
     * The IM id; null for nobody in particular (a line to everyone).
     */
    public String getUserId() {
        return userId;
    }

    public SUser getUser() {
        return user;
    }

    void setUser(SUser user) {
        this.user = user;
    }
}
