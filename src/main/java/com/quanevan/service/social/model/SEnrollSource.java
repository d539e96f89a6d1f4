package com.quanevan.service.social.model;

public class SEnrollSource {
    public String title;
    public String id;
}
