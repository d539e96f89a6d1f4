/*
 * Base for list screens that page data through a PullToRefreshPager and switch between normal
 * loading and keyword search. When a search starts, the items on screen are copied into
 * cachedItems. While a keyword is set, onRequesterData sends requests to loadSearchData with
 * load-more turned off. onReset puts the copied items back without a new request. initListView
 * must run before the keyword, reset and request methods, since they use pager without a null
 * check, and onDestroy releases the pager.
 */
package com.quanevan.tyty.inst.ui.manage;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.ui.base.ListDataProvider;
import com.quanevan.tyty.common.ui.base.PullToRefreshPager;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.c.b_2;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListView<DATATYPE> extends BaseManageView implements ListDataProvider<DATATYPE> {
    protected PullToRefreshListView listView;
    protected PullToRefreshPager<DATATYPE, ListView> pager;
    /**
     * Null means no search is active; any non-null value sends page requests to loadSearchData.
     */
    private String keyword;

    private com.quanevan.tyty.common.customView.LoadingDialog.CustomLoadingDialog loadingDialog;

    /**
     * Holds the items shown before the current search began, so onReset can restore them.
     */
    public List<DATATYPE> cachedItems = new ArrayList<>();

    public BaseListView(BaseActivity context, int layoutResId) {
        super(context, layoutResId);
    }

    @Override
    public void onKeywordChanged(String keyword) {
        // Only the first keyword of a search copies the list, so typing "a" and then "ab" copies
        // the unsearched items once and keeps them.
        if (this.keyword == null) {
            cachedItems.clear();
            cachedItems.addAll(pager.getItems());
        }
        this.keyword = keyword;
        pager.refresh();
    }

    @Override
    public void onReset() {
        this.keyword = null;
        // Restores the list without a request, then empties the cache so the next search copies
        // the list again.
        pager.setItems(cachedItems);
        cachedItems.clear();
    }

    @Override
    public boolean onClickItem(int position, DATATYPE item) {
        return false;
    }

    @Override
    public void onRequesterData(int skip, int count, ArrayReceiver<DATATYPE> receiver) {
        if (keyword != null) {
            loadSearchData(keyword, skip, count, receiver);
            // Search results come in one batch: load-more is off while a keyword is set and is
            // turned back on for normal loads.
            pager.setLoadMoreEnabled(false);
        } else {
            pager.setLoadMoreEnabled(true);
            loadData(skip, count, receiver);
        }
    }

    public void initListView(int listViewId, int pageSize) {
        this.listView = (PullToRefreshListView) findViewById(listViewId);
        // The divider height is read in pixels from the dimension resource and passed through
        // b_2.d before use.
        this.listView.setDividerHeight(b_2.d((getActivity().getResources().getDimensionPixelOffset(R.dimen.list_cell_divider_height))));
        ViewUtils.setupListView(getActivity(), listView);
        // The pager is created last, with this view as its data provider; isReady returns true
        // from here on.
        this.pager = new PullToRefreshPager<>(getActivity(), this, listView, pageSize);
    }

    protected void showLoading() {
        // The dialog is created once and reused, and show is skipped while it is already visible.
        if (loadingDialog == null) {
            loadingDialog = new com.quanevan.tyty.common.customView.LoadingDialog.CustomLoadingDialog(getActivity());
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    /**
     * Subclasses should deliver up to count items starting at offset skip to the receiver.
     */
    protected abstract void loadData(int skip, int count, ArrayReceiver<DATATYPE> receiver);

    protected abstract void loadSearchData(String keyword, int skip, int count, ArrayReceiver<DATATYPE> receiver);

    /**
     * True once the list view and its pager are set up.
     */
    public boolean isReady() {
        return pager != null;
    }

    /**
     * Loads the list again from the first item.
     */
    public void refresh() {
        if (pager != null) {
            pager.refresh();
        }
    }

    /**
     * Drops the keyword search, so the next load uses the page's own query (subclasses then
     * reload).
     */
    public void reloadData() {
        clearKeyword();
    }

    /**
     * The page's quick search (set on its query by the caller) applied: the list loads again.
     */
    public void applyQuickSearch() {
        reloadData();
    }

    /**
     * Only the keyword is cleared: cachedItems is left as is and nothing is reloaded.
     */
    public void clearKeyword() {

        this.keyword = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pager is released once and set to null, so refresh does nothing and isReady returns
        // false afterwards.
        if (this.pager != null) {
            this.pager.release();
            this.pager = null;
        }
    }
}
