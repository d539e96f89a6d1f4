/*
 * A LinearLayoutManager whose smooth scroll lines the target item's centre up with the list's
 * centre, instead of bringing it just into view. It also moves at a fixed speed per pixel that
 * depends on the screen density.
 */
package com.quanevan.tyty.common.manager;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list layout that scrolls a chosen item to the middle of the list.
 */
public class CenterLayoutManager extends LinearLayoutManager {

    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Difference between the two centres: for a box from 0 to 1000 and a view from 100
                // to 300, this gives 500 - 200 = 300. The snap preference is ignored.
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel; at 480 dpi this is about 0.21 ms, and a larger value
                // makes the scroll slower.
                return 100f / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    /** Scrolls the list so that the item stands in its middle. */
    public void scrollToCenter(RecyclerView recyclerView, int position) {
        // The RecyclerView passes this call to the smoothScrollToPosition above, which does the
        // centring.
        recyclerView.smoothScrollToPosition(position);
    }
}
