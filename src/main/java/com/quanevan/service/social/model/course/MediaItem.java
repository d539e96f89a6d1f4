package com.quanevan.service.social.model.course;

public class MediaItem {
    public String mediaUrl;
    public String thumbnailUrl;
}
