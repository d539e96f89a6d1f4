/*
 * Serializable lecture record with schedule strings, titles, three teaching roles, one group or
 * several, the lecture's status and the student's own status, head counts and a set of flags. Its
 * methods only read fields: online and offline come from lectureType, series status from openType,
 * and hide combines the hidden flag with the caller's version.
 */
package com.quanevan.service.social.model.course;

import java.io.Serializable;

import com.quanevan.service.social.model.SUserUsageRecord;

import com.quanevan.service.user.model.SUser;

import java.math.BigDecimal;
import java.util.List;

public class SLecture implements java.io.Serializable {
    public eLectureStatus lectureStatus;
    public String endTime;
    public boolean hasEditContent;
    public String groupId;
    public String startTime;
    public String title;
    public String courseTitle;
    public String snapshotUrl;
    public eLectureType lectureType;
    public SUser foreignTeacher;
    public SUser teacher;
    public SUser assistant;
    public String groupName;
    public long id;
    public String courseId;
    public int lessonIndex;
    public String sourceCourseId;
    public List<SUserUsageRecord> records;
    public eLectureStatus lectureUserStatus;
    public String leaveDuration;
    public String studentLectureTime;
    public List<String> groupIds;
    public String description;
    public boolean needRecord;
    public eClassColorType classColorType;
    public eClassLayoutType classLayoutType;
    public eAssignType assignType;
    public int sdutentNumber;
    public int attendanceNumber;
    public int finishStudentNum;
    public eCourseOpenType openType;
    /**
     * Leave and absent counts are held as strings, unlike the int counts above.
     */
    public String leaveNumber;
    public String absentNumber;
    public boolean hasGratis;
    public eLiveLectureType liveLectureType;
    public boolean hasRecordVideo;
    public boolean hasFiltered;
    /** The lecture is hidden from the timetables of the ordinary-course version. */
    public boolean hidden;
    public BigDecimal classPeriod;

    /** Taught online (live), as opposed to in a classroom. */
    public boolean isOnline() {
        // A null lectureType and the value all both give false here and in isOffline, so a lecture
        // can be neither online nor offline.
        return lectureType != null && !lectureType.isOffline() && lectureType != eLectureType.all;
    }

    public boolean isOffline() {
        return lectureType != null && lectureType.isOffline();
    }

    public eCourseOpenType getOpenType() {
        return openType;
    }

    public boolean isSeriesCourses() {
        // A null openType, as for an ordinary course, compares unequal and gives false.
        return openType == eCourseOpenType.seriesCourses;
    }

    public boolean hasRecordVideo() {
        return hasRecordVideo;
    }

    public boolean hide(boolean ordinaryCourseVersion) {
        // Example: with hidden true, hide(true) gives true but hide(false) gives false, so outside
        // the ordinary-course version nothing is hidden.
        return ordinaryCourseVersion && hidden;
    }

    public boolean hasFiltered() {
        return hasFiltered;
    }

    public BigDecimal getClassPeriod() {
        return classPeriod;
    }
}
