package com.quanevan.tyty.common.ui.adapter.listener;

/**
 * Binds an item to its row holder after the holder's own binding (ListAdapter).
 */
public interface UpdateCellListener<T, H> {
    void onUpdateCellView(int position, T item, H holder);
}
