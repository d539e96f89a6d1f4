/*
 * Stand-in for MobSDK's resource helper (com.mob.tools.utils.ResHelper): getCachePath is a folder of that
 * name in the app's cache, made if missing.
 */
package com.mob.tools.utils;

import android.content.Context;

import java.io.File;

public final class ResHelper {
    private ResHelper() {
    }

    public static String getCachePath(Context context, String category) {
        File dir = new File(context.getCacheDir(), category == null ? "" : category);
        if (!dir.exists()) dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
