package com.quanevan.service.social.model.course;

public class ArrangeTime {
    public ArrangeTime() {
    }

    /** A weekly time: weekday 1..7, start and end as "HH:mm", length in minutes. */
    public ArrangeTime(int weekday, String startTime, String endTime, int duration) {
        this.weekday = weekday;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
    }

    /** A time on one date: weekday, date, start time and length in minutes. */
    public ArrangeTime(int weekday, String lectureDate, String startTime, String duration) {
        this.weekday = weekday;
        this.lectureDate = lectureDate;
        this.startTime = startTime;
        this.duration = Integer.parseInt(duration);
    }

    public String startTime;
    public String endTime;
    public int weekday;
    public int duration;
    public String lectureDate;
}
