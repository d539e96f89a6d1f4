package com.quanevan.common.UI.listener;

import android.view.View;

import com.quanevan.common.UI.PageItem;

/**
 * Told when a page of a PageSwitcher is selected or left; view is the page's tab or button.
 */
public interface PageSelectListener {
    void onSelected(View view, PageItem pageItem);

    void onUnselected(View view, PageItem pageItem);
}
