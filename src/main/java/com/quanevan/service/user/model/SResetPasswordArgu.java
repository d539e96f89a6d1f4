package com.quanevan.service.user.model;

public class SResetPasswordArgu {
    public String userId;
    public String password;
}
