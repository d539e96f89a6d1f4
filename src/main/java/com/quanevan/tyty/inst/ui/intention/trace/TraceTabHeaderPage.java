/*
 * Hosts two tabs of trace lists, one for all traces and one for the user's own, plus a
 * quick-search pull-down button. The quick-search menu is built from the options the current page
 * stored on its last successful load. Choosing an option writes it into that page's queryArgu and
 * reloads the page. Switching tabs relabels the button from the newly current page's state.
 * refreshList and toggleStudentSearch forward to whichever page getController returns, cast to
 * TraceAdminListPage.
 */
package com.quanevan.tyty.inst.ui.intention.trace;

import android.text.TextUtils;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.user.model.QuickChosen;
import com.quanevan.tyty.common.customView.ActionSheet;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.TabPage;
import com.quanevan.tyty.inst.ui.homework.CustomPullDownButton;

public class TraceTabHeaderPage extends TabPage {

    public CustomPullDownButton quickSearchButton;

    public TraceTabHeaderPage(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void setDefaultIndex(int defaultIndex) {
        super.setDefaultIndex(defaultIndex);
    }

    @Override
    public void setupContent() {
        // Both tabs are non-sale pages; only the isAll flag differs.
        addTab(solid.ren.skinlibrary.b.g.c(R.string.description_q_bu), new TraceAdminListPage(getActivity(), true, false));
        addTab(solid.ren.skinlibrary.b.g.c(R.string.title_my_follow), new TraceAdminListPage(getActivity(), false, false));
        quickSearchButton = addPullDownButton(R.string.button_kssx);
        quickSearchButton.setOnClickListener((View v) -> {
            showQuickSearchMenu(v);
        });
        setOnTabClickListener((view, index) -> updateQuickSearchButton(view, index));

    }

    /**
     * If the current page has options and a selection was made, the label becomes the matching
     * option's title plus its count in brackets, such as title "A" with count "3" giving "A(3)".
     * An empty count adds nothing. Otherwise the default label returns.
     */
    private void updateQuickSearchButton(View view, int index) {
        TraceAdminListPage currentPage = (TraceAdminListPage) getController();
        //初始化快速搜索按钮的文字
        if (currentPage.quickChosenList != null && currentPage.quickSearchSelected) {
            QuickChosen quickChosen = currentPage.quickChosenList.get(currentPage.getQuickSearchIndex());
            String countText = TextUtils.isEmpty(quickChosen.count) ? "" : "(" + quickChosen.count + ")";
            quickSearchButton.setButtonText(quickChosen.title + countText);
        } else {
            quickSearchButton.setButtonText(solid.ren.skinlibrary.b.g.c(R.string.button_kssx));
        }
    }

    public void refreshList() {
        TraceAdminListPage currentSubView = (TraceAdminListPage) getController();
        currentSubView.refreshList();
    }

    public void toggleStudentSearch() {
        TraceAdminListPage currentSubView = (TraceAdminListPage) getController();
        currentSubView.toggleStudentSearch();
    }

    /**
     * Does nothing when there is no current page or its options have not loaded yet, so the button
     * is inert until the first page arrives.
     */
    private void showQuickSearchMenu(View view) {
        TraceAdminListPage currentPage = (TraceAdminListPage) getController();
        if (currentPage == null) {
            return;
        }
        if (currentPage.quickChosenList == null) {
            return;
        }

        ActionSheet.SheetMenuBuilder menuBuilder = new ActionSheet.SheetMenuBuilder();
        for (int i = 0; i < currentPage.quickChosenList.size(); i++) {
            QuickChosen item = currentPage.quickChosenList.get(i);
            String countText = TextUtils.isEmpty(item.count) ? "" : "(" + item.count + ")";
            // Each entry captures its own item and count text so the chosen label can be rebuilt
            // without a lookup.
            menuBuilder.addItem(item.title + countText, v -> selectQuickSearch(currentPage, item, countText, v));
        }
        menuBuilder.setOnDismissListener(() -> resetQuickSearchButton(view));
        menuBuilder.setStyle(LSSheetMenu.Style.itemStyle);
        menuBuilder.setWidth(300);
        menuBuilder.showAt(getActivity(), view);
        // Highlights the option matching the page's current quickSearch, or the first option when
        // none matches.
        menuBuilder.setSelection(currentPage.getQuickSearchIndex(), 460);
        ((CustomPullDownButton) view).setButtonArrowStatus(true);
    }

    private void selectQuickSearch(TraceAdminListPage currentPage, QuickChosen quickData, String countText, View v) {
        // The type is stored as a string, the same form getQuickSearchIndex compares against.
        currentPage.queryArgu.quickSearch = quickData.type.toString();
        currentPage.quickSearchSelected = true;
        currentPage.reloadData();
        quickSearchButton.setButtonText(quickData.title + countText);
        ((CustomPullDownButton) v).setButtonArrowStatus(false);
    }

    private static void resetQuickSearchButton(View view) {
        ((CustomPullDownButton) view).setButtonArrowStatus(false);
    }


}
