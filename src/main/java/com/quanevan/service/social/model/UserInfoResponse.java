package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.user.model.SUser;

/**
 * A user looked up by id; code NOT_FOUND when there is no such user.
 */
public class UserInfoResponse extends ServiceResult {
    public static final int NOT_FOUND = -404;

    public SUser user;

    public boolean isNotFound() {
        return code == NOT_FOUND;
    }
}
