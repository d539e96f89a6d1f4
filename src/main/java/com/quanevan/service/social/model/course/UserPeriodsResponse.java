/*
 * A ServiceResult with a list of SUserPeriod entries and one institution-wide non-zero flag.
 */
package com.quanevan.service.social.model.course;

import java.util.List;

import com.quanevan.service.common.ServiceResult;

public class UserPeriodsResponse extends ServiceResult {
    public List<SUserPeriod> userPeriods;
    public boolean instUserPeriodNotZero;
}
