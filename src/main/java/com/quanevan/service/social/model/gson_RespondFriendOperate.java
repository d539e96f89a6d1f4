package com.quanevan.service.social.model;

/**
 * Request body: the arguments under the member "RespondOperate".
 */
public class gson_RespondFriendOperate {
    public Argu RespondOperate = new Argu();

    public gson_RespondFriendOperate() {
    }

    public static class Argu {
        public String requestId;
        public String respondType;
    }
}
