package com.quanevan.tyty.inst.ui.base;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The word screens' recycler adapter base under the name the home's adapters use.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder>
        extends com.quanevan.tyty.inst.ui.word.adapter.BaseRecyclerAdapter<T, VH> {
}
