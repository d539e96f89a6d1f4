package com.quanevan.tyty.common.ui.adapter.factory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanevan.tyty.common.ui.adapter.base.AdapterCallback;

/**
 * A HolderFactory for holders that are AdapterCallbacks with a no-argument constructor: a new
 * holder creates each row and stays its tag (unless the row's view carries its own holder).
 */
public class HolderFactoryImpl<H extends AdapterCallback> implements HolderFactory<H> {

    private final Class<H> holderClass;

    public HolderFactoryImpl(Class<H> holderClass) {
        this.holderClass = holderClass;
    }

    @Override
    public Class<H> getHolderClass() {
        return holderClass;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        H holder;
        try {
            java.lang.reflect.Constructor<H> constructor = holderClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            holder = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + holderClass.getName(), e);
        }
        View view = holder.createView(inflater, parent);
        if (view != null && !holderClass.isInstance(view.getTag())) {
            view.setTag(holder);
        }
        return view;
    }

    @Override
    public void bindView(int position, Object data, H holder, boolean selected) {
        holder.bindData(position, data, selected);
    }
}
