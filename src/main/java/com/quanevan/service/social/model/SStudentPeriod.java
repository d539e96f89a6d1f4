package com.quanevan.service.social.model;

import com.quanevan.service.social.model.course.SCourseArgu;

import java.io.Serializable;
import java.util.List;

/**
 * A student's lesson hours: the courses that can still be bought into, the bought periods still
 * to handle, and the general hours left.
 */
public class SStudentPeriod implements Serializable {
    public List<SCourseArgu> vaildCourseList;
    public List<SUserPeriodInfo> userPeriodInfoList;
    public double available;

    public double getAvailable() {
        return available;
    }
}
