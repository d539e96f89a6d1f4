package com.quanevan.service.user.model;

public class SCdnConfigPair implements java.io.Serializable {
    public String domain;
    public String bucketName;
}
