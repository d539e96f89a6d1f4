package com.quanevan.tyty.common.ui;

import android.text.TextUtils;

import com.quanevan.service.user.model.SUser;

/**
 * The name a user is shown under: the note the viewer gave them, else their nickname, else their
 * user name.
 */
public class UserNameFormatter {

    public static String format(SUser user) {
        if (user == null) {
            return "";
        }
        if (!TextUtils.isEmpty(user.nicknameNote)) {
            return user.nicknameNote;
        }
        if (!TextUtils.isEmpty(user.nickname)) {
            return user.nickname;
        }
        return user.username == null ? "" : user.username;
    }

    // The names the screens call for format.

    public static String getDisplayName(SUser user) {
        return format(user);
    }

    public static String formatName(SUser user) {
        return format(user);
    }

    public static void showUserName(android.widget.TextView textView, SUser user) {
        textView.setText(format(user));
    }
}
