package com.quanevan.tyty.common.customView.drawable;

import android.graphics.drawable.Drawable;

/**
 * Rounded backgrounds in a skin colour.
 */
public class DrawableHelper {

    /**
     * A rectangle of colorRes, width x height, every corner rounded by radius (design pixels).
     */
    public static Drawable createRound(int colorRes, int width, int height, int radius) {
        return ShapeDrawableFactory.create(colorRes, width, height, radius, radius, radius, radius);
    }
}
