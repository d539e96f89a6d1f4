package com.quanevan.tyty.common.ui.adapter.callback;

/**
 * The row holder of the list adapters (adapter.base.AdapterCallback) under the name the lecture cells use (adapter.callback).
 */
public interface AdapterCallback extends com.quanevan.tyty.common.ui.adapter.base.AdapterCallback {
}
