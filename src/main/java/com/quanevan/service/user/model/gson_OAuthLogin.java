/*
 * Carries an OAuth login's provider name, access token and open id in a nested Argu that is
 * created with the wrapper and filled field by field.
 */
package com.quanevan.service.user.model;

import java.io.Serializable;

/**
 * Request body: the arguments under the member "OAuthOption".
 */
public class gson_OAuthLogin implements java.io.Serializable {
    public Argu OAuthOption = new Argu();

    public gson_OAuthLogin() {
    }

    public static class Argu implements java.io.Serializable {
        public String authProvider;
        public String accessToken;
        public String openId;
    }
}
