package com.quanevan.tyty.common.model.bookview;

import com.quanevan.service.media.model.SLesson;
import com.quanevan.tyty.common.model.bookview.book.BVStoryBook;

import java.io.Serializable;

/**
 * The lesson that a book screen (player, video, dubbing) is opened with, as an Intent extra.
 */
public class BVPhotoshowParameter implements Serializable {
    public final SLesson lesson;
    public final String mediaId;

    public BVPhotoshowParameter(SLesson lesson, String mediaId) {
        this.lesson = lesson;
        this.mediaId = mediaId;
    }

    /**
     * The lesson again, as the story book the screen plays.
     */
    public BookItem createPhotoshow() {
        return new BVStoryBook(lesson, mediaId);
    }
}
