package com.quanevan.service.social.model;

public class SRefundCourse {
    public String title;
    public boolean openType;
    public String lectureType;
}
