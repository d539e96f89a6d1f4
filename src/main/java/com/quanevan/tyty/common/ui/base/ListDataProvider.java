package com.quanevan.tyty.common.ui.base;

import android.view.View;

import com.quanevan.tyty.common.model.DataRequester;

/**
 * A list screen that is its PullToRefreshPager's requester and row factory, and marks rows
 * selected.
 */
public interface ListDataProvider<T> extends DataRequester<T>, ItemViewFactory<T> {
    default void setItemSelected(View itemView, boolean selected) {
    }
}
