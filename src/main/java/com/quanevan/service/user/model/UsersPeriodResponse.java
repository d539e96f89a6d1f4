/*
 * Service result listing class periods, each a user with lesson-hour amounts.
 */
package com.quanevan.service.user.model;

import java.util.List;

import com.quanevan.service.common.ServiceResult;

public class UsersPeriodResponse extends ServiceResult {
    public List<SUserClassPeriod> userClassPeriods;
}
