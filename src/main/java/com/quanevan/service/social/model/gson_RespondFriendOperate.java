/*
 * Only an empty constructor exists; callers set the request id and respond type on the already
 * created RespondOperate holder.
 */
package com.quanevan.service.social.model;

import java.io.Serializable;

/**
 * Request body: the arguments under the member "RespondOperate".
 */
public class gson_RespondFriendOperate implements java.io.Serializable {
    public Argu RespondOperate = new Argu();

    public gson_RespondFriendOperate() {
    }

    public static class Argu implements java.io.Serializable {
        public String requestId;
        public String respondType;
    }
}
