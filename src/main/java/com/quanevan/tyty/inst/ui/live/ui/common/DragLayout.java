/*
 * Lets a tap reach the children, and takes the gesture over once the finger has moved more than 10
 * pixels on either axis in screen coordinates. After that, each move shifts the layout by the
 * finger's change. The new position is clamped to the parent's bounds, widened on each side by
 * outSpaceScale times the layout's size.
 */
package com.quanevan.tyty.inst.ui.live.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A floating panel that the user drags around its parent. outSpaceScale is the share of the
 * panel that may leave the parent while dragged (0 keeps it wholly inside).
 */
public class DragLayout extends FrameLayout {
    private float outSpaceScale = 0f;
    private float lastX, lastY;
    private boolean dragging;

    public DragLayout(Context context) {
        super(context);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOutSpaceScale(float outSpaceScale) {
        this.outSpaceScale = outSpaceScale;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Raw screen coordinates are used because the layout itself moves, which would shift
            // any coordinates measured inside it.
            lastX = ev.getRawX();
            lastY = ev.getRawY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // The threshold is measured from the down point. Once it is passed, the rest of the
            // gesture goes to onTouchEvent.
            dragging = Math.abs(ev.getRawX() - lastX) > 10 || Math.abs(ev.getRawY() - lastY) > 10;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            moveBy(ev.getRawX() - lastX, ev.getRawY() - lastY);
            lastX = ev.getRawX();
            lastY = ev.getRawY();
            return true;
        }
        // Accepting the down keeps move events coming when no child took the touch.
        return ev.getActionMasked() == MotionEvent.ACTION_DOWN || super.onTouchEvent(ev);
    }

    private void moveBy(float dx, float dy) {
        View parent = (View) getParent();
        float x = getX() + dx;
        float y = getY() + dy;
        if (parent != null) {
            float outX = getWidth() * outSpaceScale;
            float outY = getHeight() * outSpaceScale;
            // Example: parent 1000 wide, layout 200 wide, scale 0.5, so outX is 100 and x stays
            // within -100 to 900.
            x = Math.max(-outX, Math.min(x, parent.getWidth() - getWidth() + outX));
            y = Math.max(-outY, Math.min(y, parent.getHeight() - getHeight() + outY));
        }
        setX(x);
        setY(y);
    }
}
