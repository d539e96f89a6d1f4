package com.quanevan.tyty.common.ui;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Moves a header that sits above a list with the list's first row, so that it scrolls away with
 * it.
 */
public class StickyHeaderHelper {

    /**
     * How far (px) the first row has scrolled up; Integer.MAX_VALUE once the first row has left.
     */
    public int computeOffset(LinearLayoutManager layoutManager, boolean vertical) {
        if (layoutManager.findFirstVisibleItemPosition() != 0) {
            return Integer.MAX_VALUE;
        }
        View first = layoutManager.findViewByPosition(0);
        if (first == null) {
            return 0;
        }
        return vertical ? -first.getTop() : -first.getLeft();
    }

    public void applyOffset(View header, int offset) {
        header.setTranslationY(-offset);
    }

    // The names the screens call for the members above.

    public int getScrollOffset(LinearLayoutManager layoutManager, boolean vertical) {
        return computeOffset(layoutManager, vertical);
    }

    public void offsetHeader(View header, int offset) {
        applyOffset(header, offset);
    }
}
