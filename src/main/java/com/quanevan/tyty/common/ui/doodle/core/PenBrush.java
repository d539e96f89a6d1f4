package com.quanevan.tyty.common.ui.doodle.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * A pen: how its stroke is painted (size, paint) and drawn.
 */
public interface PenBrush {
    void setSize(int size);

    void applyToPaint(PenContext context, Paint paint);

    void drawStroke(Canvas canvas, PenContext context, Path path, Paint paint);

    PenBrush copy();
}
