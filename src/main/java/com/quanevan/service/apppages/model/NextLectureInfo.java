/*
 * A ServiceResult carrying one SLecture, which stays null until the answer sets it.
 */
package com.quanevan.service.apppages.model;

import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.social.model.course.SLecture;

/**
 * The user's next lecture.
 */
public class NextLectureInfo extends ServiceResult {
    public SLecture lecture;
}
