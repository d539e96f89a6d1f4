/*
 * Wraps an item view, either inflated from a layout with its view type kept or passed in whole,
 * and offers typed lookups of its children.
 */
package com.quanevan.tyty.common.ui.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView holder whose item view is inflated from a layout into the list.
 */
public class ViewHolderBase extends RecyclerView.ViewHolder {

    protected final int viewType;

    public ViewHolderBase(int layoutId, ViewGroup parent, int viewType) {
        // The layout is inflated against the parent for its layout params but not attached, since
        // RecyclerView adds the view itself.
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        this.viewType = viewType;
    }

    public ViewHolderBase(View itemView) {
        super(itemView);
        this.viewType = 0;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // The unchecked cast means a wrong target type fails with ClassCastException where the
        // result is assigned.
        return (T) itemView.findViewById(id);
    }

    public <T extends View> T getView(int id) {
        return findView(id);
    }

    public <T extends View> T findChild(int id) {
        return findView(id);
    }
}
