/*
 * Service result wrapping one student's SStudentPeriod lesson hours.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResult;

public class StuPeriodResponse extends ServiceResult {
    public SStudentPeriod studentPeriod;
}
