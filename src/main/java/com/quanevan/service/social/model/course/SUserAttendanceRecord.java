package com.quanevan.service.social.model.course;

public class SUserAttendanceRecord {
    public String lectureStartTime;
    public String lectureEndTime;
    public eHandleResult handlerResult;
    public eLectureStatus lectureStatus;
    public eExceedPeriodStatus exceedPeriodStatus;
    public boolean autoConsume;
    public double classPeriod;
    public int exceedPeriod;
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
