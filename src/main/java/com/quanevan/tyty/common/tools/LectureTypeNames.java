package com.quanevan.tyty.common.tools;

import com.quanevan.service.social.model.course.eLectureType;

/**
 * The display name of a lesson type (one-to-one, small class, live...).
 */
public class LectureTypeNames {

    public static String getName(eLectureType lectureType) {
        return lectureType.getTypeName();
    }

    public static String getTypeName(eLectureType lectureType) {
        return getName(lectureType);
    }
}
