package com.quanevan.service.social.model.course;

import java.io.Serializable;

public class MediaItem implements java.io.Serializable {
    public String mediaId;
    public String localPath;
    public String type;

    public MediaItem() {
    }

    public MediaItem(String mediaId, String mediaUrl, String type) {
        this.mediaId = mediaId;
        this.mediaUrl = mediaUrl;
        this.type = type;
    }

    /** A media with a local file, its uploaded URL and its type (e.g. a recorded video). */
    public MediaItem(String mediaId, String localPath, String mediaUrl, String type) {
        this(mediaId, mediaUrl, type);
        this.localPath = localPath;
        this.thumbnailUrl = localPath;
    }

    public String mediaUrl;
    public String thumbnailUrl;
}
