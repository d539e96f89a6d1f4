/*
 * Draws the ring as CircleProgressBar does, then writes the progress rounded to a whole percent,
 * such as 42%, at its centre.
 */
package com.quanevan.tyty.inst.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * A ring with its percentage written in the middle.
 */
public class TextRoundProgress extends CircleProgressBar {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextRoundProgress(Context context) {
        this(context, null);
    }

    public TextRoundProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(32);
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setPercent(int percent) {
        setProgress(percent);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centres the text vertically: ascent is negative, so with ascent -30 and descent 8 the
        // baseline sits 11 px below the middle.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        // Drawn after super.onDraw, so the text lies on top of the ring.
        canvas.drawText(Math.round(getProgress()) + "%", getWidth() / 2f, y, textPaint);
    }
}
