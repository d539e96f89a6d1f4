package com.quanevan.service.social.model;

import java.io.Serializable;

/**
 * A page of a content: its picture (contentUrl) with its audio (length in seconds, as text).
 */
public class SContentPage implements java.io.Serializable {
    public String id;
    public String contentUrl;
    public String duration;
    public String audioUrl;
}
