package com.quanevan.tyty.common.ui.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.common.ui.adapter.factory.HolderFactory;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a paged list in a pull-to-refresh list or grid: asks its DataRequester for pages of
 * pageSize items (from the first item on refresh, after the loaded ones when pulled up), and
 * makes the rows with its ItemViewFactory. A page shorter than pageSize is the last one. With a
 * pageSize of 0 or less everything comes in one request (the size is passed on as given). While
 * the list is empty after a load, the empty view (setEmptyView) shows instead of it.
 */
public class PullToRefreshPager<T, V extends AbsListView> extends BaseAdapter {

    private final Context context;
    private final DataRequester<T> requester;
    private ItemViewFactory<T> factory;
    private final PullToRefreshAdapterViewBase<V> pullView;
    private final int pageSize;
    private final List<T> items = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ItemClickListener<T> clickListener;
    private View emptyView;
    private boolean loading;
    private boolean loaded;
    private boolean hasMore;
    private boolean pullEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean released;
    private int requestSerial;
    private int headerCount;
    private boolean emptyViewEnabled = true;
    private int itemHeight;
    private View footerView;
    private boolean autoRefresh;

    public PullToRefreshPager(Context context, DataRequester<T> requester, ItemViewFactory<T> factory,
                              PullToRefreshAdapterViewBase<V> pullView, int pageSize) {
        this.context = context;
        this.requester = requester;
        this.factory = factory;
        this.pullView = pullView;
        this.pageSize = pageSize;
        pullView.setAdapter(this);
        pullView.setOnRefreshListener(new PullToRefreshBase.d<V>() {
            @Override
            public void a(PullToRefreshBase<V> refreshView) {
                refresh();
            }

            @Override
            public void b(PullToRefreshBase<V> refreshView) {
                loadMore();
            }
        });
        pullView.setOnItemClickListener((parent, view, position, id) -> onRowClick(position - headerCount));
        updateMode();
    }

    /**
     * A pager whose requester also makes the rows.
     */
    public <D extends DataRequester<T> & ItemViewFactory<T>> PullToRefreshPager(Context context, D delegate,
                                                                               PullToRefreshAdapterViewBase<V> pullView, int pageSize) {
        this(context, delegate, delegate, pullView, pageSize);
    }

    /**
     * The same, and with autoRefresh the pager loads its first page by itself once it is set up
     * (unless a load has started by then).
     */
    public <D extends DataRequester<T> & ItemViewFactory<T>> PullToRefreshPager(Context context, D delegate,
                                                                               PullToRefreshAdapterViewBase<V> pullView, int pageSize,
                                                                               boolean autoRefresh) {
        this(context, delegate, delegate, pullView, pageSize);
        setAutoRefresh(autoRefresh);
    }

    /**
     * Whether the pager loads its first page by itself (see the constructor); off by default.
     */
    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
        if (autoRefresh) {
            mainHandler.post(() -> {
                if (this.autoRefresh && requestSerial == 0 && !released) {
                    refresh();
                }
            });
        }
    }

    /**
     * Keeps the rows as the pager makes them (the default handler), and sends row clicks to
     * listener.
     */
    public void setItemFactory(DefaultItemHandler handler, final ItemClickListener<? super T> listener) {
        setOnItemClickListener(listener == null ? null : listener::onClickItem);
    }

    /**
     * Makes the rows with factory from now on, and sends row clicks to listener.
     */
    public void setItemFactory(ItemViewFactory<T> factory, final ItemClickListener<? super T> listener) {
        setItemViewFactory(factory);
        setOnItemClickListener(listener == null ? null : listener::onClickItem);
        notifyDataSetChanged();
    }

    protected void setItemViewFactory(ItemViewFactory<T> factory) {
        this.factory = factory;
    }

    /**
     * Loads the list again from its first item.
     */
    public void refresh() {
        request(0);
    }

    /**
     * Loads the page after the loaded items, unless the last page is in or a load runs.
     */
    public void loadMore() {
        if (pageSize <= 0 || !hasMore || loading || !loadMoreEnabled) {
            pullView.onRefreshComplete();
            return;
        }
        request(items.size());
    }

    protected void request(final int start) {
        if (released) {
            return;
        }
        loading = true;
        final int serial = ++requestSerial;
        requester.onRequesterData(start, pageSize, new ArrayReceiver<T>() {
            @Override
            public void receiveArray(List<T> page, ExceptionWrapper error) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    onPage(serial, start, page, error);
                } else {
                    mainHandler.post(() -> onPage(serial, start, page, error));
                }
            }
        });
    }

    private void onPage(int serial, int start, List<T> page, ExceptionWrapper error) {
        if (released || serial != requestSerial) {
            return;
        }
        loading = false;
        pullView.onRefreshComplete();
        // A page that comes with a wrapper but no exception (some requesters wrap the response on
        // both paths) is a success too.
        if (error == null || (page != null && error.exception == null)) {
            if (start == 0) {
                items.clear();
            }
            if (page != null) {
                items.addAll(page);
            }
            hasMore = pageSize > 0 && page != null && page.size() >= pageSize;
            loaded = true;
        }
        notifyDataSetChanged();
        updateMode();
        updateEmptyView();
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Shows the given items as the whole list (no request).
     */
    public void setItems(List<T> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        loaded = true;
        hasMore = false;
        notifyDataSetChanged();
        updateMode();
        updateEmptyView();
    }

    public void setOnItemClickListener(ItemClickListener<T> listener) {
        this.clickListener = listener;
    }

    private void onRowClick(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        T item = items.get(position);
        if (clickListener != null) {
            clickListener.onClickItem(position, item);
        } else {
            factory.onClickItem(position, item);
        }
    }

    /**
     * Whether pulling down refreshes the list.
     */
    public void setPullEnabled(boolean enabled) {
        this.pullEnabled = enabled;
        updateMode();
    }

    /**
     * Whether pulling up loads the next page.
     */
    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
        updateMode();
    }

    private void updateMode() {
        boolean down = pullEnabled;
        boolean up = loadMoreEnabled && hasMore && pageSize > 0;
        PullToRefreshBase.Mode mode;
        if (down && up) {
            mode = PullToRefreshBase.Mode.BOTH;
        } else if (down) {
            mode = PullToRefreshBase.Mode.PULL_FROM_START;
        } else if (up) {
            mode = PullToRefreshBase.Mode.PULL_FROM_END;
        } else {
            mode = PullToRefreshBase.Mode.DISABLED;
        }
        pullView.setMode(mode);
    }

    /**
     * Adds a row above the items, made and bound by the factory; clicks on it go to listener.
     */
    public <H> void addHeader(final HolderFactory<H> headerFactory, final ItemClickListener<Object> listener) {
        V list = pullView.getRefreshableView();
        if (!(list instanceof ListView)) {
            return;
        }
        View header = headerFactory.createView(LayoutInflater.from(context), list);
        Object tag = header.getTag();
        if (headerFactory.getHolderClass().isInstance(tag)) {
            headerFactory.bindView(0, null, headerFactory.getHolderClass().cast(tag), false);
        }
        if (listener != null) {
            header.setOnClickListener(v -> listener.onClickItem(-1, null));
        }
        ((ListView) list).addHeaderView(header);
        headerCount++;
    }

    /**
     * Puts a cell below the items, made and bound by the factory (e.g. an "add" cell); taps on it
     * go to listener. A second call replaces it.
     */
    public <H> void setFooter(final HolderFactory<H> footerFactory, final ItemClickListener<Object> listener) {
        if (footerView != null) {
            pullView.removeView(footerView);
        }
        footerView = footerFactory.createView(LayoutInflater.from(context), pullView);
        Object tag = footerView.getTag();
        if (footerFactory.getHolderClass().isInstance(tag)) {
            footerFactory.bindView(0, null, footerFactory.getHolderClass().cast(tag), false);
        }
        if (listener != null) {
            footerView.setOnClickListener(v -> listener.onClickItem(-1, null));
        }
        pullView.addView(footerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The same as setFooter (the name the class search list calls).
     */
    public <H> void addFooterItem(HolderFactory<H> footerFactory, ItemClickListener<Object> listener) {
        setFooter(footerFactory, listener);
    }

    /**
     * A button row above the items (addHeader); a grid, which has no header rows, puts it below
     * them (setFooter).
     */
    public <H> void addHeaderButton(HolderFactory<H> buttonFactory, ItemClickListener<Object> listener) {
        if (pullView.getRefreshableView() instanceof ListView) {
            addHeader(buttonFactory, listener);
        } else {
            setFooter(buttonFactory, listener);
        }
    }

    /**
     * A disabled footer is dimmed and takes no taps.
     */
    public void setFooterEnabled(boolean enabled) {
        if (footerView != null) {
            footerView.setEnabled(enabled);
            footerView.setClickable(enabled);
            footerView.setAlpha(enabled ? 1f : 0.4f);
        }
    }

    /**
     * Whether an empty list shows the empty view (a list filtered by a keyword that matched
     * nothing shows none: its hints are about the whole list).
     */
    public void setSearching(boolean showEmptyView) {
        setEmptyViewEnabled(showEmptyView);
    }

    /**
     * The view shown instead of the list while a loaded list is empty: an icon, a title, a
     * message and further lines.
     */
    public void setEmptyView(int iconResId, String title, String message, String... lines) {
        LinearLayout empty = new LinearLayout(context);
        empty.setOrientation(LinearLayout.VERTICAL);
        empty.setGravity(Gravity.CENTER);
        if (iconResId != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(iconResId);
            empty.addView(icon);
        }
        addLine(empty, title, 16);
        addLine(empty, message, 14);
        if (lines != null) {
            for (String line : lines) {
                addLine(empty, line, 14);
            }
        }
        setEmptyView(empty);
    }

    /**
     * An empty view whose last lines are a link: lines are shown in linkColor and a tap on one
     * calls onLink with its index (e.g. "create one"); clickable false leaves them plain.
     */
    public void setEmptyView(int iconResId, String title, String message, int linkColor, boolean clickable,
                             FinishCallback2<Integer> onLink, String... lines) {
        setEmptyView(iconResId, title, message);
        if (lines == null || !(emptyView instanceof LinearLayout)) {
            return;
        }
        for (int i = 0; i < lines.length; i++) {
            if (lines[i] == null || lines[i].isEmpty()) {
                continue;
            }
            final int index = i;
            TextView link = new TextView(context);
            link.setText(lines[i]);
            link.setTextColor(linkColor);
            link.setGravity(Gravity.CENTER);
            if (clickable && onLink != null) {
                link.setOnClickListener(v -> onLink.onFinish(index));
            }
            ((LinearLayout) emptyView).addView(link);
        }
    }

    /**
     * Whether the empty view may show at all (false: an empty list just stays empty).
     */
    public void setEmptyViewEnabled(boolean enabled) {
        this.emptyViewEnabled = enabled;
        updateEmptyView();
    }

    /**
     * The least height of a row, in px (0: the row's own).
     */
    public void setItemHeight(int heightPx) {
        this.itemHeight = heightPx;
        notifyDataSetChanged();
    }

    /**
     * Shows the pull view's refreshing state while a page is asked for by the page itself.
     */
    public void setLoading(boolean loading) {
        if (loading) {
            pullView.setRefreshing();
        } else {
            pullView.onRefreshComplete();
        }
    }

    /**
     * The empty view with its title only.
     */
    public void setEmptyView(int iconResId, int titleResId) {
        setEmptyView(iconResId, context.getString(titleResId), "");
    }

    /**
     * The empty view moved offsetY pixels down (up when negative) from its place.
     */
    public void setEmptyView(int iconResId, String title, String message, int offsetY) {
        setEmptyView(iconResId, title, message);
        emptyView.setTranslationY(offsetY);
    }

    public void setEmptyView(int iconResId, int titleResId, int messageResId, int... lineResIds) {
        String[] lines = new String[lineResIds == null ? 0 : lineResIds.length];
        for (int i = 0; i < lines.length; i++) {
            lines[i] = text(lineResIds[i]);
        }
        setEmptyView(iconResId, text(titleResId), text(messageResId), lines);
    }

    public void setEmptyView(View view) {
        if (emptyView != null) {
            pullView.removeView(emptyView);
        }
        emptyView = view;
        emptyView.setVisibility(View.GONE);
        pullView.addView(emptyView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        updateEmptyView();
    }

    public View getEmptyView() {
        return emptyView;
    }

    private static String text(int resId) {
        return resId == 0 ? "" : solid.ren.skinlibrary.b.g.c(resId);
    }

    private void addLine(LinearLayout parent, String text, int sizeSp) {
        if (text == null || text.isEmpty()) {
            return;
        }
        TextView line = new TextView(context);
        line.setText(text);
        line.setTextSize(sizeSp);
        line.setTextColor(0xFF666666);
        line.setGravity(Gravity.CENTER);
        parent.addView(line);
    }

    private void updateEmptyView() {
        if (emptyView == null) {
            return;
        }
        boolean showEmpty = emptyViewEnabled && loaded && items.isEmpty();
        emptyView.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
        pullView.getRefreshableView().setVisibility(showEmpty ? View.GONE : View.VISIBLE);
    }

    public PullToRefreshAdapterViewBase<V> getPullView() {
        return pullView;
    }

    /**
     * Stops the pager: later answers of its requester are dropped.
     */
    public void release() {
        released = true;
        loading = false;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        Class<?> holderClass = factory.getItemViewClass();
        if (row == null || (holderClass != null && row.getTag() != null && !holderClass.isInstance(row.getTag()))) {
            row = factory.createItemView(parent);
        }
        factory.bindItemView(position, row, items.get(position));
        if (itemHeight > 0) {
            row.setMinimumHeight(itemHeight);
        }
        return row;
    }

    // The names the screens call for the members above.

    public void reload() {
        refresh();
    }

    public void init() {
        refresh();
    }

    public void initialize() {
        refresh();
    }

    public void load() {
        refresh();
    }

    public void loadData() {
        refresh();
    }

    public void start() {
        refresh();
    }

    /**
     * Lays the list out; the pager did so when it was made, so nothing is left to do.
     */
    public void setupLayout() {
    }

    public void startLoad() {
        refresh();
    }

    public void startLoading() {
        refresh();
    }

    public void startRefresh() {
        refresh();
    }

    public void loadFirstPage() {
        refresh();
    }

    public void reloadItems() {
        refresh();
    }

    public void reloadData() {
        refresh();
    }

    public void refreshData() {
        refresh();
    }

    public void refreshCurrent() {
        refresh();
    }

    public void refreshCurrentPage() {
        refresh();
    }

    public void reset() {
        refresh();
    }

    /**
     * Loads the list again; showRefreshing also shows the pull view's refreshing state.
     */
    public void refresh(boolean showRefreshing) {
        refresh();
        if (showRefreshing) {
            setLoading(true);
        }
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public void notifyChanged() {
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return items;
    }

    public List<T> getDataList() {
        return items;
    }

    public void destroy() {
        release();
    }

    /**
     * The page goes to the background: a pull in progress ends.
     */
    public void onPause() {
        pullView.onRefreshComplete();
    }

    public void setItemClickListener(ItemClickListener<T> listener) {
        setOnItemClickListener(listener);
    }

    public void setListener(ItemClickListener<T> listener) {
        setOnItemClickListener(listener);
    }

    /**
     * A list of one page: pulling up loads nothing more.
     */
    public void setSinglePage(boolean singlePage) {
        setLoadMoreEnabled(!singlePage);
    }

    /**
     * Without data the empty view shows (as after a load that came back empty).
     */
    public void setHasData(boolean hasData) {
        loaded = true;
        if (!hasData) {
            items.clear();
            notifyDataSetChanged();
        }
        updateEmptyView();
    }

    /**
     * Whether the empty view shows its links (the lines that can be tapped).
     */
    public void setEmptyButtonsVisible(boolean visible) {
        if (emptyView instanceof LinearLayout) {
            LinearLayout empty = (LinearLayout) emptyView;
            for (int i = 0; i < empty.getChildCount(); i++) {
                if (empty.getChildAt(i).hasOnClickListeners()) {
                    empty.getChildAt(i).setVisibility(visible ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    public void setEmptyHint(int iconResId, String title, String message, String... lines) {
        setEmptyView(iconResId, title, message, lines);
    }

    public void setNoDataView(int iconResId, String title, String message, String... lines) {
        setEmptyView(iconResId, title, message, lines);
    }

    public void setEmptyViewText(int iconResId, String title, String message, String... lines) {
        setEmptyView(iconResId, title, message, lines);
    }

    public void setEmptyState(int iconResId, String title, String message) {
        setEmptyView(iconResId, title, message);
    }

    public void setEmptyText(int iconResId, String title, String message) {
        setEmptyView(iconResId, title, message);
    }

    public void setEmptyPlaceholder(int iconResId, String title, String message) {
        setEmptyView(iconResId, title, message);
    }

    public void setNoDataTip(int iconResId, String title, String... lines) {
        setEmptyView(iconResId, title, "", lines);
    }

    public void setEmptyHint(int iconResId, int titleResId, int messageResId, int... lineResIds) {
        setEmptyView(iconResId, titleResId, messageResId, lineResIds);
    }

    public void setNoDataMessage(int iconResId, int titleResId, int messageResId, int... lineResIds) {
        setEmptyView(iconResId, titleResId, messageResId, lineResIds);
    }

    public void setEmptyInfo(int iconResId, int titleResId, int messageResId, int... lineResIds) {
        setEmptyView(iconResId, titleResId, messageResId, lineResIds);
    }

    public void setEmptyPlaceholder(int iconResId, int titleResId, int messageResId, int... lineResIds) {
        setEmptyView(iconResId, titleResId, messageResId, lineResIds);
    }
}
