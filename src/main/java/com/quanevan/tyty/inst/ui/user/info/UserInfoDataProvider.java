package com.quanevan.tyty.inst.ui.user.info;

import com.quanevan.service.user.model.SUser;

/**
 * Holds the member a page shows; changes made to the returned user are seen by later reads.
 */
public interface UserInfoDataProvider {
    SUser getUser();
}
