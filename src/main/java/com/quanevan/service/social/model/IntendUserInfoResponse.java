/*
 * A service answer whose data field holds one SIntendUser object.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResult;

public class IntendUserInfoResponse extends ServiceResult {
    public SIntendUser data;
}
