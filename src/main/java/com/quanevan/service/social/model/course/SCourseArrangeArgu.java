package com.quanevan.service.social.model.course;

import java.io.Serializable;

import com.quanevan.service.social.model.eResolution;

/**
 * How to schedule a course's lessons: for which classes or student, on which times (a weekly
 * cycle or picked dates), with which teachers, layout and recording.
 */
public class SCourseArrangeArgu implements java.io.Serializable {
    public String courseId;
    public String title;
    public String[] groupIds;
    public String destId;
    public eAssignType assignType;
    public eLectureType lectureType;
    public String startDate;
    public ArrangeTime[] arrangeTimes;
    public eArrangeTimeType arrangeTimeType;
    public String number;
    public String teacherId;
    public String assistantId;
    public String classPeriod;
    public String[] lectureIds;
    public eClassLayoutType classLayoutType;
    public eClassColorType classColorType;
    public com.quanevan.service.social.model.eResolution resolution;
    public String classroomId;
    public boolean hasEditCourse;
    public boolean needRecord;
    public boolean hasGratis;
    public boolean hasLiveBroadcast;
    public boolean canBatchSelect;
}
