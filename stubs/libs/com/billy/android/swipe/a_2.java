/*
 * Stand-in for SmartSwipe's entry (com.billy.android.swipe, obfuscated a_2): a(activity) wraps the
 * activity's content in a SmartSwipeWrapper (once) and returns it.
 */
package com.billy.android.swipe;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class a_2 {
    private a_2() {
    }

    public static SmartSwipeWrapper a(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content.getChildCount() == 1 && content.getChildAt(0) instanceof SmartSwipeWrapper) {
            return (SmartSwipeWrapper) content.getChildAt(0);
        }
        SmartSwipeWrapper wrapper = new SmartSwipeWrapper(activity);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            content.removeViewAt(0);
            wrapper.addView(child, params);
        }
        content.addView(wrapper, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return wrapper;
    }
}
