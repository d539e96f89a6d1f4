package com.quanevan.tyty.common.ui.common;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages a list shown in a SmartRefreshLayout: pulling down asks the listener to load from the
 * first item (startIndex 0, pageIndex 0), pulling up to load the next page; the screen reports
 * each load with onLoadFinished, which moves the paging on and ends the pull.
 */
public class PullRefreshHelper<T> {

    public interface RefreshListener {
        void onRefresh(j refreshLayout);

        void onLoadMore(j refreshLayout);
    }

    /**
     * The name the screens use for RefreshListener; a screen overrides the methods taking the
     * layout either as j or as a RefreshLayout.
     */
    public interface Listener extends RefreshListener {

        @Override
        default void onRefresh(j refreshLayout) {
            onRefresh((RefreshLayout) refreshLayout);
        }

        @Override
        default void onLoadMore(j refreshLayout) {
            onLoadMore((RefreshLayout) refreshLayout);
        }

        default void onRefresh(RefreshLayout refreshLayout) {
        }

        default void onLoadMore(RefreshLayout refreshLayout) {
        }
    }

    public static final int DEFAULT_PAGE_SIZE = 20;

    private final SmartRefreshLayout refreshLayout;
    private final List<T> items;
    private final RefreshListener listener;
    /** The first item of the page to load, and the page's number. */
    public int startIndex;
    public int pageIndex;
    public int pageSize = DEFAULT_PAGE_SIZE;
    /** Whether the load in progress is a next page (not a refresh). */
    public boolean loadingMore;
    /** The items shown before the reset: back in the list when the first page fails to load. */
    private List<T> shownItems;

    public PullRefreshHelper(SmartRefreshLayout refreshLayout, List<T> items, boolean enableLoadMore,
                             RefreshListener listener) {
        this.refreshLayout = refreshLayout;
        this.items = items;
        this.listener = listener;
        refreshLayout.setEnableLoadMore(enableLoadMore);
        refreshLayout.setOnRefreshListener(layout -> {
            resetPage();
            listener.onRefresh(layout);
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            loadingMore = true;
            listener.onLoadMore(layout);
        });
    }

    public PullRefreshHelper(SmartRefreshLayout refreshLayout, List<T> items, RefreshListener listener) {
        this(refreshLayout, items, true, listener);
    }

    public PullRefreshHelper(SmartRefreshLayout refreshLayout, RefreshListener listener) {
        this(refreshLayout, null, true, listener);
    }

    /**
     * Back to the first page: the items loaded so far are dropped (the next load fills them
     * again; if it fails, they are put back).
     */
    public void resetPage() {
        if (items != null) {
            shownItems = new ArrayList<>(items);
            items.clear();
        }
        startIndex = 0;
        pageIndex = 0;
        loadingMore = false;
        refreshLayout.setNoMoreData(false);
    }

    /**
     * Back to the first page; the caller loads it.
     */
    public void reset() {
        resetPage();
    }

    /**
     * Ends the pull: after a successful load the next page starts after the loaded items; with
     * noMore, pulling up stops asking.
     */
    public void onLoadFinished(boolean success, boolean noMore) {
        if (success) {
            pageIndex++;
            startIndex = items != null ? items.size() : pageIndex * pageSize;
        }
        if (loadingMore) {
            if (noMore) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore(success);
            }
        } else {
            if (!success && shownItems != null) {
                items.addAll(shownItems);
            }
            shownItems = null;
            refreshLayout.finishRefresh(success);
            refreshLayout.setNoMoreData(noMore);
        }
        loadingMore = false;
    }

    // The names the screens call for onLoadFinished.

    public void finishLoad(boolean success, boolean noMore) {
        onLoadFinished(success, noMore);
    }

    public void finishLoading(boolean success, boolean noMore) {
        onLoadFinished(success, noMore);
    }
}
