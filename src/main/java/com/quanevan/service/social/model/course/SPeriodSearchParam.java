/*
 * Serializable set of filters for querying lecture periods: user, date, group, teacher, arranged
 * course, attendance status and exceed status, with display names kept beside the ids. resetSelf
 * clears the changeable filters, and hasSearchExtraKey tells whether any id or status filter is
 * active. The isNotEmpty checks report each filter on its own.
 */
package com.quanevan.service.social.model.course;

import android.text.TextUtils;

import com.quanevan.service.R;

import java.io.Serializable;

import solid.ren.skinlibrary.b.g;

/**
 * 查询教师课时需要的search参数
 */
public class SPeriodSearchParam implements Serializable {

    private String userId;
    private String courseDate;
    private String groupId;
    private String groupName;
    private String teacherId;
    private String teacherName;
    private String arrangeCourseId;
    private String arrangeCourseName;
    /**
     * lectureStatus is cleared by resetSelf, while lectureCallStatus is set by the two-argument
     * constructor and survives a reset.
     */
    private eLectureStatus lectureStatus;
    private eLectureStatus lectureCallStatus;
    private eExceedPeriodStatus exceedPeriodStatus;

    public SPeriodSearchParam() {
    }

    public SPeriodSearchParam(String userId, eLectureStatus lectureCallStatus) {
        this.userId = userId;
        this.lectureCallStatus = lectureCallStatus;
    }

    /**
     * Leaves userId and lectureCallStatus untouched; every other field becomes null.
     */
    public void resetSelf() {
        courseDate = null;
        groupId = null;
        groupName = null;
        teacherId = null;
        teacherName = null;
        arrangeCourseId = null;
        arrangeCourseName = null;
        lectureStatus = null;
        exceedPeriodStatus = null;
    }

    public boolean hasSearchExtraKey() {
        // Counts a lectureStatus of all as a filter, unlike isNotEmptyLectureStatus. courseDate
        // and the name fields are ignored, so a date alone gives false.
        return null != exceedPeriodStatus || null != lectureStatus || !TextUtils.isEmpty(groupId) || !TextUtils.isEmpty(teacherId) || !TextUtils.isEmpty(arrangeCourseId);
    }

    /**
     * Like SConsumePeriod's version but also labels all; a null lectureStatus throws
     * NullPointerException.
     */
    public String getLectureStatusName() {

        switch (lectureStatus) {
            case all:
                return g.c(R.string.description_q_bu);
            case done:
                return g.c(R.string.description_c_qin);
            case absent:
                return g.c(R.string.description_k_ke);
            case leave:
                return g.c(R.string.description_q_jia);
            case leave_extra_done:
                return g.c(R.string.description_qjyb);
            case absent_extra_done:
                return g.c(R.string.description_kkyb);
            default:
                return "";
        }
    }

    public boolean isNotEmptyCourseDate() {
        return !TextUtils.isEmpty(courseDate);
    }

    public boolean isNotEmptyGroupId() {
        return !TextUtils.isEmpty(groupId);
    }

    public boolean isNotEmptyTeacherId() {
        return !TextUtils.isEmpty(teacherId);
    }

    public boolean isNotEmptyArrangeCourseId() {
        return !TextUtils.isEmpty(arrangeCourseId);
    }

    public boolean isNotEmptyLectureStatus() {
        // all is treated like null here, so it reports no attendance filter.
        return null != lectureStatus && lectureStatus != eLectureStatus.all;
    }

    public boolean isNotEmptyExceedPeriodStatus() {
        return null != exceedPeriodStatus;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCourseDate() {
        return courseDate;
    }

    public void setCourseDate(String courseDate) {
        this.courseDate = courseDate;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getArrangeCourseId() {
        return arrangeCourseId;
    }

    public void setArrangeCourseId(String arrangeCourseId) {
        this.arrangeCourseId = arrangeCourseId;
    }

    public eLectureStatus getLectureStatus() {
        return lectureStatus;
    }

    public void setLectureStatus(eLectureStatus lectureStatus) {
        this.lectureStatus = lectureStatus;
    }

    public eLectureStatus getLectureCallStatus() {
        return lectureCallStatus;
    }

    public void setLectureCallStatus(eLectureStatus lectureCallStatus) {
        this.lectureCallStatus = lectureCallStatus;
    }

    public eExceedPeriodStatus getExceedPeriodStatus() {
        return exceedPeriodStatus;
    }

    public void setExceedPeriodStatus(eExceedPeriodStatus exceedPeriodStatus) {
        this.exceedPeriodStatus = exceedPeriodStatus;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getArrangeCourseName() {
        return arrangeCourseName;
    }

    public void setArrangeCourseName(String arrangeCourseName) {
        this.arrangeCourseName = arrangeCourseName;
    }
}
