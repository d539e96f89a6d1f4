package com.quanevan.tyty.inst.ui.whitebord;

import android.view.View;
import android.widget.TextView;

import com.quanevan.tyty.common.model.bookview.ePlayerStatus;
import com.quanevan.tyty.inst.ui.live.whiteboard.TEduBoardSubview;

/**
 * The page and playback controls under the live board: the page indicator ("3/12") and whether
 * the user may turn pages or play the page audio. The host sets the views it shows them in.
 */
public class WhiteBoardBaseControl {
    /**
     * Zero-based index of the page the controls are on.
     */
    protected int currentPageIndex;
    public TextView pageIndicator;
    protected View playControl;
    protected View pageControl;
    private boolean playControlEnabled = true;
    private boolean pageControlEnabled = true;
    private ePlayerStatus playerStatus = ePlayerStatus.Stop;
    private int indicatorVisibility = View.VISIBLE;
    private String pageText = "";

    public void setViews(TextView pageIndicator, View playControl, View pageControl) {
        this.pageIndicator = pageIndicator;
        this.playControl = playControl;
        this.pageControl = pageControl;
    }

    /**
     * Shows "index+1/count": the page count and the zero-based page of the board or document.
     */
    public void setPageInfo(TEduBoardSubview.eBoardMode mode, int count, int index, boolean docOpen, boolean whiteBoard) {
        showPage(index, count);
    }

    public void setDocPageInfo(TEduBoardSubview.eBoardMode mode, int count, int index, boolean showIndicator, boolean pageEnabled, boolean playEnabled) {
        showPage(index, count);
        setPageIndicatorVisibility(showIndicator ? View.VISIBLE : View.GONE);
    }

    private void showPage(int index, int count) {
        currentPageIndex = index;
        pageText = count <= 0 ? "" : String.format("%d/%d", Math.min(index + 1, count), count);
        if (pageIndicator != null) {
            pageIndicator.setText(pageText);
        }
    }

    public String getPageText() {
        return pageText;
    }

    public void setPageIndicatorVisibility(int visibility) {
        indicatorVisibility = visibility;
        if (pageIndicator != null) {
            pageIndicator.setVisibility(visibility);
        }
    }

    public void setPlayControlEnabled(boolean enabled) {
        playControlEnabled = enabled;
        if (playControl != null) {
            playControl.setEnabled(enabled);
        }
    }

    public void setPageControlEnabled(boolean enabled) {
        pageControlEnabled = enabled;
        if (pageControl != null) {
            pageControl.setEnabled(enabled);
        }
    }

    public boolean isPlayControlEnabled() {
        return playControlEnabled;
    }

    public boolean isPageControlEnabled() {
        return pageControlEnabled;
    }

    public void setPlayerStatus(ePlayerStatus status) {
        this.playerStatus = status;
    }

    public ePlayerStatus getPlayerStatus() {
        return playerStatus;
    }

    /**
     * Shows the controls again as they were before the board was hidden.
     */
    public void restore() {
        setPageIndicatorVisibility(indicatorVisibility);
        setPlayControlEnabled(playControlEnabled);
        setPageControlEnabled(pageControlEnabled);
    }

    /**
     * A swipe position is a page index.
     */
    public int toPageIndex(int position) {
        return Math.max(position, 0);
    }

    public void onVisibilityChanged(boolean newVisible) {
        if (pageIndicator != null) {
            pageIndicator.setVisibility(newVisible ? indicatorVisibility : View.GONE);
        }
    }
}
