package com.quanevan.service.media.model;

import java.util.List;

public class SLesson {
    public String lectureContent;
    public List<String> photoUrls;
    public List<String> videoUrls;
    public String videoUrl;
    public String examUrl;
    public String audioUrl;
    public String config;
    public boolean isVideoRelated;
    public boolean isRelatedLock;
    public String lessonId;
}
