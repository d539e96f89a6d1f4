package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;


/**
 * An image with rounded corners.
 */
public class RoundImageView extends ColorFiltImageView {

    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private float radius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = 8 * context.getResources().getDisplayMetrics().density;
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    /**
     * Shows a plain colour (an ARGB value) in the rounded shape instead of an image.
     */
    public void setFillColor(int color) {
        setImageDrawable(new ColorDrawable(color));
    }

    protected float cornerRadius(int width, int height) {
        return radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = cornerRadius(getWidth(), getHeight());
        if (r > 0 && getWidth() > 0 && getHeight() > 0) {
            bounds.set(0, 0, getWidth(), getHeight());
            clip.reset();
            clip.addRoundRect(bounds, r, r, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(clip);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
