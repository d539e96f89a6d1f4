package com.quanevan.service.social.model;

public class UserPeriodArgu {
    public String courseId;
    public String lectureId;
    public String userId;
    public String deductionType;
    public String startDate;
}
