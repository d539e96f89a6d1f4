/*
 * Stand-in for SmartRefreshLayout's OnLoadMoreListener (com.scwang.smartrefresh.layout.listener).
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.a.j;

public interface OnLoadMoreListener {
    void onLoadMore(j refreshLayout);
}
