package com.quanevan.tyty.inst.ui.homework.custom.dotask;

import android.graphics.Color;

/**
 * A text placed on a framed picture, stored as JSON: its position as fractions of the picture's
 * width and height (perX, perY), the text, its scale and its colour ("#RRGGBB" or "#AARRGGBB").
 */
public class PositionText {
    public double perX;
    public double perY;
    public String text;
    public float scale = 1.5f;
    public String color;

    /**
     * The colour as an int; black when none is set or it cannot be parsed.
     */
    public int getColorInt() {
        if (color == null || color.isEmpty()) {
            return Color.BLACK;
        }
        try {
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return Color.BLACK;
        }
    }
}
