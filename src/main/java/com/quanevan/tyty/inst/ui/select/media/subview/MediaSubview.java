package com.quanevan.tyty.inst.ui.select.media.subview;

import android.view.View;

/**
 * Marks a list item with its place in the picked order (attach with an index), or unmarks it.
 */
public class MediaSubview extends ItemIndexDecorator {

    public void attach(View item, int index, int x, int y) {
        showIndex(item, index, x, y);
    }

    public void attach(View item) {
        hideIndex(item);
    }
}
