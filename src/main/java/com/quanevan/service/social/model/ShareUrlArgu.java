package com.quanevan.service.social.model;

public class ShareUrlArgu implements java.io.Serializable {
    public String sharePlatformType;
}
