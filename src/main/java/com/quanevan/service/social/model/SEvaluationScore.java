package com.quanevan.service.social.model;

public class SEvaluationScore {
    public String mediaId;
    public String contentType;
    public int score;
}
