package com.quanevan.service.user.model;

import java.io.Serializable;

/**
 * Request body of setting a password by mobile: the arguments under the member "PasswordArgu".
 */
public class PasswordArgu implements java.io.Serializable {
    public Argu PasswordArgu = new Argu();

    public static class Argu implements java.io.Serializable {
        public String mobile;
        public String smsCode;
        public String password;
    }
}
