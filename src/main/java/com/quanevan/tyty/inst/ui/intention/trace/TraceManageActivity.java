/*
 * Shows a trace list screen whose content and header depend on the user session: when
 * canManageTrace is true a TraceAdminListPage fills the content and a quick-search dropdown button
 * is added, otherwise a TraceTabHeaderPage is used with no dropdown. The filter and lock header
 * buttons forward to whichever page was created, so only one of tracePresenter and traceList is
 * set. The quick menu is built from the admin page's quickChosenList, and a pick writes the chosen
 * type into that page's queryArgu before asking it to apply the search.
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
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.header.HeaderBuilder;
import com.quanevan.tyty.inst.ui.common.header.HeaderTopMenuActivity;

public class TraceManageActivity extends HeaderTopMenuActivity {

    /**
     * Opens the screen with an explicit intent that carries no extras.
     */
    public static void start(BaseActivity baseActivity) {
        Intent intent = new Intent(baseActivity, TraceManageActivity.class);
        baseActivity.startActivity(intent);
    }

    /**
     * Set only when canManageTrace is true at creation, like chosenButton; both stay null in the
     * other mode.
     */
    private TraceAdminListPage tracePresenter;
    private SheetMenuControllerView chosenButton;
    private ColorFiltButton lockButton;
    /**
     * Set only in the non-admin branch, so refresh and toggleLock must take the same branch
     * initContent took.
     */
    private TraceTabHeaderPage traceList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Content is set before the header buttons, and ViewUtils.bindViews runs once both exist.
        super.onCreate(savedInstanceState);
        initContent();
        initHeaderButtons();
        ViewUtils.bindViews(this);
    }

    private void initContent() {
        setTitleText(solid.ren.skinlibrary.b.g.c(R.string.description_title_gjgl));

        if (canManageTrace()) {
            tracePresenter = new TraceAdminListPage(getBaseActivity(), false, true);
            setContentPage(tracePresenter);
        } else {
            traceList = new TraceTabHeaderPage(hostActivity);
            setContentPage(traceList);
        }
    }

    private void initHeaderButtons() {
        HeaderBuilder headerBuilder = getHeaderBuilder();

        if (canManageTrace()) {
            chosenButton = headerBuilder.addButton(false);
            chosenButton.setText(R.string.button_q_bu);
            chosenButton.setOnClickListener(TraceManageActivity.this::onQuickClick);
        }

        // The filter button opens nothing of its own; a press only reloads the active page's list
        // through refresh.
        headerBuilder.addTextButton(R.string.button_shai_xuan).setOnClickListener(TraceManageActivity.this::onFilterClick);

        // Kept as a field so other code can reach it through getLockButton.
        lockButton = headerBuilder.addTextButton(R.string.button_s_suo);
        lockButton.setOnClickListener(TraceManageActivity.this::onLockClick);
    }

    private void onQuickClick(View button) {
        showQuickMenu();
    }

    private void onFilterClick(View button) {
        refresh();
    }

    private void onLockClick(View button) {
        toggleLock();
    }

    public ColorFiltButton getLockButton() {
        return lockButton;
    }

    private void refresh() {
        if (canManageTrace()) {
            tracePresenter.refreshList();
        } else {
            traceList.refreshList();
        }
    }

    //显示快捷菜单
    private void showQuickMenu() {
        // Returns early when there is no admin page or its quick list has not been loaded yet, so
        // a tap then does nothing.
        if (tracePresenter == null || tracePresenter.quickChosenList == null) return;
        ActionSheet.SheetMenuBuilder builder = new ActionSheet.SheetMenuBuilder();
        for (int i = 0; i < tracePresenter.quickChosenList.size(); i++) {
            QuickChosen chosen = tracePresenter.quickChosenList.get(i);
            // The count is added in parentheses only when non-empty, e.g. title "A" with count
            // "12" gives "A(12)"; countText is captured so the header later shows the same label.
            String countText = TextUtils.isEmpty(chosen.count) ? "" : "(" + chosen.count + ")";
            builder.addItem(chosen.title + countText, view -> onQuickChosen(chosen, countText, view));
        }
        builder.setOnDismissListener(() -> onMenuDismissed());
        builder.setStyle(LSSheetMenu.Style.itemStyle);
        builder.setWidth(300);
        builder.setCancelable(true);
        builder.setAnchor(getBaseActivity(), chosenButton);

        // The first argument comes from the admin page's getQuickSearchIndex, so the menu opens
        // relative to the current quick search.
        builder.showAt(tracePresenter.getQuickSearchIndex(), 460);
        // The arrow stays up while the menu is open and is put back down by a pick or by
        // dismissal.
        chosenButton.setArrowUp(true);
    }

    private void onQuickChosen(QuickChosen chosen, String countText, View button) {
        // The type must be written into queryArgu before applyQuickSearch, since that page reads
        // its query arguments from there.
        tracePresenter.queryArgu.quickSearch = chosen.type.toString();
        tracePresenter.applyQuickSearch();
        chosenButton.setText(chosen.title + countText);
        chosenButton.setArrowUp(false);
    }

    private void onMenuDismissed() {
        chosenButton.setArrowUp(false);
    }

    private void toggleLock() {
        if (canManageTrace()) {
            tracePresenter.toggleStudentSearch();
        } else {
            traceList.toggleStudentSearch();
        }
    }


    /**
     * True for a regular-mode or non-institution session; it is read again on every call rather
     * than cached.
     */
    private boolean canManageTrace() {
        return AppInitializer.userSession.isRegularMode() ||
                AppInitializer.userSession.isNonInstitution();

    }
}
