package com.quanevan.tyty.common.ui.adapter.holder;

/**
 * The row factory (adapter.factory.HolderFactory) under the name the cells of the lists use (adapter.holder).
 */
public interface HolderFactory<H> extends com.quanevan.tyty.common.ui.adapter.factory.HolderFactory<H> {
}
