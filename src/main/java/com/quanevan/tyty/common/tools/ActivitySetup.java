package com.quanevan.tyty.common.tools;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.quanevan.tyty.common.app.AppInitializer;

/**
 * Sets a screen up for the session: landscape when the session's user works in landscape,
 * portrait otherwise.
 */
public class ActivitySetup {
    public static void prepare(Activity activity) {
        boolean landscape = AppInitializer.userSession != null && AppInitializer.userSession.isLandscapeEnabled();
        activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
