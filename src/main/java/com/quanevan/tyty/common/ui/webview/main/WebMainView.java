package com.quanevan.tyty.common.ui.webview.main;

import android.widget.TextView;

/**
 * The home activity's handle on the novelty home page: it hands the activity's refreshes, scores
 * and badge lookups to the page (a MainPageListener).
 */
public class WebMainView {
    private final MainPageListener page;

    public WebMainView(MainPageListener page) {
        this.page = page;
    }

    /** Builds (or rebuilds) the page: its tiles, drawer, areas and badges. */
    public void reloadHome() {
        page.registerSocketHandlers();
    }

    /** Shows the signed-in user's profile again. */
    public void refresh() {
        page.loadProfileOrEnter();
    }

    public void refreshAll() {
        page.refreshMessageView();
    }

    public void refreshSocialEntries() {
        page.refreshMessageView();
    }

    public void updateSocialState() {
        page.refreshMessageView();
    }

    public void showAchievement(Object star, int flower, Object thumb) {
        page.onScoreChanged(toInt(star), flower, toInt(thumb));
    }

    private static int toInt(Object count) {
        try {
            return Integer.parseInt(String.valueOf(count).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public TextView getMessageBadge() {
        return page.getTitleView();
    }

    public TextView getNoticeBadge() {
        return page.getNoticeView();
    }
}
