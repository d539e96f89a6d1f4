/*
 * Carries a new user name value with its type, password and SMS code in a nested Argu. The type is
 * an eRegisterType, which has no constants, so it can only be null.
 */
package com.quanevan.service.user.model;

import java.io.Serializable;

/**
 * Request body: the arguments under the member "UserOption".
 */
public class gson_UpdateUsernameOption implements java.io.Serializable {
    public Argu UserOption = new Argu();

    public gson_UpdateUsernameOption() {
    }

    public static class Argu implements java.io.Serializable {
        public eRegisterType type;
        public String value;
        public String password;
        public String smsCode;
    }
}
