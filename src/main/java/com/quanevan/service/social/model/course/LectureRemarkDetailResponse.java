package com.quanevan.service.social.model.course;

import com.quanevan.service.common.ServiceResult;

/**
 * A teacher's remark on a student's lecture.
 */
public class LectureRemarkDetailResponse extends ServiceResult {
    public LectureRemarkContent record;
}
