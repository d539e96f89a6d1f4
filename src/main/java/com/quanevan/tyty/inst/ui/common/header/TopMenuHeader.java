/*
 * Puts a row of tabs (TabMenuTop) in the tab container of a WorkcellHeader and builds no title of
 * its own (it passes a null title). The tab titles and the click listener are kept in fields, so a
 * screen may set them before or after the header's view is made. They are applied in onViewCreated
 * once the tab row exists, or at once if it already does. super.onViewCreated must run first,
 * because it looks up the tabContainer that the tab row goes into.
 */
package com.quanevan.tyty.inst.ui.common.header;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quanevan.tyty.inst.customView.TabMenuTop;

/**
 * A header whose middle is a row of tabs (TabMenuTop).
 */
public class TopMenuHeader extends HeaderBuilder {

    private String[] tabTitles;
    private TabMenuTop tabMenu;
    private TabMenuTop.OnTabClickListener tabClickListener;

    public TopMenuHeader(String[] tabTitles) {
        super(null);
        this.tabTitles = tabTitles;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        tabMenu = new TabMenuTop(getContext());
        tabContainer.addView(tabMenu, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (tabTitles != null && tabTitles.length > 0) {
            tabMenu.setTitles(tabTitles);
        }
        if (tabClickListener != null) {
            tabMenu.setOnItemClickListener(tabClickListener);
        }
    }

    public TabMenuTop getTabMenu() {
        return tabMenu;
    }

    public void setTabTitles(String... titles) {
        this.tabTitles = titles;
        if (tabMenu != null) {
            tabMenu.setTitles(titles);
            // The stored listener is set on the tab row again each time new titles are given to
            // it.
            if (tabClickListener != null) {
                tabMenu.setOnItemClickListener(tabClickListener);
            }
        }
    }

    public int getTabCount() {
        // Before the view exists, or while the row has no FlexboxLayout child, the count comes
        // from the stored titles instead.
        if (tabMenu != null) { // the tab bar counts its tabs once one is added (it makes their row then)
            for (int i = 0; i < tabMenu.getChildCount(); i++) {
                if (tabMenu.getChildAt(i) instanceof com.google.android.flexbox.FlexboxLayout) {
                    return tabMenu.getCount();
                }
            }
        }
        // For example, three titles given before the view was made give 3, and null titles give 0.
        return tabTitles == null ? 0 : tabTitles.length;
    }

    public void selectTab(int index) {
        // Before the view is made, a selection is dropped and not stored, unlike the titles and
        // the listener.
        if (tabMenu != null) {
            tabMenu.selectTab(index);
        }
    }

    /**
     * Told when a tab is clicked.
     */
    public void setOnTabClickListener(TabMenuTop.OnTabClickListener listener) {
        this.tabClickListener = listener;
        if (tabMenu != null) {
            tabMenu.setOnItemClickListener(listener);
        }
    }

    public TabMenuTop getTabBar() {
        return getTabMenu();
    }
}
