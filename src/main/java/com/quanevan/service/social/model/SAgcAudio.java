package com.quanevan.service.social.model;

public class SAgcAudio {
    public String audioUrl;
}
