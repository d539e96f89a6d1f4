package com.quanevan.tyty.common.ui.adapter.callback;

/**
 * The row click listener (adapter.listener.ItemClickListener) under the name a list uses (adapter.callback).
 */
public interface ItemClickListener<T> extends com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener<T> {
}
