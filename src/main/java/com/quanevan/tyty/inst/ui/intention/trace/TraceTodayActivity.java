/*
 * Shows today's traces, using a TodayTracePage when canManageTrace is true or a tabbed
 * TodayTraceListPage otherwise. One header dropdown button opens a quick-search menu whose items
 * come from the active page; a pick passes its type to that page and relabels the button. In
 * tabbed mode the chosen labels are kept per tab in titleTexts, indexed by selectedIndex, which
 * the tab callback updates, so switching tabs restores each tab's own label.
 */
package com.quanevan.tyty.inst.ui.intention.trace;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.user.model.QuickChosen;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ActionSheet;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.header.HeaderTopMenuActivity;

import java.util.ArrayList;
import java.util.List;

public class TraceTodayActivity extends HeaderTopMenuActivity {
    public static void start(BaseActivity baseActivity) {
        Intent intent = new Intent(baseActivity, TraceTodayActivity.class);
        baseActivity.startActivity(intent);
    }

    private SheetMenuControllerView titleButton;
    private TodayTraceListPage todayList;
    private TodayTracePage todayPresenter;
    /**
     * Current tab index, updated only by onTabSelected in tabbed mode; starts at 0.
     */
    private int selectedIndex;
    /**
     * Holds one chosen label per tab, so only tab indices 0 and 1 fit.
     */
    private final String[] titleTexts = new String[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent();
        initHeader();
        ViewUtils.bindViews(this);
    }


    private void initContent() {
        setTitleText(solid.ren.skinlibrary.b.g.c(R.string.button_dgj));

        if (canManageTrace()) {
            todayPresenter = new TodayTracePage(getBaseActivity(), false, true);
            setContentPage(todayPresenter);
        } else {
            todayList = new TodayTraceListPage(hostActivity, this::onTabSelected);
            setContentPage(todayList);
        }
    }

    private void onTabSelected(View view, int index) {
        selectedIndex = index;
        // An empty slot falls back to the default string, e.g. moving to tab 1 before anything was
        // picked there shows the default; both indices are equal here because selectedIndex was
        // just assigned.
        titleButton.setText(TextUtils.isEmpty(titleTexts[index]) ? solid.ren.skinlibrary.b.g.c(R.string.description_today_trace) : titleTexts[selectedIndex]);
    }

    private void initHeader() {
        titleButton = getHeaderBuilder().addButton(false);
        titleButton.setText(R.string.description_today_trace);
        titleButton.setOnClickListener(TraceTodayActivity.this::onTitleClick);
    }


    private void onTitleClick(View button) {
        showQuickMenu();
    }

    private void showQuickMenu() {
        List<QuickChosen> chosens;
        if (canManageTrace()) {
            // A missing quick list gives an empty list, so the menu still opens, just with no
            // items.
            if (todayPresenter.quickChosenList != null) {
                chosens = todayPresenter.quickChosenList;
            } else {
                chosens = new ArrayList<>();
            }
        } else {
            // In tabbed mode the items come from the list page itself.
            chosens = todayList.getQuickChosens();
        }
        ActionSheet.SheetMenuBuilder builder = new ActionSheet.SheetMenuBuilder();
        for (int i = 0; i < chosens.size(); i++) {
            QuickChosen chosen = chosens.get(i);
            // Label text is title plus the count in parentheses, or the bare title when the count
            // is empty.
            String countText = TextUtils.isEmpty(chosen.count) ? "" : "(" + chosen.count + ")";
            builder.addItem(chosen.title + countText, view -> onQuickChosen(chosen, countText, view));
        }
        builder.setOnDismissListener(() -> onMenuDismissed());
        builder.setStyle(LSSheetMenu.Style.itemStyle);
        builder.setWidth(250);
        builder.setCancelable(true);
        builder.setAnchor(getBaseActivity(), titleButton);
        // refreshCount only reads getCount from the active page, and that value becomes showAt's
        // first argument.
        int index = refreshCount();
        builder.showAt(index, 460);

        titleButton.setArrowUp(true);
    }

    private void onQuickChosen(QuickChosen chosen, String countText, View button) {
        applyChosen(chosen, countText);
    }

    private void onMenuDismissed() {
        titleButton.setArrowUp(false);
    }

    private void applyChosen(QuickChosen chosen, String countText) {
        // The same text goes on the button and, in tabbed mode, into the current tab's slot.
        String text = chosen.title + countText;
        if (canManageTrace()) {
            todayPresenter.queryArgu.quickSearch = chosen.type.toString();
            todayPresenter.applyQuickSearch();
        } else {
            // The list page takes the type directly, and the label is stored under the current tab
            // so onTabSelected can restore it.
            todayList.applyQuickSearch(chosen.type.toString());
            titleTexts[selectedIndex] =text;
        }
        titleButton.setText(text);
        titleButton.setArrowUp(false);
    }

    private int refreshCount() {
        // Picks the page the same way initContent did, so the matching field is non-null.
        return canManageTrace() ? todayPresenter.getCount() : todayList.getCount();
    }

    /**
     * Same session rule as TraceManageActivity, read again on each call.
     */
    private boolean canManageTrace() {
        return AppInitializer.userSession.isRegularMode() ||
                AppInitializer.userSession.isNonInstitution();

    }
}
