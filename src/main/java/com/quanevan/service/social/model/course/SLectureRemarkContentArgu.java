/*
 * Mutable content of a lecture remark, filled from a LectureRemarkContent before it is sent.
 */
package com.quanevan.service.social.model.course;

import java.io.Serializable;

import java.util.List;

/**
 * The content part of a lecture remark as it is sent.
 */
public class SLectureRemarkContentArgu implements java.io.Serializable {
    public String recordId;
    public String lectureId;
    public String templateId;
    public String content;
    public int evaluateFlower;
    public List<SRemarkTemplate.VdoingsBean> vdoings;
    public List<MediaItem> medias;

    /**
     * Copies every content field except recordId, so a remark built this way keeps a null
     * recordId; the two lists are shared by reference, not copied.
     */
    public void addFromContent(LectureRemarkContent c) {
        lectureId = c.lectureId;
        templateId = c.templateId;
        content = c.content;
        evaluateFlower = c.evaluateFlower;
        vdoings = c.vdoings;
        medias = c.medias;
    }

    /**
     * Runs the same copy and then sets recordId as well, which is what tells an edit apart from a
     * new remark.
     */
    public void updateFromContent(LectureRemarkContent c) {
        addFromContent(c);
        recordId = c.recordId;
    }
}
