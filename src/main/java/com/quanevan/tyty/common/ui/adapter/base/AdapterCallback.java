package com.quanevan.tyty.common.ui.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A list row's holder: creates the row's view, binds an item to it, and shows whether the row is
 * selected (or in the list's selection or edit state).
 */
public interface AdapterCallback {
    View createView(LayoutInflater inflater, ViewGroup parent);

    void bindData(int position, Object data, boolean selected);

    default void setSelected(boolean selected) {
    }
}
