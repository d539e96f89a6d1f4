/*
 * Shows an owned list of items in a RecyclerView, handing holder creation and binding to a
 * CellAdapter that must be set before the list first lays out. setItems replaces the contents and
 * redraws everything. A click on a cell is passed to the listener with the cell's position and
 * item at the time of the click.
 */
package com.quanevan.tyty.common.ui.base;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items whose cells come from a CellAdapter; a click on a
 * cell goes to the OnItemClickListener.
 */
public class RecyclerAdapterBase<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public interface OnItemClickListener<T, VH extends RecyclerView.ViewHolder> {
        void onItemClick(VH holder, int position, T item);
    }

    protected final List<T> items = new ArrayList<>();
    protected CellAdapter<T, VH> cellAdapter;
    private OnItemClickListener<T, VH> itemClickListener;

    public void setCellAdapter(CellAdapter<T, VH> cellAdapter) {
        this.cellAdapter = cellAdapter;
    }

    public void setOnItemClickListener(OnItemClickListener<T, VH> listener) {
        this.itemClickListener = listener;
    }

    /**
     * Returns the live list: changes made through it show only after a notify call.
     */
    public List<T> getItems() {
        return items;
    }

    /**
     * Returns null for a position outside the list instead of throwing.
     */
    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list do
     * not affect it; null leaves the list empty.
     */
    public void setItems(List<T> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return cellAdapter.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                // The position is read at click time because the bound position goes stale after
                // inserts or removals; NO_POSITION means the cell is being removed and the click
                // is dropped.
                int at = holder.getAdapterPosition();
                // The listener is checked again because it may have been set to null after this
                // cell was bound.
                if (itemClickListener != null && at != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(holder, at, items.get(at));
                }
            });
        }
        cellAdapter.bindViewHolder(holder, position, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
