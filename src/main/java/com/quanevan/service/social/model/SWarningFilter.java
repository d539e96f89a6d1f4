/*
 * Serializable filter state for the warning list. Course, teacher, class and tracer are each held
 * as a name and id pair, and resetFilter clears all of them together.
 */
package com.quanevan.service.social.model;

import java.io.Serializable;

public class SWarningFilter implements java.io.Serializable {
    public String exceeded;
    public String remind;
    public String courseName;
    public String teacherName;
    public String className;
    public String courseId;
    public String teacherId;
    public String classId;
    public String tracerId;
    public String tracerName;

    /** Clears every filter. */
    public void resetFilter() {
        // Every field is nulled here. A new filter field must be added to this list as well, or it
        // will survive a reset.
        exceeded = null;
        remind = null;
        courseName = null;
        teacherName = null;
        className = null;
        courseId = null;
        teacherId = null;
        classId = null;
        tracerId = null;
        tracerName = null;
    }
}
