/*
 * Stand-in for SmartRefreshLayout's RefreshLayout interface under the obfuscated name the app calls
 * (com.scwang.smartrefresh.layout.a.j): the same as api.RefreshLayout.
 */
package com.scwang.smartrefresh.layout.a;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface j extends RefreshLayout {
}
