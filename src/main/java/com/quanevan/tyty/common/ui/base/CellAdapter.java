package com.quanevan.tyty.common.ui.base;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes and fills the cells of a PagedRecyclerAdapter.
 */
public interface CellAdapter<T, VH extends RecyclerView.ViewHolder> {

    /*
     * The screens name these methods in several ways; a screen overrides one name of each, and
     * the others lead to it (the adapter calls createViewHolder and bindViewHolder).
     */

    default VH createViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder(parent, viewType);
    }

    default VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateCell(parent, viewType);
    }

    default VH onCreateCell(ViewGroup parent, int viewType) {
        return createCell(parent, viewType);
    }

    default VH createCell(ViewGroup parent, int viewType) {
        return createViewHolder(parent, viewType);
    }

    default void bindViewHolder(VH holder, int position, T item) {
        onBindViewHolder(holder, position, item);
    }

    default void onBindViewHolder(VH holder, int position, T item) {
        onBindCell(holder, position, item);
    }

    default void onBindCell(VH holder, int position, T item) {
        bindCell(holder, position, item);
    }

    default void bindCell(VH holder, int position, T item) {
        bindItem(holder, position, item);
    }

    default void bindItem(VH holder, int position, T item) {
        bindViewHolder(holder, position, item);
    }
}
