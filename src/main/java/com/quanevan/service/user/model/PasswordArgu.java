package com.quanevan.service.user.model;

/**
 * Request body of setting a password by mobile: the arguments under the member "PasswordArgu".
 */
public class PasswordArgu {
    public Argu PasswordArgu = new Argu();

    public static class Argu {
        public String mobile;
        public String smsCode;
        public String password;
    }
}
