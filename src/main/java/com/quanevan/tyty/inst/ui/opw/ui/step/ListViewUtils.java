package com.quanevan.tyty.inst.ui.opw.ui.step;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zhy.autolayout.c.b_2;

/**
 * Sets the gap between the rows of a pull-to-refresh list, in design pixels.
 */
public class ListViewUtils {
    public static void setDividerHeight(PullToRefreshListView listView, int height) {
        ListView list = listView.getRefreshableView();
        list.setDividerHeight(b_2.d(height));
    }
}
