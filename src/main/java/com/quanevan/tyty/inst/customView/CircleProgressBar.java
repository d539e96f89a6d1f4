/*
 * A ring progress view. onDraw first strokes a faint full circle, then strokes an arc in
 * circleColor that starts at the top and runs clockwise, sweeping progress/max of the full turn.
 * setProgress clamps the value into 0..max, and every setter calls invalidate so the next frame
 * shows the change.
 */
package com.quanevan.tyty.inst.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as the progress goes from 0 to the maximum (the layout's
 * android:max, 100 by default).
 */
public class CircleProgressBar extends View {
    private final int max;
    protected final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int circleColor = 0xFF2BA5F7;
    private int circleWidth = 8;
    private float progress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The maximum is read once from the layout's android:max as a plain integer; without
        // attributes, or without that attribute, it is 100.
        max = attrs == null ? 100 : attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "max", 100);
        ringPaint.setStyle(Paint.Style.STROKE);
    }

    public void setCircleColor(int color) {
        circleColor = color;
        invalidate();
    }

    public void setCircleWidth(int widthPx) {
        circleWidth = widthPx;
        invalidate();
    }

    public void setProgressColor(int color) {
        // The ring has a single colour, so this is the same as setCircleColor.
        setCircleColor(color);
    }

    public int getProgressMax() {
        return max;
    }

    public int getMax() {
        return max;
    }

    public void setProgress(float progress) {
        // Clamped into 0..max: with a max of 100, 150 becomes 100 and −5 becomes 0.
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = circleWidth / 2f;
        // A stroke is centred on its path, so insetting the bounds by half the stroke width keeps
        // the whole ring inside the view.
        bounds.set(half, half, getWidth() - half, getHeight() - half);
        ringPaint.setStrokeWidth(circleWidth);
        ringPaint.setColor(0x22000000);
        canvas.drawArc(bounds, 0, 360, false, ringPaint);
        ringPaint.setColor(circleColor);
        // −90° is the top of the circle; 25 progress out of 100 sweeps 360 × 25 / 100 = 90°, a
        // quarter ring.
        canvas.drawArc(bounds, -90, 360f * progress / max, false, ringPaint);
    }
}
