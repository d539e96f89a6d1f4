/*
 * Serializable entry of a user's usage history: the media and lesson used, its content and open
 * types, the lesson count and a video URL.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.model.eContentType;

import java.io.Serializable;

public class SUserUsageRecord implements java.io.Serializable {
    public String mediaCover;
    public String mediaTitle;
    public String lessonTitle;
    public String modifyDate;
    public String mediaId;
    public com.quanevan.service.common.model.eContentType contentType;
    public String paidBookType;
    public eOpenType openType;
    public String lessonId;
    public int lessonCount;
    public String videoUrl;
}
