/*
 * Stand-in for BaseRecyclerViewAdapterHelper's OnItemDragListener (com.chad.library.adapter.base.listener,
 * obfuscated a_2): a drag starts, moves an item, ends.
 */
package com.chad.library.adapter.base.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface a_2 {
    void a(RecyclerView.ViewHolder viewHolder, int pos);

    void a(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    void b(RecyclerView.ViewHolder viewHolder, int pos);
}
