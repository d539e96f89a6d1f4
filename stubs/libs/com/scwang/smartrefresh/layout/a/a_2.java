/*
 * Stand-in for SmartRefreshLayout's DefaultRefreshFooterCreator (com.scwang.smartrefresh.layout,
 * obfuscated a.a_2): makes the footer of every new layout.
 */
package com.scwang.smartrefresh.layout.a;

import android.content.Context;

public interface a_2 {
    f a(Context context, j layout);
}
