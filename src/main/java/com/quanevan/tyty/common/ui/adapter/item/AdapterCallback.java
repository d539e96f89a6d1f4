package com.quanevan.tyty.common.ui.adapter.item;

/**
 * The row holder of the list adapters (adapter.base.AdapterCallback) under the name the arranged-course cells use (adapter.item).
 */
public interface AdapterCallback extends com.quanevan.tyty.common.ui.adapter.base.AdapterCallback {
}
