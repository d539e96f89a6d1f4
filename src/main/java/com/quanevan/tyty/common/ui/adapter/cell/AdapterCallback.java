package com.quanevan.tyty.common.ui.adapter.cell;

/**
 * The row holder of the list adapters (adapter.base.AdapterCallback) under the name the course dialogs' cells use (adapter.cell).
 */
public interface AdapterCallback extends com.quanevan.tyty.common.ui.adapter.base.AdapterCallback {
}
