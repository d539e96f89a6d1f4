package com.quanevan.tyty.common.ui.doodle.core;

import android.graphics.LinearGradient;

/**
 * What a pen needs from the canvas it draws on: the gradient of a colourful stroke.
 */
public interface PenContext {
    LinearGradient getGradient();
}
