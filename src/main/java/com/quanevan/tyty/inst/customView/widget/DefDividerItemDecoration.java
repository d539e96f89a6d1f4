/*
 * Reserves a gap of fixed height below every list item and, when built with a colour, fills each
 * gap with it; built without one it leaves the gap unpainted so the list's background shows
 * through.
 */
package com.quanevan.tyty.inst.customView.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A line of the given height (and colour; none by default) under each item of a list.
 */
public class DefDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int height;
    private final boolean drawn;

    public DefDividerItemDecoration(Context context, int heightPx) {
        this.height = heightPx;
        this.drawn = false;
    }

    public DefDividerItemDecoration(Context context, int color, int heightPx) {
        this.height = heightPx;
        this.drawn = true;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The offset applies in both modes, so item spacing is the same whether or not a line is
        // drawn.
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (!drawn) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Drawn in onDraw, beneath the items, from each attached child's bottom edge: with
            // height 2, a child ending at y 100 gets a rectangle from 100 to 102 across its width.
            canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + height, paint);
        }
    }
}
