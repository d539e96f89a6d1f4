/*
 * Stand-in for SmartRefreshLayout's RefreshFooter (com.scwang.smartrefresh.layout, obfuscated a.f): the
 * view shown below the content while more is loading.
 */
package com.scwang.smartrefresh.layout.a;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface f {
    View getView();

    /** The layout's state changed. */
    void onStateChanged(j layout, RefreshState oldState, RefreshState newState);
}
