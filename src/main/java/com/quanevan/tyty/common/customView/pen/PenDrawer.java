package com.quanevan.tyty.common.customView.pen;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

/**
 * Draws one stroke of a pen that handles its touches itself (PenManager.ePaintType
 * needDrawStrategy): it follows the finger and can draw the stroke again later with a paint.
 */
public class PenDrawer {

    private final PenManager.ePaintType type;
    private final Path path = new Path();
    private Paint paint;
    private float lastX;
    private float lastY;

    PenDrawer(PenManager.ePaintType type, Paint paint) {
        this.type = type;
        this.paint = new Paint(paint);
    }

    public void setPaint(Paint paint) {
        this.paint = new Paint(paint);
    }

    /**
     * Extends the stroke with the touch and draws it on the canvas.
     */
    public void handleTouch(MotionEvent event, Canvas canvas) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        if (canvas != null) {
            draw(canvas);
        }
    }

    /**
     * Draws the stroke: a steel stroke gets a light line along its middle.
     */
    public void draw(Canvas canvas) {
        canvas.drawPath(path, paint);
        if (type == PenManager.ePaintType.steel) {
            Paint shine = new Paint(paint);
            shine.setShader(null);
            shine.setColor(Color.argb(160, 255, 255, 255));
            shine.setStrokeWidth(Math.max(1f, paint.getStrokeWidth() / 4));
            canvas.drawPath(path, shine);
        }
    }
}
