package com.quanevan.tyty.common.ui.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.common.model.DataRequester;

import java.util.List;

/**
 * Shows a paged list in a RecyclerView: layoutType 0 lays the cells out in a row, 1 in a column,
 * 2 (or more) in a grid of spanCount columns. Pages of pageSize items come from the
 * DataRequester (all at once with a pageSize of 0 or less); scrolling to the end loads the next
 * page until a page comes back shorter than pageSize.
 */
public class PagedRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerAdapterBase<T, VH> {

    private final RecyclerView recyclerView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DataRequester<T> requester;
    private int pageSize;
    private boolean loading;
    private boolean hasMore;
    private int requestSerial;

    public PagedRecyclerAdapter(Context context, RecyclerView recyclerView, RecyclerView.ItemDecoration decoration,
                                int layoutType, int spanCount) {
        this.recyclerView = recyclerView;
        if (layoutType >= 2) {
            recyclerView.setLayoutManager(new GridLayoutManager(context, Math.max(1, spanCount)));
        } else if (spanCount > 1) {
            recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount,
                    layoutType == 0 ? RecyclerView.HORIZONTAL : RecyclerView.VERTICAL, false));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(context,
                    layoutType == 0 ? RecyclerView.HORIZONTAL : RecyclerView.VERTICAL, false));
        }
        if (decoration != null) {
            recyclerView.addItemDecoration(decoration);
        }
        recyclerView.setAdapter(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (!view.canScrollVertically(1) && !view.canScrollHorizontally(1)) {
                    loadMore();
                }
            }
        });
    }

    /**
     * Names where the items come from and who makes their cells.
     */
    public void setup(DataRequester<T> requester, CellAdapter<T, VH> cellAdapter, int pageSize) {
        this.requester = requester;
        this.pageSize = pageSize;
        setCellAdapter(cellAdapter);
    }

    /**
     * Loads the list again from its first item.
     */
    public void refresh() {
        request(0);
    }

    public void loadMore() {
        if (pageSize > 0 && hasMore && !loading) {
            request(items.size());
        }
    }

    private void request(final int start) {
        if (requester == null) {
            return;
        }
        loading = true;
        final int serial = ++requestSerial;
        requester.onRequesterData(start, pageSize, (page, error) -> {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                onPage(serial, start, page, error == null);
            } else {
                mainHandler.post(() -> onPage(serial, start, page, error == null));
            }
        });
    }

    private void onPage(int serial, int start, List<T> page, boolean ok) {
        if (serial != requestSerial) {
            return;
        }
        loading = false;
        if (!ok) {
            return;
        }
        if (start == 0) {
            items.clear();
        }
        if (page != null) {
            items.addAll(page);
        }
        hasMore = pageSize > 0 && page != null && page.size() >= pageSize;
        notifyDataSetChanged();
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Scrolls the list to that item, smoothly or at once.
     */
    public void scrollToPosition(int position, boolean smooth) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        if (smooth) {
            recyclerView.smoothScrollToPosition(position);
        } else {
            recyclerView.scrollToPosition(position);
        }
    }

    /**
     * A load failed: the list keeps what it has, and the next scroll to its end asks again.
     */
    public void showLoadFailed() {
        loading = false;
        hasMore = true;
        notifyDataSetChanged();
    }

    // The names the screens call for the members above.

    public void init(DataRequester<T> requester, CellAdapter<T, VH> cellAdapter, int pageSize) {
        setup(requester, cellAdapter, pageSize);
    }

    public void bind(DataRequester<T> requester, CellAdapter<T, VH> cellAdapter, int pageSize) {
        setup(requester, cellAdapter, pageSize);
    }

    public void setDataSource(DataRequester<T> requester, CellAdapter<T, VH> cellAdapter, int pageSize) {
        setup(requester, cellAdapter, pageSize);
    }

    public void load() {
        refresh();
    }

    public void reload() {
        refresh();
    }

    public void start() {
        refresh();
    }

    public List<T> getData() {
        return items;
    }

    public int getCount() {
        return getItemCount();
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public void updateView() {
        notifyDataSetChanged();
    }

    public void scrollTo(int position, boolean smooth) {
        scrollToPosition(position, smooth);
    }
}
