package com.quanevan.service.social.model.evaluatecenter;

public class TemplateInfo {
    public String tmpTitle;
    public String tmpCoverTitle;
    public String coverImg;
}
