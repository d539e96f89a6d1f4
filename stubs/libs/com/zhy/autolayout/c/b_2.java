/*
 * Stand-in for AutoLayout's size helper (com.zhy.autolayout, obfuscated c.b_2): scales a size given in
 * design pixels to this screen. The design size is the application's meta-data design_width_in_px /
 * design_height_in_px; without it the design is the screen itself (scale 1).
 */
package com.zhy.autolayout.c;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

public class b_2 {
    private static int designWidth;
    private static int designHeight;

    /** A width in design pixels, scaled by the screen's width. */
    public static int a(int px) {
        DisplayMetrics dm = metrics();
        return scale(px, dm.widthPixels, designWidth(dm));
    }

    /** A size in design pixels, scaled by the smaller of the width and height scales. */
    public static int b(int px) {
        return Math.min(a(px), d(px));
    }

    /** A height in design pixels, scaled by the screen's height. */
    public static int d(int px) {
        DisplayMetrics dm = metrics();
        return scale(px, dm.heightPixels, designHeight(dm));
    }

    /** Whether the screen is in portrait (taller than wide). */
    public static boolean a() {
        DisplayMetrics dm = metrics();
        return dm.heightPixels > dm.widthPixels;
    }

    private static int scale(int px, int screen, int design) {
        if (design <= 0 || screen == design) return px;
        return (int) ((long) px * screen / design);
    }

    private static DisplayMetrics metrics() {
        Context context = context();
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    private static int designWidth(DisplayMetrics dm) {
        readDesign();
        return designWidth > 0 ? designWidth : dm.widthPixels;
    }

    private static int designHeight(DisplayMetrics dm) {
        readDesign();
        return designHeight > 0 ? designHeight : dm.heightPixels;
    }

    private static void readDesign() {
        if (designWidth != 0) return;
        designWidth = -1;
        designHeight = -1;
        Context context = context();
        if (context == null) return;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null) {
                designWidth = meta.getInt("design_width_in_px", -1);
                designHeight = meta.getInt("design_height_in_px", -1);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }

    private static Context context() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
