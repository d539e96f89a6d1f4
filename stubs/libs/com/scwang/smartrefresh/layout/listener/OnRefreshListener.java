/*
 * Stand-in for SmartRefreshLayout's OnRefreshListener (com.scwang.smartrefresh.layout.listener).
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.a.j;

public interface OnRefreshListener {
    void onRefresh(j refreshLayout);
}
