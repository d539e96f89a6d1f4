package com.quanevan.tyty.common.ui.adapter.holder;

/**
 * The row holder of the list adapters (adapter.base.AdapterCallback) under the name the cells of the lists use (adapter.holder).
 */
public interface AdapterCallback extends com.quanevan.tyty.common.ui.adapter.base.AdapterCallback {
}
