package com.quanevan.service.apppages.model;

public class NextLectureInfo {
    public String lecture;
}
