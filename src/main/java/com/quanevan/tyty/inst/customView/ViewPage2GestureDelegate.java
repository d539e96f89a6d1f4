package com.quanevan.tyty.inst.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Wraps a horizontal pager inside a vertical list: while the finger moves more sideways than up or
 * down, the list is asked not to take the gesture.
 */
public class ViewPage2GestureDelegate extends FrameLayout {
    private float startX, startY;

    public ViewPage2GestureDelegate(Context context) {
        this(context, null);
    }

    public ViewPage2GestureDelegate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                boolean sideways = Math.abs(event.getX() - startX) > Math.abs(event.getY() - startY);
                getParent().requestDisallowInterceptTouchEvent(sideways);
                break;
            default:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}
