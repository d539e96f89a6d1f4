/*
 * Turns a HolderFactory into the pager's row factory. The pager is built without a factory, and
 * the one installed next makes rows with holderFactory.createView. It binds each row through the
 * holder kept in the view's tag, then lets the optional UpdateCellListener add to that binding.
 */
package com.quanevan.tyty.common.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.ui.adapter.factory.HolderFactory;
import com.quanevan.tyty.common.ui.adapter.listener.UpdateCellListener;

/**
 * A PullToRefreshPager whose rows come from a HolderFactory: each row's holder is its view's tag;
 * an UpdateCellListener may bind more of the item after the holder.
 */
public class ListAdapter<T, V extends AbsListView, H> extends PullToRefreshPager<T, V> {

    private UpdateCellListener<T, H> updateCellListener;

    public ListAdapter(Context context, DataRequester<T> requester, final HolderFactory<H> holderFactory,
                       PullToRefreshAdapterViewBase<V> pullView, int pageSize) {
        // No factory is passed yet; rows are only asked for once items arrive, and the list starts
        // empty, so the factory set next is in place first.
        super(context, requester, null, pullView, pageSize);
        setItemViewFactory(new ItemViewFactory<T>() {
            @Override
            public View createItemView(ViewGroup parent) {
                return holderFactory.createView(LayoutInflater.from(context), parent);
            }

            @Override
            public void bindItemView(int position, View itemView, T item) {
                Object tag = itemView.getTag();
                // A row whose tag is not the holder class stays unbound; bindView always gets
                // selected as false here.
                if (holderFactory.getHolderClass().isInstance(tag)) {
                    H holder = holderFactory.getHolderClass().cast(tag);
                    holderFactory.bindView(position, item, holder, false);
                    // The listener is read at each bind, so one set after construction applies
                    // from the next bind on.
                    if (updateCellListener != null) {
                        updateCellListener.onUpdateCellView(position, item, holder);
                    }
                }
            }

            @Override
            public Class<?> getItemViewClass() {
                // The pager reuses a recycled row only when its tag is an instance of this class.
                return holderFactory.getHolderClass();
            }
        });
    }

    public void setUpdateCellListener(UpdateCellListener<T, H> listener) {
        this.updateCellListener = listener;
    }

    // The names the screens call for the members above.

    public void setCellUpdateListener(UpdateCellListener<T, H> listener) {
        setUpdateCellListener(listener);
    }

    /**
     * Readies the list: rows without dividers.
     */
    public void setup() {
        // Only a ListView loses its dividers; a grid is left as it is.
        if (getPullView().getRefreshableView() instanceof android.widget.ListView) {
            ((android.widget.ListView) getPullView().getRefreshableView()).setDivider(null);
        }
    }

    /**
     * Loads the list from that item on.
     */
    public void setStartIndex(int start) {
        // A start of 0 clears the list first; any other start keeps the loaded items and appends
        // the page after them.
        request(start);
    }
}
