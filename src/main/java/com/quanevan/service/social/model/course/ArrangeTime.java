package com.quanevan.service.social.model.course;

public class ArrangeTime implements Comparable<ArrangeTime> {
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

    /** By date, then start time. */
    @Override
    public int compareTo(ArrangeTime other) {
        int byDate = compare(lectureDate, other.lectureDate);
        return byDate != 0 ? byDate : compare(startTime, other.startTime);
    }

    private static int compare(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return a.compareTo(b);
    }
}
