/*
 * Service result listing a user's SUserUsageRecord entries.
 */
package com.quanevan.service.social.model;

import java.util.List;

import com.quanevan.service.common.ServiceResult;

public class UserRecordResponse extends ServiceResult {
    public List<SUserUsageRecord> records;
}
