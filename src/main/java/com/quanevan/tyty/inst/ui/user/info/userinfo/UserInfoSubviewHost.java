package com.quanevan.tyty.inst.ui.user.info.userinfo;

/**
 * A screen that shows a user's pages and closes the one that asks.
 */
public interface UserInfoSubviewHost extends SubviewCloseListener {
}
