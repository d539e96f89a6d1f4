package com.quanevan.service.social.model.evaluatecenter;

public class VerdictImg {
    public String imgId;
    public String fileType;
}
