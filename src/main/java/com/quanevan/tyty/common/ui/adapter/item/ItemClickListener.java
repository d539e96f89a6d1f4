package com.quanevan.tyty.common.ui.adapter.item;

/**
 * The row click listener (adapter.listener.ItemClickListener) under the name the arranged-course list uses (adapter.item).
 */
public interface ItemClickListener<T> extends com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener<T> {
}
