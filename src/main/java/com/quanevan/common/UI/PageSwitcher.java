/*
 * Holds an ordered list of entries, each pairing a page with an optional tab, tag, layout size and
 * bound buttons, and shows one page at a time in the container. Tab clicks, switchTo by page and
 * switchTo by tag all end in switchTo(int). That method updates every tab's selected state and
 * every bound button, hides the other pages whose views exist, and attaches the chosen page.
 * Listeners are told only when the current index actually changes.
 */
package com.quanevan.common.UI;

import android.view.View;
import android.view.ViewGroup;

import com.quanevan.common.UI.listener.PageSelectListener;
import com.quanevan.common.UI.pages.PageEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one page at a time in a container. Each page may have a tab or button whose click
 * switches to it and whose selected state follows the current page; buttons bound to a page show
 * only while that page is current.
 */
public class PageSwitcher {

    /**
     * The name the pages use for PageSelectListener.
     */
    public interface OnSwitchListener extends PageSelectListener {
    }

    /**
     * One page's record; the size is applied to the page's view on first show unless width and
     * height are both 0.
     */
    private static class Entry {
        View tab;
        PageItem page;
        String tag;
        int width;
        int height;
        final List<View> buttons = new ArrayList<>();
    }

    private final ViewGroup container;
    private final List<Entry> entries = new ArrayList<>();
    private final List<PageSelectListener> switchListeners = new ArrayList<>();
    private PageEventListener pageEventListener;
    /**
     * -1 before the first switch and after destroy; getCurrentItem then yields null through
     * getPage's range check.
     */
    private int currentIndex = -1;

    public PageSwitcher(ViewGroup container) {
        this.container = container;
    }

    /**
     * Adds a page whose tab switches to it; width and height are the page's layout size in the
     * container (-1 fills, -2 wraps). Returns the page's index.
     */
    public int addPage(View tab, int width, int height, PageItem page) {
        Entry entry = new Entry();
        entry.tab = tab;
        entry.page = page;
        entry.width = width;
        entry.height = height;
        entries.add(entry);
        // The click listener captures this index, which stays right because entries are only
        // appended and never removed one by one.
        final int index = entries.size() - 1;
        if (tab != null) {
            tab.setOnClickListener(v -> switchTo(index));
        }
        return index;
    }

    public int addPage(PageItem page, String tag) {
        int index = addPage(null, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, page);
        entries.get(index).tag = tag;
        return index;
    }

    /**
     * Shows the button only while the page is current.
     */
    public void bindButton(PageItem page, View button) {
        for (int i = 0; i < entries.size(); i++) {
            Entry entry = entries.get(i);
            if (entry.page == page) {
                entry.buttons.add(button);
                // A button bound after a switch at once matches the current page; a page that was
                // never added leaves the button untouched.
                button.setVisibility(i == currentIndex ? View.VISIBLE : View.GONE);
                return;
            }
        }
    }

    public void addOnSwitchListener(PageSelectListener listener) {
        switchListeners.add(listener);
    }

    public void setPageEventListener(PageEventListener listener) {
        this.pageEventListener = listener;
    }

    public void switchTo(int index) {
        // Out-of-range input, including -1 from indexOf, does nothing.
        if (index < 0 || index >= entries.size()) {
            return;
        }
        // previous is kept so the listeners can be told which page was left.
        int previous = currentIndex;
        currentIndex = index;
        for (int i = 0; i < entries.size(); i++) {
            Entry entry = entries.get(i);
            boolean current = i == index;
            if (entry.tab != null) {
                entry.tab.setSelected(current);
            }
            for (View button : entry.buttons) {
                button.setVisibility(current ? View.VISIBLE : View.GONE);
            }
            // Pages whose view was never created are skipped, so no view is made just to hide it.
            if (!current && entry.page.isViewCreated()) {
                entry.page.setVisibility(View.GONE);
            }
        }
        Entry entry = entries.get(index);
        // On first show, attachTo creates the view and runs initView; the entry's size then
        // replaces the layout params attachTo set. For example, addPage(tab, -1, -2, page) makes
        // the view fill the width and wrap its height.
        if (!entry.page.isViewCreated()) {
            entry.page.attachTo(container);
            View view = entry.page.getView();
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null && (entry.width != 0 || entry.height != 0)) {
                params.width = entry.width;
                params.height = entry.height;
                view.setLayoutParams(params);
            }
        } else {
            // An existing view is re-added if it was detached and shown again; initView does not
            // run a second time.
            entry.page.attachTo(container);
        }
        // Choosing the page that is already current shows it again but sends no callbacks.
        if (previous != index) {
            if (previous >= 0) {
                Entry old = entries.get(previous);
                for (PageSelectListener l : switchListeners) {
                    // onUnselected for the old page runs before onSelected for the new one.
                    l.onUnselected(old.tab, old.page);
                }
            }
            for (PageSelectListener l : switchListeners) {
                l.onSelected(entry.tab, entry.page);
            }
            if (pageEventListener != null) {
                pageEventListener.onPageChanged(entry.page);
            }
        }
    }

    public void switchTo(PageItem page) {
        int index = indexOf(page);
        if (index >= 0) {
            switchTo(index);
        }
    }

    public boolean switchTo(String tag) {
        for (int i = 0; i < entries.size(); i++) {
            // The first entry with an equal tag wins; a null tag matches nothing.
            if (tag != null && tag.equals(entries.get(i).tag)) {
                switchTo(i);
                return true;
            }
        }
        return false;
    }

    public int indexOf(PageItem page) {
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).page == page) {
                return i;
            }
        }
        return -1;
    }

    public PageItem getPage(String tag) {
        for (Entry entry : entries) {
            if (tag != null && tag.equals(entry.tag)) {
                return entry.page;
            }
        }
        return null;
    }

    public PageItem getPage(int index) {
        return index >= 0 && index < entries.size() ? entries.get(index).page : null;
    }

    public PageItem getCurrentItem() {
        return getPage(currentIndex);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getPageCount() {
        return entries.size();
    }

    public List<PageItem> getPages() {
        List<PageItem> pages = new ArrayList<>();
        for (Entry entry : entries) {
            pages.add(entry.page);
        }
        return pages;
    }

    /**
     * Passes the activity's lifecycle on to the pages that exist.
     */
    public void onResume() {
        // Only pages whose view exists get the lifecycle calls.
        for (Entry entry : entries) {
            if (entry.page.isViewCreated()) entry.page.onResume();
        }
    }

    public void onPause() {
        for (Entry entry : entries) {
            if (entry.page.isViewCreated()) entry.page.onPause();
        }
    }

    /**
     * Releases every page, empties the list and resets the current index, so getCurrentItem
     * returns null afterwards.
     */
    public void destroy() {
        for (Entry entry : entries) {
            entry.page.release();
        }
        entries.clear();
        currentIndex = -1;
    }

    public PageItem getCurrentPage() {
        return getCurrentItem();
    }
}
