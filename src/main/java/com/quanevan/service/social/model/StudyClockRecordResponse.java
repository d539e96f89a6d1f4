/*
 * Service result with the count of learn days and the total agc number.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResult;

public class StudyClockRecordResponse extends ServiceResult {
    public int learnDays;
    public int totalAgcNum;
}
