package com.quanevan.service.user.model;

public class SLocation {
    public String city;
}
