package com.quanevan.service.social.model;

public enum eAgcType {
    music_score,
    tutorial;
}
