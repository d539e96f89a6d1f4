package com.quanevan.service.media.model;

public class RelatedLesson {
    public String videoUrl;
}
