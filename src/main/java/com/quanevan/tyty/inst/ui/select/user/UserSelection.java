package com.quanevan.tyty.inst.ui.select.user;

import com.quanevan.service.user.model.SUser;

/**
 * What the user picker answered: the picked user.
 */
public class UserSelection {
    public final SUser user;

    public UserSelection(SUser user) {
        this.user = user;
    }
}
