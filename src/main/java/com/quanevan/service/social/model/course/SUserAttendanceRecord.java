/*
 * Serializable attendance row for one student in one lecture: start and end times, status and
 * handling result, class and exceeded hours as BigDecimal, the course-end and gratis flags,
 * student and course names, lesson index and a message.
 */
package com.quanevan.service.social.model.course;

import java.io.Serializable;

import java.math.BigDecimal;

public class SUserAttendanceRecord implements java.io.Serializable {
    public String lectureStartTime;
    public String lectureEndTime;
    public eHandleResult handlerResult;
    public eLectureStatus lectureStatus;
    public eExceedPeriodStatus exceedPeriodStatus;
    public boolean autoConsume;
    public java.math.BigDecimal classPeriod;
    public java.math.BigDecimal exceedPeriod;
    public boolean hasCourseEnd;
    public String studentLectureTime;
    public String leaveDuration;
    public String lectureId;
    public String studentName;
    public String courseTitle;
    public int lessonIndex;
    public String userId;
    public boolean hasGratis;
    public String message;
}
