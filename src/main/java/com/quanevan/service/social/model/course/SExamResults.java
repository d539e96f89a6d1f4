package com.quanevan.service.social.model.course;

import java.io.Serializable;

import com.quanevan.service.social.model.eChannel;

public class SExamResults implements java.io.Serializable {
    public String contentType;
    public String title;
    public String lessonTitle;
    public eChannel channel;
    public String examUrl;
    public String taskId;
}
