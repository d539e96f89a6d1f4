/*
 * Generic RecyclerView adapter base that keeps its own list of items and passes row clicks to one
 * optional listener. setItems copies the given entries into the internal list and redraws every
 * row, so later changes to the caller's list are not seen. A click goes from
 * BaseViewHolder.onClick through dispatchItemClick to the listener.
 */
package com.quanevan.tyty.inst.ui.word.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public interface OnItemClickListener {
        void onItemClick(View view, BaseRecyclerAdapter adapter, int pos);
    }

    protected List<T> items = new ArrayList<>();
    protected OnItemClickListener listener;

    public void setItems(List<T> items) {
        this.items.clear();
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public T getItem(int pos) {
        if (items == null) {
            return null;
        }
        // Positions outside 0..size-1, such as NO_POSITION (-1), yield null instead of throwing.
        return (pos >= 0 && pos < items.size()) ? items.get(pos) : null;
    }

    public void dispatchItemClick(View view, BaseRecyclerAdapter adapter, int pos) {
        if (listener != null) {
            listener.onItemClick(view, adapter, pos);
        }
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        protected BaseViewHolder() {
            super(null);
        }

        BaseRecyclerAdapter adapter;

        @Override
        public void onClick(View v) {
            adapter.dispatchItemClick(v, adapter, getAdapterPosition());
        }
    }

}
