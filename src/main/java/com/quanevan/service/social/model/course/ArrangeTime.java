package com.quanevan.service.social.model.course;

public class ArrangeTime {
    public String startTime;
    public String endTime;
    public int weekday;
    public int duration;
    public String lectureDate;
}
