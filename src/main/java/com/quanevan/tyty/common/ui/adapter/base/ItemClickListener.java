package com.quanevan.tyty.common.ui.adapter.base;

/**
 * The row click listener (adapter.listener.ItemClickListener) under the name the remark and period lists use (adapter.base).
 */
public interface ItemClickListener<T> extends com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener<T> {
}
