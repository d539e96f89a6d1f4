package com.quanevan.tyty.common.ui.base;

/**
 * Stands for a pager's default row handling (PullToRefreshPager.setItemFactory): the rows stay
 * as the pager's own factory makes them.
 */
public class DefaultItemHandler {
}
