package com.quanevan.service.social.model.course;

import java.util.List;

public class SCourseArrangeArgu {
    public String courseId;
    public List<String> groupIds;
    public String destId;
    public eClassLayoutType classLayoutType;
    public String startDate;
    public List<String> arrangeTimes;
    public String arrangeTimeType;
    public String number;
    public eAssignType assignType;
    public String teacherId;
    public double classPeriod;
    public eLectureType lectureType;
    public String assistantId;
    public List<String> lectureIds;
    public eClassColorType classColorType;
    public boolean hasEditCourse;
    public boolean needRecord;
    public String resolution;
    public String classroomId;
    public boolean hasGratis;
    public boolean hasLiveBroadcast;
}
