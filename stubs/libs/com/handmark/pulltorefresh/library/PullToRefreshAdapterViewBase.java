/*
 * Stand-in for Android-PullToRefresh's PullToRefreshAdapterViewBase (com.handmark.pulltorefresh.library):
 * a PullToRefreshBase over a list or grid, with the adapter-view members callers reach through it.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshAdapterViewBase(Context context, Mode mode) {
        super(context, mode);
    }

    public void setAdapter(ListAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mRefreshableView.setOnScrollListener(listener);
    }

    public void setEmptyView(View emptyView) {
        // The view is only registered with the list here. The library also adds it to its own
        // layout, so here it must already sit somewhere in the view hierarchy.
        mRefreshableView.setEmptyView(emptyView);
    }

    @Override
    protected boolean isReadyForPullStart() {
        if (mRefreshableView.getCount() == 0) return true;
        if (mRefreshableView.getFirstVisiblePosition() > 0) return false;
        View first = mRefreshableView.getChildAt(0);
        return first == null || first.getTop() >= mRefreshableView.getTop() - mRefreshableView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        int count = mRefreshableView.getCount();
        if (count == 0) return true;
        if (mRefreshableView.getLastVisiblePosition() < count - 1) return false;
        View last = mRefreshableView.getChildAt(mRefreshableView.getChildCount() - 1);
        return last == null || last.getBottom() <= mRefreshableView.getHeight();
    }
}
