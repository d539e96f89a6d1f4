package com.quanevan.service.media.model;

public class RelatedLesson implements java.io.Serializable {
    public String videoUrl;
}
