package com.quanevan.service.social.model;

public class SAgcContent {
    public String agcVideo;
    public String snapshotUrl;
    public String title;
    public String user;
}
