/*
 * Stand-in for SmartSwipe's SmartSwipeWrapper (com.billy.android.swipe): a FrameLayout around the content
 * that hands horizontal drags to its swipe consumers.
 */
package com.billy.android.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SmartSwipeWrapper extends FrameLayout {
    private final List<b_2> consumers = new ArrayList<>();
    private b_2 dragging;

    public SmartSwipeWrapper(Context context) {
        super(context);
    }

    public SmartSwipeWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public <T extends b_2> T addConsumer(T consumer) {
        consumers.add(consumer);
        consumer.attach(this);
        return consumer;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        for (b_2 consumer : consumers) {
            if (consumer.interceptTouch(event)) {
                dragging = consumer;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragging != null) {
            boolean handled = dragging.touch(event);
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) dragging = null;
            return handled;
        }
        return super.onTouchEvent(event);
    }
}
