package com.quanevan.service.user.model;

public class SChangeUserRole {
    public String role;
}
