package com.quanevan.service.user.model;

public class SLocation implements java.io.Serializable {
    public String city;
}
