/*
 * Serializable argument naming a user, course and lecture, with a deduction type and a start date
 * for a period request.
 */
package com.quanevan.service.social.model;

import java.io.Serializable;

import com.quanevan.service.social.model.course.eDeductionType;

public class UserPeriodArgu implements java.io.Serializable {
    public String courseId;
    public String lectureId;
    public String userId;
    public com.quanevan.service.social.model.course.eDeductionType deductionType;
    public String startDate;
}
