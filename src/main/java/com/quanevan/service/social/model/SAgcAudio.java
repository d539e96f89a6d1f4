package com.quanevan.service.social.model;

public class SAgcAudio implements java.io.Serializable {
    public String audioUrl;
}
