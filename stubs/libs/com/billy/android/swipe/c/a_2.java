/*
 * Stand-in for SmartSwipe's SimpleSwipeListener (com.billy.android.swipe.c, obfuscated a_2): a(wrapper,
 * consumer, direction) = opened, b(...) = closed, a(..., isOpened, progress) = the open progress changed.
 */
package com.billy.android.swipe.c;

import com.billy.android.swipe.SmartSwipeWrapper;
import com.billy.android.swipe.b_2;

public class a_2 {
    public void a(SmartSwipeWrapper wrapper, b_2 consumer, int direction) {
    }

    public void b(SmartSwipeWrapper wrapper, b_2 consumer, int direction) {
    }

    public void a(SmartSwipeWrapper wrapper, b_2 consumer, int direction, boolean isOpened, float progress) {
    }
}
