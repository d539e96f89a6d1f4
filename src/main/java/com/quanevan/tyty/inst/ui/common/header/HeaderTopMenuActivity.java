package com.quanevan.tyty.inst.ui.common.header;

import android.os.Bundle;
import android.view.ViewGroup;

import com.quanevan.common.UI.PageItem;
import com.quanevan.common.UI.PageSwitcher;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;

/**
 * A screen with a row of tabs in its header (TopMenuHeader); the pages added with addPage are
 * shown one at a time below it, the i-th page for the i-th tab.
 */
public class HeaderTopMenuActivity extends ViewBaseActivity {

    private TopMenuHeader topMenuHeader;
    private PageSwitcher pageSwitcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topMenuHeader = new TopMenuHeader(new String[0]);
        topMenuHeader.setOnTabClickListener((view, index) -> selectTab(index));
        setHeader(topMenuHeader);
        pageSwitcher = new PageSwitcher(getContentContainer());
    }

    @Override
    public TopMenuHeader getHeader() {
        return topMenuHeader;
    }

    public void setTabTitles(String... titles) {
        topMenuHeader.setTabTitles(titles);
    }

    public void setHeaderTitle(CharSequence title) {
        topMenuHeader.setTitleText(title);
    }

    /**
     * Adds the page of the next tab; the first page shows at once (a screen of one page has no tab to select).
     */
    public int addPage(PageItem page) {
        int index = pageSwitcher.addPage(page, null);
        if (index == 0) pageSwitcher.switchTo(0);
        return index;
    }

    /**
     * Shows a single page, without tabs.
     */
    public void setContentPage(PageItem page) {
        pageSwitcher.destroy();
        pageSwitcher.addPage(page, null);
        pageSwitcher.switchTo(0);
    }

    public void selectTab(int index) {
        topMenuHeader.selectTab(index);
        onTabChanged(index);
    }

    /**
     * Shows the page of that tab (the tab is already selected; a screen with its own tab
     * listener calls this).
     */
    protected void onTabChanged(int index) {
        pageSwitcher.switchTo(index);
    }

    /**
     * A screen of one page without tabs: the header shows the title, and the returned container
     * takes the page's views.
     */
    public ViewGroup setSingleTitle(String title) {
        setHeaderTitle(title);
        return getContentContainer();
    }

    /**
     * Releases the tab pages.
     */
    public void clearTabPanels() {
        pageSwitcher.destroy();
    }

    public PageSwitcher getPageManager() {
        return pageSwitcher;
    }

    @Override
    protected void onResume() {
        super.onResume();
        pageSwitcher.onResume();
    }

    @Override
    protected void onPause() {
        pageSwitcher.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        pageSwitcher.destroy();
        super.onDestroy();
    }

    // The names the screens call for the members above.

    public TopMenuHeader getTopMenu() {
        return topMenuHeader;
    }

    public TopMenuHeader getTopMenuHeader() {
        return topMenuHeader;
    }

    public HeaderBuilder getHeaderBuilder() {
        return topMenuHeader;
    }

    public TopMenuHeader getHeaderBar() {
        return topMenuHeader;
    }

    public void setTitleText(String title) {
        setHeaderTitle(title);
    }

    public void setSpannedTitle(CharSequence title) {
        setHeaderTitle(title);
    }

    public void setTopMenuTitles(String[] titles) {
        setTabTitles(titles);
    }

    public int addTabPanel(PageItem page) {
        return addPage(page);
    }

    public int addTabView(PageItem page) {
        return addPage(page);
    }

    public int addPageItem(PageItem page) {
        return addPage(page);
    }

    public void setPageItem(PageItem page) {
        setContentPage(page);
    }

    /**
     * onTabChanged under the name a screen with its own tab listener calls.
     */
    public void switchToPage(int index) {
        onTabChanged(index);
    }

    public void showPage(int index) {
        selectTab(index);
    }

    public void setCurrentTab(int index) {
        selectTab(index);
    }

    public ViewGroup createPageContainer(String title) {
        return setSingleTitle(title);
    }

    public ViewGroup createContentView(String title) {
        return setSingleTitle(title);
    }

    public void cleanup() {
        clearTabPanels();
    }
}
