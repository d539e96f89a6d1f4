package com.quanevan.service.social.model.course;

public enum eClassLayoutType {
    around,
    top,
    video;
}
