package com.quanevan.tyty.inst.activity.touch;

import android.content.Context;
import android.view.MotionEvent;

import com.quanevan.common.app.AppGlobals;

/**
 * Records the touches on the home screen: the time of the last press and how many there were.
 */
public class TouchTracker {
    public long lastTouchTime;
    public int touchCount;

    public void track(Context context, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastTouchTime = AppGlobals.Providers.ElapsedClock.now();
            touchCount++;
        }
    }
}
