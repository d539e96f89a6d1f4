package com.quanevan.service.media.model;

import com.quanevan.service.social.model.course.LectureLiveContent;

import java.util.ArrayList;
import java.util.List;

/**
 * A lesson with its playable content: photo pages, videos, live-class material, config.
 */
public class SLesson extends SSimpleLesson {
    public LectureLiveContent lectureContent;
    public ArrayList<String> photoUrls;
    public List<String> videoUrls;
    public String videoUrl;
    public String config;
    public boolean isVideoRelated;
}
