package com.quanevan.service.social.model.course;

import java.io.Serializable;

/**
 * A student's outcome of a lecture: leave with a reason, or (set by staff) done, leave or
 * absent with the hours it consumes.
 */
public class SLectureLeaveArgu implements java.io.Serializable {
    public String lectureId;
    public String userId;
    public String comment;
    public String consumePeriod;
    public eLectureStatus lectureStatus;
}
