package com.quanevan.service.user.model;

public class SDownloadConfig implements java.io.Serializable {
    public String domain;
    public String cdn;
}
