package com.quanevan.service.social.model.course;

import java.io.Serializable;

/**
 * A lecture to add to an arranged course, or the changes to one (applyToCourse: to every lesson
 * of the course).
 */
public class SLectureArgu implements java.io.Serializable {
    public String lectureId;
    public long arrangeCourseId;
    public String teacherId;
    public String assistantId;
    public String title;
    public String description;
    public String lectureDate;
    public String startTime;
    public int duration;
    public boolean needRecord;
    public ArrangeTime[] arrangeTimes;
    public eClassColorType classColorType;
    public eClassLayoutType classLayoutType;
    public boolean applyToCourse;
}
