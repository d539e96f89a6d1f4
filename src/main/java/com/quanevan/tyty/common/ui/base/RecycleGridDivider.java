/*
 * Gives every grid cell an equal margin on all four sides, so neighbouring cells end up a whole
 * gap apart.
 */
package com.quanevan.tyty.common.ui.base;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces a grid's cells evenly by the given gap (px).
 */
public class RecycleGridDivider extends RecyclerView.ItemDecoration {

    private final int space;

    public RecycleGridDivider(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each cell gets half the gap on every side, and two neighbours' halves add up: space 10
        // gives 5 per side, 10 between cells and 5 at the outer edges, while an odd space 7 rounds
        // down to 3 per side and a gap of 6.
        int half = space / 2;
        outRect.set(half, half, half, half);
    }
}
