/*
 * Serializable record of one lecture's period consumption: course and lecture ids and titles,
 * teacher, group, start and end date and time, attendance and exceed status, handling result and
 * period figures. Nearly all state is private and reached through plain getters and setters;
 * hasCourseEnd is the only public field. Numeric figures are kept as strings. getClassPeriod,
 * getConsumePeriod and getExceedPeriod fall back to 0 when a value is missing.
 * getLectureStatusName turns the attendance status into a label from string resources.
 */
package com.quanevan.service.social.model.course;

import android.text.TextUtils;

import com.quanevan.service.R;
import com.quanevan.service.common.model.eHanderResult;
import com.quanevan.service.order.model.ePeriodType;

import java.io.Serializable;

import solid.ren.skinlibrary.b.g;

public class SConsumePeriod implements Serializable {

    private String lessonIndex;
    private String courseId;
    private String formworkCourseId;
    private String lectureId;
    /**
     * Period figures are text; classPeriod, consumePeriod and exceedPeriod are read through
     * getters that fall back to 0, while consumePeriodPrice and exceedDay are returned exactly as
     * stored.
     */
    private String classPeriod;
    private String courseTitle;
    private String lectureTitle;
    private String teacherName;
    private String consumePeriod;
    private ePeriodType periodType;
    private String consumePeriodPrice;
    private String exceedPeriod;
    private String exceedDay;
    private String groupName;
    private String startDate;
    private String startTime;
    private String endDate;
    private String endTime;
    /**
     * Attendance status of the lecture; getLectureStatusName depends on it being non-null.
     */
    private eLectureStatus lectureStatus;
    private eExceedPeriodStatus exceedPeriodStatus;
    private eHanderResult handerResult;
    private String operateDate;
    private String recordMessage;
    private boolean hasGratis;
    private boolean autoConsume;

    /**
     * Public and false by default, unlike the private fields; no accessor here reads or writes it.
     */
    public boolean hasCourseEnd = false;

    /**
     * Maps done, absent, leave and the two extra_done statuses to their labels, and any other
     * status to an empty string. A null lectureStatus throws NullPointerException, as any switch
     * on a null enum does.
     */
    public String getLectureStatusName() {

        switch (lectureStatus) {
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

    public String getLessonIndex() {
        return lessonIndex;
    }

    public void setLessonIndex(String lessonIndex) {
        this.lessonIndex = lessonIndex;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getFormworkCourseId() {
        return formworkCourseId;
    }

    public void setFormworkCourseId(String formworkCourseId) {
        this.formworkCourseId = formworkCourseId;
    }

    public String getLectureId() {
        return lectureId;
    }

    public void setLectureId(String lectureId) {
        this.lectureId = lectureId;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public String getLectureTitle() {
        return lectureTitle;
    }

    public void setLectureTitle(String lectureTitle) {
        this.lectureTitle = lectureTitle;
    }

    public String getConsumePeriod() {
        // Empty, null or the literal text null all become 0; anything else passes through
        // unchanged. For example, null gives 0, "null" gives 0 and "1.5" gives 1.5.
        return TextUtils.isEmpty(consumePeriod) || "null".equals(consumePeriod) ? "0" : consumePeriod;
    }

    public void setConsumePeriod(String consumePeriod) {
        this.consumePeriod = consumePeriod;
    }

    public ePeriodType getPeriodType() {
        return periodType;
    }

    public void setPeriodType(ePeriodType periodType) {
        this.periodType = periodType;
    }

    public String getConsumePeriodPrice() {
        return consumePeriodPrice;
    }

    public void setConsumePeriodPrice(String consumePeriodPrice) {
        this.consumePeriodPrice = consumePeriodPrice;
    }

    public String getExceedPeriod() {
        // Same 0 fallback as getConsumePeriod; exceedDay has no such fallback.
        return TextUtils.isEmpty(exceedPeriod) || "null".equals(exceedPeriod) ? "0" : exceedPeriod;
    }

    public void setExceedPeriod(String exceedPeriod) {
        this.exceedPeriod = exceedPeriod;
    }

    public String getExceedDay() {
        return exceedDay;
    }

    public void setExceedDay(String exceedDay) {
        this.exceedDay = exceedDay;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getOperateDate() {
        return operateDate;
    }

    public void setOperateDate(String operateDate) {
        this.operateDate = operateDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getClassPeriod() {
        // Same 0 fallback as getConsumePeriod, so callers never receive empty text here;
        // non-numeric text still passes through as is.
        return TextUtils.isEmpty(classPeriod) || "null".equals(classPeriod) ? "0" : classPeriod;
    }

    public void setClassPeriod(String classPeriod) {
        this.classPeriod = classPeriod;
    }

    public eLectureStatus getLectureStatus() {
        return lectureStatus;
    }

    public void setLectureStatus(eLectureStatus lectureStatus) {
        this.lectureStatus = lectureStatus;
    }

    public eExceedPeriodStatus getExceedPeriodStatus() {
        return exceedPeriodStatus;
    }

    public void setExceedPeriodStatus(eExceedPeriodStatus exceedPeriodStatus) {
        this.exceedPeriodStatus = exceedPeriodStatus;
    }

    public eHanderResult getHanderResult() {
        return handerResult;
    }

    public void setHanderResult(eHanderResult handerResult) {
        this.handerResult = handerResult;
    }

    public String getRecordMessage() {
        return recordMessage;
    }

    public void setRecordMessage(String recordMessage) {
        this.recordMessage = recordMessage;
    }

    public boolean hasGratis() {
        return hasGratis;
    }

    public void setHasGratis(boolean hasGratis) {
        this.hasGratis = hasGratis;
    }

    public boolean isAutoConsume() {
        return autoConsume;
    }

    public void setAutoConsume(boolean autoConsume) {
        this.autoConsume = autoConsume;
    }
}
