package com.quanevan.service.media.model;

import com.quanevan.service.social.model.eExamType;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.eRedoStatus;

public class SElement {
    public String openUrl;
    public com.quanevan.service.social.model.eExamType examType;
    public String oneOrMoreExamType;
    public String title;
    public String task;
    public eTaskStatus taskStatus;
    public eRedoStatus redoStatus;
    public String contentId;
    public eContentType contentType;
}
