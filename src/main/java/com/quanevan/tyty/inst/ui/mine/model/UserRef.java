package com.quanevan.tyty.inst.ui.mine.model;

/**
 * A reference to a user by id (whose works a screen shows).
 */
public class UserRef {
    public final String userId;

    public UserRef(String userId) {
        this.userId = userId;
    }
}
