/*
 * Shows an image cut to a circle by giving RoundImageView a corner radius of half the shorter
 * side.
 */
package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An image cut to a circle (avatars).
 */
public class CircleImageView extends RoundImageView {

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected float cornerRadius(int width, int height) {
        // A 100 by 80 view gets a radius of 40.
        return Math.min(width, height) / 2f;
    }
}
