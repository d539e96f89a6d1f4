package com.quanevan.tyty.inst.ui.course;

import com.quanevan.service.social.model.course.eLectureStatus;

/**
 * The text of a student's outcome of a lesson (attended, leave, absent...).
 */
public class LectureStatusText {

    /** The status's text; "" when there is none. */
    public static String getText(eLectureStatus status) {
        return status == null ? "" : status.getStatusString();
    }
}
