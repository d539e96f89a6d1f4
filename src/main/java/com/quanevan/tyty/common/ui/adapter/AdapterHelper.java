package com.quanevan.tyty.common.ui.adapter;

/**
 * The list adapters' row holder and row click listener under the names the class search list uses
 * (AdapterHelper.AdapterCallback, AdapterHelper.ItemClickListener).
 */
public final class AdapterHelper {

    public interface AdapterCallback extends com.quanevan.tyty.common.ui.adapter.base.AdapterCallback {
    }

    public interface ItemClickListener<T> extends com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener<T> {
    }

    private AdapterHelper() {
    }
}
