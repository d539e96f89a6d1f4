package com.quanevan.service.social.model;

import java.io.Serializable;

/**
 * Request body: the arguments under the member "FriendRequest".
 */
public class gson_FriendRequest implements java.io.Serializable {
    public Argu FriendRequest = new Argu();

    public gson_FriendRequest() {
    }

    public static class Argu implements java.io.Serializable {
        public String userId;
        public String content;
    }
}
