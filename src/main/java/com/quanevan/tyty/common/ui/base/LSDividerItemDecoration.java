package com.quanevan.tyty.common.ui.base;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces a list's items: a left margin, a gap below each item and a right margin (px).
 */
public class LSDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int left;
    private final int gap;
    private final int right;

    public LSDividerItemDecoration(int left, int gap, int right) {
        this.left = left;
        this.gap = gap;
        this.right = right;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(left, 0, right, gap);
    }
}
