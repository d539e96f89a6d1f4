/*
 * Stand-in for the skin library's resource helper (solid.ren.skinlibrary), under the obfuscated name
 * the app calls (b.g). No skin packs here: every lookup returns the app's own resource for the id
 * (context.getResources()); the view setters apply it by the resource's type. a(name) records the skin in
 * use.
 */
package solid.ren.skinlibrary.b;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import java.lang.reflect.Method;

import solid.ren.skinlibrary.base.b_2;
import solid.ren.skinlibrary.base.c;

public class g {

    /** The string for a string resource id. */
    public static String c(int resId) {
        return resources(null).getString(resId);
    }

    /** The colour for a colour resource id. */
    public static int a(int resId) {
        Context context = b_2.context();
        return context.getResources().getColor(resId, context.getTheme());
    }

    /** Sets the skin in use by name (solid.ren.skinlibrary.base.c.a() names it). */
    public static void a(String skinName) {
        c.set(skinName);
    }

    /** The drawable for a drawable, mipmap or colour resource id. */
    public static Drawable b(int resId) {
        return drawable(b_2.context(), resId);
    }

    /**
     * Applies a resource to a view: a string becomes its text, a drawable its image (ImageView) or
     * background, a colour its background.
     */
    public static void a(View view, int resId) {
        apply(view, resId, false);
    }

    /**
     * Applies a resource to a view: a colour becomes the text colour of a TextView (or the background
     * of another view), a drawable the background, a string the text.
     */
    public static void b(View view, int resId) {
        apply(view, resId, true);
    }

    /** a(view, resId), or b(view, resId) when textStyle. */
    private static void apply(View view, int resId, boolean textStyle) {
        if (view == null) return;
        Resources res = view.getResources();
        switch (res.getResourceTypeName(resId)) {
            case "string":
                setText(view, res.getString(resId));
                break;
            case "color":
                if (textStyle && view instanceof TextView) {
                    ColorStateList colors = res.getColorStateList(resId, view.getContext().getTheme());
                    ((TextView) view).setTextColor(colors);
                } else {
                    view.setBackgroundColor(res.getColor(resId, view.getContext().getTheme()));
                }
                break;
            default:
                Drawable d = drawable(view.getContext(), resId);
                if (!textStyle && view instanceof ImageView) ((ImageView) view).setImageDrawable(d);
                else view.setBackground(d);
        }
    }

    /**
     * Gives the view a rounded background of the given corner radius, a solid its text colour reads
     * clearly on: dark grey under light text, white under dark text.
     */
    public static void c(View view, int radius) {
        if (view == null) return;
        int color = view instanceof TextView ? ((TextView) view).getCurrentTextColor() : Color.GRAY;
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(radius);
        bg.setColor(ColorUtils.calculateLuminance(color) > 0.3 ? Color.DKGRAY : Color.WHITE);
        view.setBackground(bg);
    }

    static Resources resources(View view) {
        return view != null ? view.getResources() : b_2.context().getResources();
    }

    static Drawable drawable(Context context, int resId) {
        Resources res = context.getResources();
        if ("color".equals(res.getResourceTypeName(resId))) {
            return new ColorDrawable(res.getColor(resId, context.getTheme()));
        }
        return res.getDrawable(resId, context.getTheme());
    }

    /** setText on a TextView, or on any view that has a public setText(CharSequence/String). */
    static void setText(View view, String text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
            return;
        }
        for (Class<?> type : new Class<?>[]{CharSequence.class, String.class}) {
            try {
                Method m = view.getClass().getMethod("setText", type);
                m.invoke(view, text);
                return;
            } catch (ReflectiveOperationException ignored) {
            }
        }
    }
}
