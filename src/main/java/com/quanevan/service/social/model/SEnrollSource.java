package com.quanevan.service.social.model;

public class SEnrollSource implements java.io.Serializable {
    public String title;
    public String id;
}
