/*
 * A lesson as lists carry it: its ids, title, cover, media flags, lock and progress state, and
 * book and content kinds. toSimplePaper turns it into a Paper that carries the same lesson.
 * setContentType sets the content kind, which the conversion then copies.
 */
package com.quanevan.service.media.model;

import java.io.Serializable;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.service.social.model.eOpenType;

import java.util.List;

public class SSimpleLesson implements java.io.Serializable {
    public String lessonId;
    public String title;
    public String snapshotUrl;
    public String examUrl;
    public String mediaId;
    public boolean hasAudio;
    public boolean hasVideo;
    public boolean hasPhoto;
    public String paidBookType;
    public String audioUrl;
    public eOpenType openType;
    public boolean hasLessonDetails;
    public int progress;
    public String lastPlayDate;
    public List<BookDetail> lessonDetails;
    public boolean isRelatedLock;
    public boolean isLock;
    public eBookType bookType;
    public eContentType contentType;

    public void setContentType(eContentType contentType) {
        this.contentType = contentType;
    }

    /** The lesson as a paper of its book: same lesson, media, title, cover and book kinds. */
    public Paper toSimplePaper() {
        Paper paper = new Paper();
        paper.lessonId = lessonId;
        // contentId takes the lessonId, so a lesson id "L1" gives a paper with lessonId and
        // contentId both set to "L1".
        paper.contentId = lessonId;
        paper.contentType = contentType;
        paper.mediaId = mediaId;
        paper.title = title;
        paper.snapshotUrl = snapshotUrl;
        paper.examUrl = examUrl;
        paper.bookType = bookType;
        paper.paidBookType = paidBookType;
        paper.openType = openType;
        // Only these fields are set on the paper. Progress, lastPlayDate, the has-flags, audioUrl,
        // lessonDetails and isRelatedLock are not carried over.
        paper.isLock = isLock;
        return paper;
    }
}
