package com.quanevan.tyty.common.ui.adapter.factory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Creates a list row of holder type H and binds items to it; the holder is the row view's tag.
 */
public interface HolderFactory<H> {
    Class<H> getHolderClass();

    View createView(LayoutInflater inflater, ViewGroup parent);

    void bindView(int position, Object data, H holder, boolean selected);
}
