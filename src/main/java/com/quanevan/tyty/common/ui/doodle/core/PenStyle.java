package com.quanevan.tyty.common.ui.doodle.core;

import android.graphics.Paint;

/**
 * The colour (or pattern) of a pen's stroke.
 */
public interface PenStyle {
    void applyToPaint(PenContext context, Paint paint);

    PenStyle copy();
}
