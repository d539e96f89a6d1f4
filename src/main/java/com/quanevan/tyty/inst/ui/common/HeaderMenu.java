/*
 * A header bar that inflates header_menu into the base header slot and keeps its tab menu and back
 * button for callers such as TabPage. The add methods it overrides only delegate to HeaderBar, so
 * queuing and layout rules are unchanged. addTextButton takes its button text from g.c(resId).
 */
package com.quanevan.tyty.inst.ui.common;

import android.view.View;
import android.widget.TextView;

import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.TabMenu;

public class HeaderMenu extends HeaderBar {

    private TabMenu tabMenu;
    private ColorFiltImageView backButton;

    public TabMenu getTabMenu() {
        return tabMenu;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        inflateHeader(R.layout.header_menu);
        // Both fields stay null until onViewCreated runs, so getTabMenu and getBackButton return
        // null before that.
        tabMenu = (TabMenu) findView(R.id.tab_menu);
        backButton = (ColorFiltImageView) findView(R.id.title_left_back_btn);

    }

    @Override
    public ColorFiltImageView addImageButton(int resId) {
        return super.addImageButton(resId);
    }

    @Override
    public TextView addTextLabel(String text) {
        return super.addTextLabel(text);
    }

    @Override
    public TextView addTextLabel(String text, int topmargin) {
        return super.addTextLabel(text, topmargin);
    }

    @Override
    public ColorFiltButton addButton(String text, int topmargin) {
        return super.addButton(text, topmargin);
    }

    /**
     * resId is passed through g.c and the result becomes the text of a plain addButton.
     */
    public ColorFiltButton addTextButton(int resId) {
        return super.addButton(solid.ren.skinlibrary.b.g.c(resId));
    }

    @Override
    public SheetMenuControllerView addSheetMenu() {
        return super.addSheetMenu();
    }

    @Override
    public SheetMenuControllerView addSheetMenu(int topmargin) {
        return super.addSheetMenu(topmargin);
    }

    @Override
    public SheetMenuControllerView addSheetMenu(int topmargin, int iconColor) {
        return super.addSheetMenu(topmargin, iconColor);
    }

    public ColorFiltImageView getBackButton() {
        return backButton;
    }
}
