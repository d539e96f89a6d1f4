/*
 * Stand-in for SmartSwipe's SwipeConsumer (com.billy.android.swipe, obfuscated b_2): what a wrapper's
 * drags go to, with its listeners (c.a_2) and its lock.
 */
package com.billy.android.swipe;

import android.view.MotionEvent;

import com.billy.android.swipe.c.a_2;

import java.util.ArrayList;
import java.util.List;

public abstract class b_2 {
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = 2;

    protected SmartSwipeWrapper wrapper;
    protected final List<a_2> listeners = new ArrayList<>();
    protected boolean locked;

    void attach(SmartSwipeWrapper wrapper) {
        this.wrapper = wrapper;
        onAttach(wrapper);
    }

    protected abstract void onAttach(SmartSwipeWrapper wrapper);

    /** Whether this consumer takes over the drag that the event starts or continues. */
    protected abstract boolean interceptTouch(MotionEvent event);

    protected abstract boolean touch(MotionEvent event);

    public SmartSwipeWrapper getWrapper() {
        return wrapper;
    }
}
