package com.quanevan.service.media.model;

import com.quanevan.service.social.model.course.LectureLiveContent;
import java.util.ArrayList;

import java.util.List;

public class SLesson {
    public LectureLiveContent lectureContent;
    public ArrayList<String> photoUrls;
    public List<String> videoUrls;
    public String videoUrl;
    public String examUrl;
    public String audioUrl;
    public String config;
    public boolean isVideoRelated;
    public boolean isRelatedLock;
    public String lessonId;
}
