/*
 * Stand-in for the skin library's SkinResourcesUtils (solid.ren.skinlibrary.utils), with the members
 * the app calls under the real and the obfuscated names: the app's own resources for each id.
 */
package solid.ren.skinlibrary.utils;

import android.graphics.drawable.Drawable;
import android.view.View;

import solid.ren.skinlibrary.b.g;

public class SkinResourcesUtils {
    public static String getString(int resId) { return g.c(resId); }

    public static String c(int resId) { return g.c(resId); }

    public static int a(int resId) { return g.a(resId); }

    public static Drawable b(int resId) { return g.b(resId); }

    public static void a(View view, int resId) { g.a(view, resId); }

    public static void b(View view, int resId) { g.b(view, resId); }
}
