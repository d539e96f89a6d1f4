package com.quanevan.service.social.model;

public class ShareUrlArgu {
    public String sharePlatformType;
}
