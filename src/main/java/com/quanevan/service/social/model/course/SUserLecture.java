/*
 * Serializable per-student lecture entry whose public fields are also exposed through bean
 * getters. The handling result is the only field with a setter, so code that works through the
 * bean interface can update how an exceeded-hours case was handled while reading everything else.
 */
package com.quanevan.service.social.model.course;

import java.io.Serializable;

import com.quanevan.service.user.model.SUser;

import java.math.BigDecimal;

/**
 * A student of a lecture: attendance, the lesson hours it consumed, hours beyond the bought ones
 * and how that was handled.
 */
public class SUserLecture implements java.io.Serializable {
    public SUser user;
    public boolean hasCourseEnd;
    public eLectureStatus lectureStatus;
    public eHandleResult handerResult;
    public boolean autoConsume;
    public BigDecimal exceedPeriod;
    public eExceedPeriodStatus exceedPeriodStatus;
    /**
     * Hours this lecture consumed for the student, kept as a BigDecimal so decimal fractions stay
     * exact.
     */
    public BigDecimal consumedPeriod;
    public String comment;

    public SUser getUser() {
        return user;
    }

    public eLectureStatus getLectureStatus() {
        return lectureStatus;
    }

    public eHandleResult getHanderResult() {
        return handerResult;
    }

    /**
     * Replaces the handling result; no other method here changes a field.
     */
    public void setHanderResult(eHandleResult handerResult) {
        this.handerResult = handerResult;
    }

    public boolean isAutoConsume() {
        return autoConsume;
    }

    public BigDecimal getExceedPeriod() {
        return exceedPeriod;
    }

    public eExceedPeriodStatus getExceedPeriodStatus() {
        return exceedPeriodStatus;
    }

    public BigDecimal getConsumedPeriod() {
        return consumedPeriod;
    }

    public String getComment() {
        return comment;
    }
}
