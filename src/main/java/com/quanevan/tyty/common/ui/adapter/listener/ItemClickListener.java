package com.quanevan.tyty.common.ui.adapter.listener;

/**
 * Told when a list row is clicked; returns whether it handled the click.
 */
public interface ItemClickListener<T> {
    boolean onClickItem(int position, T item);
}
