package com.quanevan.tyty.common.model.bookview;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.SLesson;

/**
 * A lesson of a book (picture book, audio or video book) that the book screens open.
 */
public class BookItem extends LessonItem {

    public BookItem(SLesson data, String mediaId) {
        super(data, mediaId);
    }

    public eContentType getContentType() {
        return data.contentType != null ? data.contentType : eContentType.EduLesson;
    }

    /**
     * The show (explanation) that belongs to the lesson: it is kept under the lesson's id.
     */
    public String getExplainationId() {
        return data.lessonId;
    }

    /**
     * The lesson in a form that can be put in an Intent and made again by the opened screen.
     */
    public BVPhotoshowParameter asParameter() {
        return new BVPhotoshowParameter(data, mediaId);
    }
}
