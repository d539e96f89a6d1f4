package com.quanevan.service.social.model.course;

import java.util.Map;

import com.quanevan.service.common.ServiceResult;

public class SLectureRemarkSubmitResponse extends ServiceResult {
    /** Remark record id → student id of each remark written. */
    public java.util.Map<String, String> evaluateUser;
}
