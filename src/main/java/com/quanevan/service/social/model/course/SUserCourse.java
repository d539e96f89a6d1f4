/*
 * Serializable per-student course figures: attendance as a string, class, consumed and exceeded
 * hours and durations as doubles, and a call flag.
 */
package com.quanevan.service.social.model.course;

import java.io.Serializable;

import com.quanevan.service.user.model.SUser;

public class SUserCourse implements java.io.Serializable {
    public SUser user;
    public String attendance;
    public double classPeriod;
    public double consuming;
    public double exceedPeriod;
    public double classDuration;
    public double exceedPeriodDuration;
    public boolean hasCall;
}
