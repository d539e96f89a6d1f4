package com.quanevan.tyty.common.ui.adapter.cellinterface;

/**
 * The row click listener (adapter.listener.ItemClickListener) under the name the user pickers use (adapter.cellinterface).
 */
public interface ItemClickListener<T> extends com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener<T> {
}
