package com.quanevan.tyty.inst.ui.opw.items;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.tyty.inst.ui.opw.beans.AgcLectureData;
import com.quanevan.tyty.inst.ui.opw.beans.LessonEvent;

/**
 * Hands the teaching screen the lesson that LessonItemLoader loaded for it, by the lesson's id or
 * by the content it was loaded from.
 */
public class LectureDataManager {
    private static final LectureDataManager instance = new LectureDataManager();

    public static LectureDataManager getInstance() {
        return instance;
    }

    public AgcLectureData getLecture(String courseId) {
        return wrap(LessonItemLoader.getInstance().getContentById(courseId));
    }

    public AgcLectureData getLecture(String contentId, eContentType contentType) {
        return wrap(LessonItemLoader.getInstance().getCachedContent(contentId, contentType));
    }

    private static AgcLectureData wrap(LessonEvent event) {
        if (event == null) {
            return null;
        }
        return event instanceof AgcLectureData ? (AgcLectureData) event : new AgcLectureData(event);
    }
}
