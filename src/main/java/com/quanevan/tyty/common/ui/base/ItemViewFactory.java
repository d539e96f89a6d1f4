package com.quanevan.tyty.common.ui.base;

import android.view.View;
import android.view.ViewGroup;

/**
 * Makes and fills the rows of a PullToRefreshPager: createItemView makes a row's view (keeping
 * its holder as the view's tag), bindItemView fills it with an item, onClickItem handles a click
 * on it.
 */
public interface ItemViewFactory<T> {

    View createItemView(ViewGroup parent);

    void bindItemView(int position, View itemView, T item);

    /**
     * The class of the rows' holder; rows of different classes are not reused for each other.
     */
    default Class<?> getItemViewClass() {
        return null;
    }

    /**
     * Returns whether the click was handled.
     */
    default boolean onClickItem(int position, T item) {
        return false;
    }

    /**
     * Marks a row selected or not (a list in a selection mode).
     */
    default void setItemSelected(View itemView, boolean selected) {
    }
}
