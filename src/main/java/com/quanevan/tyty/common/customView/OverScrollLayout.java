package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A container that can be pulled sideways past its content: pulling left (or right) further than
 * the critical value tells the listener.
 */
public class OverScrollLayout extends FrameLayout {

    /**
     * Told which way the layout was pulled past the critical value.
     */
    public interface ScrollListener {
        void onOverScroll(boolean left, boolean right);
    }

    private boolean canPullLeft = true;
    private boolean canPullRight = true;
    private int criticalValue = 200;
    private ScrollListener listener;
    private float downX;

    public OverScrollLayout(Context context) {
        this(context, null);
    }

    public OverScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanPullLeft(boolean can) {
        canPullLeft = can;
    }

    public void setCanPullRight(boolean can) {
        canPullRight = can;
    }

    public void setCriticalValue(int px) {
        criticalValue = px;
    }

    public void setScrollListener(ScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                if (listener != null) {
                    if (dx < -criticalValue && canPullLeft) {
                        listener.onOverScroll(true, false);
                    } else if (dx > criticalValue && canPullRight) {
                        listener.onOverScroll(false, true);
                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
