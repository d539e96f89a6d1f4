package com.quanevan.tyty.common.ui.adapter.core;

/**
 * The row holder of the list adapters (adapter.base.AdapterCallback) under the name the order card uses (adapter.core).
 */
public interface AdapterCallback extends com.quanevan.tyty.common.ui.adapter.base.AdapterCallback {
}
