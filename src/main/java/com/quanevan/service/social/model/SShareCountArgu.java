/*
 * Builds the argument sent to count a share. Each of the three public factories fixes shareType
 * and fills the fields its kind needs, and all of them start from create.
 */
package com.quanevan.service.social.model;

import java.io.Serializable;

import com.quanevan.service.common.model.eContentType;

/**
 * A share to count: what was shared (content, lesson or punch card) and where to.
 */
public class SShareCountArgu implements java.io.Serializable {
    public String shareType;
    public String targetId;
    public eContentType contentType;
    public String contentId;
    public String secondContentId;
    public String lessonId;
    public String comment;
    public boolean punchFlag;

    /**
     * Sets shareType to "punchCard". It is the only factory that sets punchFlag, which stays false
     * otherwise. In this factory secondContentId comes before contentId, the reverse of the order
     * in createShareContent.
     */
    public static SShareCountArgu createSharePunchCard(boolean punchFlag, String targetId, eContentType contentType,
                                                       String secondContentId, String contentId, String comment) {
        SShareCountArgu argu = create("punchCard", targetId, contentId, comment);
        argu.punchFlag = punchFlag;
        argu.contentType = contentType;
        argu.secondContentId = secondContentId;
        return argu;
    }

    /**
     * Sets shareType to "lesson". contentType and secondContentId stay null, and lessonId is set
     * only here.
     */
    public static SShareCountArgu createShareLesson(String targetId, String contentId, String lessonId, String comment) {
        SShareCountArgu argu = create("lesson", targetId, contentId, comment);
        argu.lessonId = lessonId;
        return argu;
    }

    /**
     * Sets shareType to "content". Here comment comes before secondContentId, so two swapped
     * String arguments would still compile.
     */
    public static SShareCountArgu createShareContent(String targetId, eContentType contentType, String contentId,
                                                     String comment, String secondContentId) {
        SShareCountArgu argu = create("content", targetId, contentId, comment);
        argu.contentType = contentType;
        argu.secondContentId = secondContentId;
        return argu;
    }

    /**
     * Shared base for the factories: it sets the four fields that every kind has and leaves the
     * rest at their defaults.
     */
    private static SShareCountArgu create(String shareType, String targetId, String contentId, String comment) {
        SShareCountArgu argu = new SShareCountArgu();
        argu.shareType = shareType;
        argu.targetId = targetId;
        argu.contentId = contentId;
        argu.comment = comment;
        return argu;
    }
}
