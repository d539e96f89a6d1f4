package com.quanevan.tyty.inst.activity.main;

import android.graphics.LinearGradient;
import android.graphics.Shader;

/**
 * Text gradients for VerticalTextView: across the given box, left to right for direction 0 and
 * top to bottom otherwise.
 */
public class GradientHelper {

    public static LinearGradient createGradient(float left, float top, float right, float bottom, int[] colors, int direction) {
        if (direction == 0) {
            return new LinearGradient(left, top, right, top, colors, null, Shader.TileMode.CLAMP);
        }
        return new LinearGradient(left, top, left, bottom, colors, null, Shader.TileMode.CLAMP);
    }

    /**
     * The same gradient seen from a canvas rotated by 90 degrees about (cx, cy): its end points are
     * turned back by 90 degrees about that point.
     */
    public static LinearGradient createRotatedGradient(float cx, float cy, float left, float top, float right, float bottom, int[] colors, int direction) {
        float endX = direction == 0 ? right : left;
        float endY = direction == 0 ? top : bottom;
        return new LinearGradient(cx + (top - cy), cy - (left - cx), cx + (endY - cy), cy - (endX - cx),
                colors, null, Shader.TileMode.CLAMP);
    }
}
