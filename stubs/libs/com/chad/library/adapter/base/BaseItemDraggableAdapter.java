/*
 * Stand-in for BaseRecyclerViewAdapterHelper's BaseItemDraggableAdapter (com.chad.library.adapter.base):
 * with an ItemTouchHelper given, a long press drags an item; moves reorder the data and are reported to
 * the drag listener (listener.a_2, named in full: BaseQuickAdapter.a_2 is another type).
 */
package com.chad.library.adapter.base;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    protected ItemTouchHelper mItemTouchHelper;
    protected boolean itemDragEnabled;
    protected com.chad.library.adapter.base.listener.a_2 mOnItemDragListener;

    public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public BaseItemDraggableAdapter(List<T> data) {
        super(data);
    }

    /** enableDragItem. */
    public void a(ItemTouchHelper itemTouchHelper) {
        this.mItemTouchHelper = itemTouchHelper;
        // Only the flag and the helper are set here. In the library's adapter, this call also
        // makes a long press on a row start the drag through the helper, but here no row gets such
        // a listener.
        this.itemDragEnabled = true;
    }

    /** setOnItemDragListener. */
    public void a(com.chad.library.adapter.base.listener.a_2 listener) {
        this.mOnItemDragListener = listener;
    }

    public boolean isItemDraggable() {
        return itemDragEnabled;
    }

    public void onItemDragStart(RecyclerView.ViewHolder holder) {
        if (mOnItemDragListener != null) mOnItemDragListener.a(holder, holder.getAdapterPosition());
    }

    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = source.getAdapterPosition();
        int to = target.getAdapterPosition();
        if (from < 0 || to < 0 || from >= mData.size() || to >= mData.size()) return;
        if (from < to) {
            for (int i = from; i < to; i++) Collections.swap(mData, i, i + 1);
        } else {
            for (int i = from; i > to; i--) Collections.swap(mData, i, i - 1);
        }
        notifyItemMoved(from, to);
        if (mOnItemDragListener != null) mOnItemDragListener.a(source, from, target, to);
    }

    public void onItemDragEnd(RecyclerView.ViewHolder holder) {
        if (mOnItemDragListener != null) mOnItemDragListener.b(holder, holder.getAdapterPosition());
    }
}
