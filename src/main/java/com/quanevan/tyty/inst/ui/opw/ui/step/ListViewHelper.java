package com.quanevan.tyty.inst.ui.opw.ui.step;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Sets up a pull-to-refresh list: the gap between its rows, in design pixels.
 */
public class ListViewHelper {
    public static void setup(PullToRefreshListView listView, int dividerHeight) {
        ListViewUtils.setDividerHeight(listView, dividerHeight);
    }
}
