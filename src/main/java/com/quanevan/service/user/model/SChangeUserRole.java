package com.quanevan.service.user.model;

public class SChangeUserRole implements java.io.Serializable {
    public String role;
}
