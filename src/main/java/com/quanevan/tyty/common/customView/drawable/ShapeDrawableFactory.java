package com.quanevan.tyty.common.customView.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Solid shapes in a skin colour, sized in design pixels (scaled to the screen like the layouts).
 */
public class ShapeDrawableFactory {

    /**
     * A rectangle of colorRes, width x height, with each corner's radius given clockwise from the
     * top left.
     */
    public static Drawable create(int colorRes, int width, int height, int topLeft, int topRight, int bottomRight, int bottomLeft) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(solid.ren.skinlibrary.b.g.a(colorRes));
        drawable.setSize(scale(width), scale(height));
        float tl = scale(topLeft), tr = scale(topRight), br = scale(bottomRight), bl = scale(bottomLeft);
        drawable.setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
        return drawable;
    }

    static int scale(int designPx) {
        return com.zhy.autolayout.c.b_2.a(designPx);
    }
}
