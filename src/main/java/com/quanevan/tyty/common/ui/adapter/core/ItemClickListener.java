package com.quanevan.tyty.common.ui.adapter.core;

/**
 * The row click listener (adapter.listener.ItemClickListener) under the name the order cards use (adapter.core).
 */
public interface ItemClickListener<T> extends com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener<T> {
}
