package com.quanevan.tyty.common.model.bookview.book;

import com.quanevan.service.media.model.SLesson;

/**
 * The lesson that stands for a book (its first one): what a list shows and plays for the book.
 */
public class LessonCover {
    private final SLesson lesson;

    public LessonCover(SLesson lesson) {
        this.lesson = lesson;
    }

    public String getLessonId() {
        return lesson.lessonId;
    }

    public String getTitle() {
        return lesson.title;
    }

    public String getCoverUrl() {
        return lesson.snapshotUrl;
    }
}
