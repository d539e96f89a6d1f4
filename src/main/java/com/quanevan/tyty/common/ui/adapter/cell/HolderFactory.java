package com.quanevan.tyty.common.ui.adapter.cell;

/**
 * The row factory (adapter.factory.HolderFactory) under the name the course dialogs' cells use (adapter.cell).
 */
public interface HolderFactory<H> extends com.quanevan.tyty.common.ui.adapter.factory.HolderFactory<H> {
}
