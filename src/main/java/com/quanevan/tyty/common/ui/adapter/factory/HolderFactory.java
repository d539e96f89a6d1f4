package com.quanevan.tyty.common.ui.adapter.factory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanevan.tyty.common.ui.adapter.base.AdapterCallback;

/**
 * Creates a list row of holder type H and binds items to it; the holder is the row view's tag.
 */
public interface HolderFactory<H> {

    /*
     * getHolderClass and getCellClass are one member under the two names the lists use; a
     * factory overrides one of them.
     */

    default Class<H> getHolderClass() {
        return getCellClass();
    }

    default Class<H> getCellClass() {
        return getHolderClass();
    }

    View createView(LayoutInflater inflater, ViewGroup parent);

    /**
     * Binds an item to a row; by default a holder that is an AdapterCallback binds itself.
     */
    default void bindView(int position, Object data, H holder, boolean selected) {
        if (holder instanceof AdapterCallback) {
            ((AdapterCallback) holder).bindData(position, data, selected);
        }
    }
}
