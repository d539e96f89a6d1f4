package com.quanevan.service.social.model.course;

import com.quanevan.service.social.model.eResolution;

import java.util.List;

/**
 * Teaching material of a live lecture: its pages (or a transcoded document) and resolution.
 */
public class LectureLiveContent {
    public String title;
    public List<String> pages;
    public String txTranscodeUrl;
    public eResolution resolution;
}
