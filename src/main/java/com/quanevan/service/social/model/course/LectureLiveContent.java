package com.quanevan.service.social.model.course;

import java.io.Serializable;



/**
 * Teaching material of a live lecture: its pages (or a transcoded document) and resolution.
 */
public class LectureLiveContent implements java.io.Serializable {
    public String title;
    public int pages;
    public String txTranscodeUrl;
    public String resolution;
}
