package com.quanevan.service.social.model.course;

public class SUserAttendanceRecord {
    public String lectureStartTime;
    public String lectureEndTime;
    public eHandleResult handlerResult;
    public eLectureStatus lectureStatus;
    public int exceedPeriodStatus;
    public boolean autoConsume;
    public String classPeriod;
    public int exceedPeriod;
    public boolean hasCourseEnd;
    public String studentLectureTime;
    public int leaveDuration;
    public String lectureId;
    public String studentName;
    public String courseTitle;
    public int lessonIndex;
    public String userId;
    public boolean hasGratis;
    public int message;
}
