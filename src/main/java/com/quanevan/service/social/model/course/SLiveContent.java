package com.quanevan.service.social.model.course;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.SPageItem;

import java.util.List;

/**
 * One item of a live lecture's teaching material: what it shows (the content it stands for), its
 * picture, its folder, its sound, its pages and its transcoded file.
 */
public class SLiveContent {
    public String id;
    public String title;
    public eContentType contentType;
    public String contentId;
    public String snapshotUrl;
    public String folderId;
    public String audioUrl;
    public List<SPageItem> pages;
    /** The material as a transcoded file (as LectureLiveContent names it) and its resolution. */
    public String txTranscodeUrl;
    public String resolution;
}
