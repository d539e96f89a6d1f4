package com.quanevan.tyty.common.ui.doodle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import com.quanevan.tyty.common.ui.doodle.core.PenBrush;
import com.quanevan.tyty.common.ui.doodle.core.PenContext;

/**
 * The base of the doodle pens: a plain stroke of the paint's width, with a matrix for the pens
 * that paint with a pattern.
 */
public abstract class DoodlePen implements PenBrush {

    protected final Context context;
    protected final Matrix matrix = new Matrix();
    protected int size;

    public DoodlePen(Context context) {
        this.context = context;
    }

    @Override
    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public void applyToPaint(PenContext context, Paint paint) {
    }

    @Override
    public void drawStroke(Canvas canvas, PenContext context, Path path, Paint paint) {
        canvas.drawPath(path, paint);
    }
}
