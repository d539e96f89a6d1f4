/*
 * Hosts two TodayTracePage tabs, all follow-ups first and the user's own second. It forwards the
 * quick-search chips, the quick search and the count to whichever tab the base page reports as
 * current. When there is no current page, each accessor returns an empty list or zero, or does
 * nothing.
 */
package com.quanevan.tyty.inst.ui.intention.trace;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.user.model.QuickChosen;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.TabMenuTop;
import com.quanevan.tyty.inst.ui.common.TabPage;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * Today's follow-ups in two tabs, everyone's and mine; the tab listener hears every tab switch.
 */
public class TodayTraceListPage extends TabPage {

    private final TabPage.OnTabClickListener tabListener;

    public TodayTraceListPage(BaseActivity activity, TabPage.OnTabClickListener tabListener) {
        super(activity);
        this.tabListener = tabListener;
    }

    @Override
    public void setupContent() {
        addTab(g.c(R.string.description_q_bu), new TodayTracePage(getActivity(), true, false));
        addTab(g.c(R.string.title_my_follow), new TodayTracePage(getActivity(), false, false));
        setOnTabClickListener(tabListener);
    }

    /**
     * The cast holds because setupContent adds only TodayTracePage tabs.
     */
    private TodayTracePage currentPage() {
        return (TodayTracePage) getController();
    }

    public List<QuickChosen> getQuickChosens() {
        TodayTracePage page = currentPage();
        return page == null || page.quickChosenList == null ? new ArrayList<>() : page.quickChosenList;
    }

    public void applyQuickSearch(String quickSearch) {
        TodayTracePage page = currentPage();
        if (page != null) {
            // Only the current tab gets the new quick search and the reload; the other tab keeps
            // its previous query until it is searched itself.
            page.queryArgu.quickSearch = quickSearch;
            page.quickSearchSelected = true;
            page.reloadData();
        }
    }

    public int getCount() {
        TodayTracePage page = currentPage();
        return page == null ? 0 : page.getCount();
    }
}
