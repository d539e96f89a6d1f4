package com.quanevan.service.social.model.course;

public class SUserCourse {
    public String user;
    public String attendance;
    public int classPeriod;
    public String consuming;
    public double exceedPeriod;
    public double classDuration;
    public double exceedPeriodDuration;
    public boolean hasCall;
}
