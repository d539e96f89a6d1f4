package com.quanevan.tyty.common.customView.drawable;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * Plain drawables made in code.
 */
public class DrawableUtils {

    /**
     * A drawable filled with color (an ARGB value, not a resource).
     */
    public static Drawable createColorDrawable(int color) {
        return new ColorDrawable(color);
    }
}
