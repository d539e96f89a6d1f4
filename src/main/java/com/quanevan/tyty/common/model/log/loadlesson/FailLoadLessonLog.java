package com.quanevan.tyty.common.model.log.loadlesson;

import com.quanevan.common.log.model.eLogTopic;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.tyty.common.model.bookview.book.Lesson;

/**
 * The error log line written when a downloaded lesson's picture file cannot be read (the lesson is
 * then deleted and downloaded again next time): which lesson it was.
 */
public final class FailLoadLessonLog {
    public static final String SOURCE = "lesson";
    public static final String ACTION = "load_fail";

    private FailLoadLessonLog() {
    }

    public static void log(Lesson lesson) {
        if (lesson == null || ServiceLocator.analyticsLogService == null) {
            return;
        }
        ServiceLocator.analyticsLogService.log(eLogTopic.error, SOURCE, ACTION,
                lesson.getLessonId() + " " + lesson.getTitle());
    }
}
