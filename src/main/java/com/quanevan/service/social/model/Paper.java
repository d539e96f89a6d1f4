/*
 * A Serializable description of one piece of content, carried in lists by PapersResponse. Its
 * public fields hold ids, content and source types, validity dates and active flags, exam and
 * dubbing flags, and a word book. toShare is its only method: it makes a new SShare and lets
 * SShare.fromPaper fill it from this paper, so any mapping of fields lives in SShare. Each call
 * returns a fresh SShare object.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.media.model.SWordBook;
import java.io.Serializable;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.eVoiceAssessType;

public class Paper implements java.io.Serializable {
    public eContentType contentType;
    public int lessonCount;
    public String groupId;
    public String lessonId;
    public String contentId;
    public String shareId;
    public String snapshotUrl;
    public String title;
    public String ageDesc;
    public eBookType bookType;
    public eVoiceAssessType voiceAssess;
    public String examUrl;
    public boolean hasExam;
    public boolean hasDubbing;
    public String sourceContentId;
    public eContentType sourceContentType;
    public eOpenType openType;
    public String paidBookType;
    public String srcCode;
    public String relatedValidDate;
    public boolean isRelatedActive;
    public String validDate;
    public boolean isActive;
    public String mediaId;
    public boolean isSelected;
    public boolean isLock;
    public boolean useCache;
    public com.quanevan.service.media.model.SWordBook wordBook;

    /** The paper as a share of its content (SShare.fromPaper). */
    public SShare toShare() {
        SShare share = new SShare();
        share.fromPaper(this);
        return share;
    }
}
