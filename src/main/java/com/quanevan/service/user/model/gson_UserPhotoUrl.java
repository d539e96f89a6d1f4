/*
 * Carries a user id, photo URL and picture type in a nested Argu created with the wrapper; callers
 * set the three strings after construction.
 */
package com.quanevan.service.user.model;

import java.io.Serializable;

/**
 * Request body: the arguments under the member "UserPhotoOption".
 */
public class gson_UserPhotoUrl implements java.io.Serializable {
    public Argu UserPhotoOption = new Argu();

    public gson_UserPhotoUrl() {
    }

    public static class Argu implements java.io.Serializable {
        public String userId;
        public String photoUrl;
        public String picType;
    }
}
