package com.quanevan.service.social.model.evaluatecenter;

public class VerdictImg implements java.io.Serializable {
    public String imgId;
    public String fileType;
}
