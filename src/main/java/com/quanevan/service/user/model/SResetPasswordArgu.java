package com.quanevan.service.user.model;

public class SResetPasswordArgu implements java.io.Serializable {
    public String userId;
    public String password;
}
