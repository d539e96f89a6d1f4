package com.quanevan.tyty.common.app;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Sizes for the screen in use: design pixels (of a 750 x 1334 design, short side first) scaled to
 * this screen, and dp to pixels.
 */
public class DensityUtil {
    public static final float DESIGN_WIDTH = 750f;
    public static final float DESIGN_HEIGHT = 1334f;

    private int screenWidth = (int) DESIGN_WIDTH;
    private int screenHeight = (int) DESIGN_HEIGHT;
    private float density = 1f;

    public void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = Math.min(dm.widthPixels, dm.heightPixels);
        screenHeight = Math.max(dm.widthPixels, dm.heightPixels);
        density = dm.density;
    }

    /**
     * A width of the design in pixels on this screen.
     */
    public int scaleWidth(float designPx) {
        return Math.round(designPx * screenWidth / DESIGN_WIDTH);
    }

    public int scaleHeight(float designPx) {
        return Math.round(designPx * screenHeight / DESIGN_HEIGHT);
    }

    /**
     * A size of the design (text, margin, square) in pixels on this screen: scaled by width.
     */
    public int scale(float designPx) {
        return scaleWidth(designPx);
    }

    public int dpToPx(float dp) {
        return Math.round(dp * density);
    }

    public int dipToPx(float dp) {
        return dpToPx(dp);
    }

    public int dp(float dp) {
        return dpToPx(dp);
    }

    public int toPx(float dp) {
        return dpToPx(dp);
    }

    /** A stroke width of dp in pixels, as dpToPx. */
    public int toStrokeWidth(float dp) {
        return dpToPx(dp);
    }

    public int toPixels(float dp) {
        return dpToPx(dp);
    }

    /** A corner radius of the design scaled to this screen, as scale. */
    public int scaleRadius(float designPx) {
        return scale(designPx);
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }
}
