/*
 * Stand-in for SmartRefreshLayout's DefaultRefreshHeaderCreator (com.scwang.smartrefresh.layout,
 * obfuscated a.b_2): makes the header of every new layout.
 */
package com.scwang.smartrefresh.layout.a;

import android.content.Context;

public interface b_2 {
    g a(Context context, j layout);
}
