/*
 * Carries a mobile number, SMS code and password in a nested Argu that is created up front; with
 * only a no-argument constructor, callers fill the fields after construction.
 */
package com.quanevan.service.user.model;

import java.io.Serializable;

/**
 * Request body: the arguments under the member "MobileBindArgu".
 */
public class gson_MobileBindArgu implements java.io.Serializable {
    public Argu MobileBindArgu = new Argu();

    public gson_MobileBindArgu() {
    }

    public static class Argu implements java.io.Serializable {
        public String mobile;
        public String smsCode;
        public String password;
    }
}
