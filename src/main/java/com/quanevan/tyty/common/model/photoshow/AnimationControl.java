package com.quanevan.tyty.common.model.photoshow;

import android.view.View;

import com.quanevan.common.Utils.control.IControlView;

/**
 * A record bar button with the background that animates (the given animation drawable) while it
 * records or plays; the photo-show player holds it as the bar's control.
 */
public class AnimationControl implements IControlView {
    private final View button;
    private final View background;
    private final int animationRes;

    public AnimationControl(View button, View background, int animationRes) {
        this.button = button;
        this.background = background;
        this.animationRes = animationRes;
    }
}
