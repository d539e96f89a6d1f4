package com.quanevan.service.social.model.musicplaylist;

import java.io.Serializable;

import com.quanevan.service.media.model.AgcAudioItem;

import com.quanevan.service.common.model.eContentType;

import java.util.List;

public class PlaylistItem implements java.io.Serializable {
    public String audioPath;
    public List<AgcAudioItem> audioPathList;
    public String itemId;
    public String bookTitle;
    public String lessonTitle;
    public String cycle;
    public String number;
    public int originIndex;
    public int index;
    public String lessonId;
    public List<String> musicUrls;
    public boolean isOldData;
    public String musicId;
    public String current_time;
    public String contentId;
    public eContentType contentType;
    public String sourceTitle;
    public String musicName;
    public int duration;
    public List<String> doneTimes;
    public String playModeType;
    public boolean select;
}
