/*
 * Contract for a timetable list that requests its data and builds item views for one data type,
 * and drives a pull-to-refresh list with an empty message and reload.
 */
package com.quanevan.tyty.inst.ui.course.timetable;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.ui.base.ItemViewFactory;

public interface TimetableListView<DATA_TYPE> extends DataRequester<DATA_TYPE>, ItemViewFactory<DATA_TYPE> {
    void bindListView(PullToRefreshListView listView);
    void showEmptyMessage(String emptyMessage);
    void reloadData();
}
