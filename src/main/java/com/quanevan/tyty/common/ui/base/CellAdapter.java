package com.quanevan.tyty.common.ui.base;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes and fills the cells of a PagedRecyclerAdapter.
 */
public interface CellAdapter<T, VH extends RecyclerView.ViewHolder> {
    VH createViewHolder(ViewGroup parent, int viewType);

    void bindViewHolder(VH holder, int position, T item);
}
