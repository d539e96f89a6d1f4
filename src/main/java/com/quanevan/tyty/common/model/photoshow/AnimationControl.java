package com.quanevan.tyty.common.model.photoshow;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.quanevan.common.Utils.control.IControlView;

/**
 * A record bar button with the animation shown while it records or plays, and its still drawable
 * otherwise; the photo-show player holds it as the bar's control.
 */
public class AnimationControl implements IControlView {
    private final View button;
    private final AnimationDrawable animation;
    private final int idleDrawableRes;

    public AnimationControl(View button, AnimationDrawable animation, int idleDrawableRes) {
        this.button = button;
        this.animation = animation;
        this.idleDrawableRes = idleDrawableRes;
    }
}
