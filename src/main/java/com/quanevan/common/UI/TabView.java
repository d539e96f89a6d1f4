package com.quanevan.common.UI;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs in a column and the pages they show: each tab is a button (in its own view, put in the
 * column) with a page; selecting a tab shows its page (and the pages bound to the tab, as they
 * were left) in the content area and hides the other tabs' pages.
 */
public class TabView {

    /**
     * Told when a tab is selected and when it stops being selected; item is the tab's button.
     */
    public interface ItemTouchListener {
        void onItemSelected(View item, PageItem page);

        void onItemDeselected(View item, PageItem page);
    }

    private static class Tab {
        final View button;
        final PageItem page;
        final List<PageItem> bound = new ArrayList<>();
        final List<PageItem> left = new ArrayList<>();

        Tab(View button, PageItem page) {
            this.button = button;
            this.page = page;
        }
    }

    private final ViewGroup column;
    private final ViewGroup content;
    private final List<Tab> tabs = new ArrayList<>();
    private ItemTouchListener listener;
    private int selected = -1;

    public TabView(ViewGroup column, ViewGroup content) {
        this.column = column;
        this.content = content;
    }

    public void setOnTabListener(ItemTouchListener listener) {
        this.listener = listener;
    }

    /**
     * Adds a tab: tabView (holding the button) goes at the end of the column; a tap on the button
     * selects the tab. Returns its index.
     */
    public int addTab(View tabView, View button, PageItem page) {
        if (tabView.getParent() instanceof ViewGroup) {
            ((ViewGroup) tabView.getParent()).removeView(tabView);
        }
        column.addView(tabView);
        final int index = tabs.size();
        tabs.add(new Tab(button, page));
        button.setOnClickListener(v -> select(index));
        return index;
    }

    /**
     * The page belongs to the tab of the button: it is hidden while another tab shows.
     */
    public void bind(View button, PageItem page) {
        for (Tab tab : tabs) {
            if (tab.button == button) {
                tab.bound.add(page);
                return;
            }
        }
    }

    public int getTabCount() {
        return tabs.size();
    }

    public int getSelectedIndex() {
        return selected;
    }

    public void select(int index) {
        if (index < 0 || index >= tabs.size()) {
            return;
        }
        if (selected >= 0 && selected != index) {
            Tab old = tabs.get(selected);
            old.button.setSelected(false);
            hide(old.page);
            for (PageItem page : old.bound) {
                if (page != null && page.getView() != null && page.getView().getVisibility() == View.VISIBLE) {
                    old.left.add(page);
                }
                hide(page);
            }
            if (listener != null) {
                listener.onItemDeselected(old.button, old.page);
            }
        }
        selected = index;
        Tab tab = tabs.get(index);
        tab.button.setSelected(true);
        if (tab.page != null) {
            tab.page.attachTo(content);
        }
        for (PageItem page : tab.left) {
            page.setVisibility(View.VISIBLE);
        }
        tab.left.clear();
        if (listener != null) {
            listener.onItemSelected(tab.button, tab.page);
        }
    }

    /**
     * Shows the page in the content area, over what shows there.
     */
    public void show(PageItem page) {
        page.attachTo(content);
    }

    private static void hide(PageItem page) {
        if (page != null) {
            page.setVisibility(View.GONE);
        }
    }
}
