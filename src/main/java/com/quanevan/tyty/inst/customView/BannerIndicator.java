/*
 * A row of dots for a looping ViewPager2. setUpWidthViewPager stores the item count and the
 * current index, then registers a page callback that keeps current equal to the page modulo the
 * count and redraws. onDraw centres count dots across the width, drawing the current one in opaque
 * white and the others in half-transparent white. With 0 or 1 items nothing is drawn.
 */
package com.quanevan.tyty.inst.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

/**
 * A row of dots under a looping pager: one dot per item, the current one (page modulo the count)
 * filled.
 */
public class BannerIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int current;

    public BannerIndicator(Context context) {
        this(context, null);
    }

    public BannerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUpWidthViewPager(ViewPager2 pager, int itemCount) {
        count = itemCount;
        // The modulo maps a looping page position onto a dot; for example, with 3 items page 7
        // selects dot 1. A count of 0 gives dot 0 and avoids dividing by zero.
        current = itemCount > 0 ? pager.getCurrentItem() % itemCount : 0;
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                current = count > 0 ? position % count : 0;
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 1) {
            return;
        }
        // The dots fill the view's height, and their centres are three radii apart, which leaves
        // one radius of space between dots. startX centres the row: a width of 100, a height of 10
        // and 3 dots give a radius of 5, a gap of 15 and a first centre at (100 − 30) / 2 = 35.
        float radius = getHeight() / 2f;
        float gap = radius * 3;
        float startX = (getWidth() - gap * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? 0xFFFFFFFF : 0x80FFFFFF);
            canvas.drawCircle(startX + i * gap, radius, radius, paint);
        }
    }
}
