/*
 * Stand-in for SmartRefreshLayout's RefreshHeader (com.scwang.smartrefresh.layout, obfuscated a.g): the
 * view shown above the content while it is pulled down and refreshing.
 */
package com.scwang.smartrefresh.layout.a;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface g {
    View getView();

    /** The layout's state changed. */
    void onStateChanged(j layout, RefreshState oldState, RefreshState newState);
}
