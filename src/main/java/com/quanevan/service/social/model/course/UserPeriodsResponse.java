package com.quanevan.service.social.model.course;

import com.quanevan.service.common.ServiceResult;

public class UserPeriodsResponse extends ServiceResult {
    public int userPeriods;
    public boolean instUserPeriodNotZero;
}
