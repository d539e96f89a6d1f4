package com.quanevan.tyty.common.ui.adapter;

/**
 * The list adapters' row holder under the names the intention student list uses
 * (ItemAdapter.AdapterCallback).
 */
public final class ItemAdapter {

    public interface AdapterCallback extends com.quanevan.tyty.common.ui.adapter.base.AdapterCallback {
    }


    private ItemAdapter() {
    }
}
