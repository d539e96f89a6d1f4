package com.quanevan.tyty.common.model.user;

import android.content.Context;

import com.quanevan.tyty.common.model.SessionUser;

/**
 * The logged-in user's own profile, as the session keeps it (see SessionUser).
 */
public class MyProfile extends SessionUser {

    public MyProfile(Context context) {
        super(context);
    }
}
