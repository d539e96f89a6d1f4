/*
 * Stand-in for SmartSwipe's SmartSwipeWrapper (com.billy.android.swipe): a FrameLayout around the content
 * that hands horizontal drags to its swipe consumers. As the library's wrapper, it takes a child's layout params
 * of any kind (a drawer's owner sizes it with its own params after it was added): the child keeps its size and
 * its place.
 */
package com.billy.android.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmartSwipeWrapper extends FrameLayout {
    private final List<b_2> consumers = new ArrayList<>();
    private b_2 dragging;
    private final Map<View, Integer> gravities = new HashMap<>();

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
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        gravities.put(child, ((LayoutParams) child.getLayoutParams()).gravity);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        gravities.remove(child);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams given = child.getLayoutParams();
            if (!(given instanceof LayoutParams)) {
                LayoutParams params = new LayoutParams(given.width, given.height, gravities.get(child));
                child.setLayoutParams(params);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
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
