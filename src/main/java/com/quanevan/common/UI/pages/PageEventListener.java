package com.quanevan.common.UI.pages;

import com.quanevan.common.UI.PageItem;

/**
 * Told after a PageSwitcher shows another page.
 */
public interface PageEventListener {
    void onPageChanged(PageItem pageItem);
}
