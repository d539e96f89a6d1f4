/*
 * Stand-in for the skin library's resource helper (solid.ren.skinlibrary) under its second obfuscated
 * name (b.a_2): the same lookups as b.g, on the app's own resources.
 */
package solid.ren.skinlibrary.b;

import android.graphics.drawable.Drawable;
import android.view.View;

public class a_2 {
    public static String c(int resId) { return g.c(resId); }

    public static int a(int resId) { return g.a(resId); }

    public static Drawable b(int resId) { return g.b(resId); }

    public static void a(View view, int resId) { g.a(view, resId); }

    public static void b(View view, int resId) { g.b(view, resId); }
}
