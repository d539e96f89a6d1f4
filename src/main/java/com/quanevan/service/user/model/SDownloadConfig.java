package com.quanevan.service.user.model;

public class SDownloadConfig {
    public String domain;
    public String cdn;
}
