package com.quanevan.tyty.inst.ui.user.info.userinfo;

/**
 * Told when the user shown on a page was changed there.
 */
public interface UserInfoPage {
    void onUserInfoChanged();
}
