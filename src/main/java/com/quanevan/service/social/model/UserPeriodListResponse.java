/*
 * Service result whose users field holds course-package SUserPeriod entries.
 */
package com.quanevan.service.social.model;

import java.util.List;

import com.quanevan.service.common.ServiceResult;

public class UserPeriodListResponse extends ServiceResult {
    public List<com.quanevan.service.social.model.course.SUserPeriod> users;
}
