package com.quanevan.tyty.inst.ui.common.header;

import android.view.View;

/**
 * A header with a tab for each title; in tab mode the tabs show in place of the title.
 */
public class MultiTabHeader extends TopMenuHeader {

    private boolean tabMode = true;

    public MultiTabHeader(String... tabTitles) {
        super(tabTitles);
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        applyTabMode();
    }

    public void setTabMode(boolean tabMode) {
        this.tabMode = tabMode;
        applyTabMode();
    }

    private void applyTabMode() {
        if (tabContainer != null) {
            tabContainer.setVisibility(tabMode ? View.VISIBLE : View.GONE);
            titleView.setVisibility(tabMode ? View.GONE : View.VISIBLE);
        }
    }
}
