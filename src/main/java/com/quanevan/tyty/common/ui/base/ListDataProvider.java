package com.quanevan.tyty.common.ui.base;

import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;

/**
 * A list screen that is its PullToRefreshPager's requester, row factory and row click listener,
 * and marks rows selected.
 */
public interface ListDataProvider<T> extends DataRequester<T>, ItemViewFactory<T>, ItemClickListener<T> {
    @Override
    default boolean onClickItem(int position, T item) {
        return false;
    }
}
