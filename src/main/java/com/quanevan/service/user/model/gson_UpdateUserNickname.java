package com.quanevan.service.user.model;

import java.io.Serializable;

/**
 * Request body: the arguments under the member "UserProfile".
 */
public class gson_UpdateUserNickname implements java.io.Serializable {
    public Argu UserProfile = new Argu();

    public gson_UpdateUserNickname() {
    }

    public static class Argu implements java.io.Serializable {
        public String nickname;
    }
}
