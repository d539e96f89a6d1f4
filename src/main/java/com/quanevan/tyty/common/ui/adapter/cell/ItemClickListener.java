package com.quanevan.tyty.common.ui.adapter.cell;

/**
 * The row click listener (adapter.listener.ItemClickListener) under the name the course dialogs use (adapter.cell).
 */
public interface ItemClickListener<T> extends com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener<T> {
}
