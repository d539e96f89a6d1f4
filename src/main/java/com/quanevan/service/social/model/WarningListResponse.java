package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.user.model.SUser;

import java.util.List;

/**
 * Students warned for running out of lesson hours (mode 0) or validity (mode 1), with the
 * thresholds and the filter choices (courses, teachers, classes).
 */
public class WarningListResponse extends ServiceResult {
    public List<SWarningInfo> list;
    public String warningCoursePeriod;
    public String warningCourseDuration;
    public List<SCourseArgu> courses;
    public List<SUser> teachers;
    public List<SGroupInfo> classes;
}
