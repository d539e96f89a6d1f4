package com.quanevan.tyty.common.ui.adapter.holder;

import com.quanevan.tyty.common.ui.adapter.base.AdapterCallback;

/**
 * The holder-class row factory (adapter.factory.HolderFactoryImpl) under the name the cells of the lists use (adapter.holder).
 */
public class HolderFactoryImpl<H extends AdapterCallback> extends com.quanevan.tyty.common.ui.adapter.factory.HolderFactoryImpl<H>
        implements HolderFactory<H> {

    public HolderFactoryImpl(Class<H> holderClass) {
        super(holderClass);
    }
}
