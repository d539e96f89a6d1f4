package com.quanevan.tyty.inst.ui.user.info.userinfo;

/**
 * The screen that shows a member's info and the panels opened from it (the chat).
 */
public interface UserInfoListener {
}
