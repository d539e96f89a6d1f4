package com.quanevan.tyty.common.ui.adapter.listener;

/**
 * The row holder of the list adapters (adapter.base.AdapterCallback) under the name a finished-course cell uses (adapter.listener).
 */
public interface AdapterCallback extends com.quanevan.tyty.common.ui.adapter.base.AdapterCallback {
}
