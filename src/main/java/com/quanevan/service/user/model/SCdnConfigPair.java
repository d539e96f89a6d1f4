package com.quanevan.service.user.model;

public class SCdnConfigPair {
    public String domain;
    public String bucketName;
}
