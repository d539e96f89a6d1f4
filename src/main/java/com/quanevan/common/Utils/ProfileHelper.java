package com.quanevan.common.Utils;

import android.app.Activity;

import com.quanevan.tyty.common.app.AppInitializer;

/**
 * Steps that follow the loading of the user's profile.
 */
public class ProfileHelper {
    /**
     * Marks the password red dot when the user has to set a new password.
     */
    public static void onProfileLoaded(Activity activity) {
        if (AppInitializer.userSession == null) return;
        AppInitializer.appRuntime.redDots.password.setCount(AppInitializer.userSession.user.needChangepwd() ? 1 : 0);
    }
}
