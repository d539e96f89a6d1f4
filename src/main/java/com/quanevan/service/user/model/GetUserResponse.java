/*
 * Service result carrying one SUser.
 */
package com.quanevan.service.user.model;

import com.quanevan.service.common.ServiceResult;

public class GetUserResponse extends ServiceResult {
    public SUser user;
}
