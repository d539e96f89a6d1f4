package com.quanevan.tyty.inst.ui.common;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

/**
 * An activity with a header on top and a list page below (R.layout.activity_view_base): title
 * bars, a row of column titles, the content and a bottom bar.
 */
public class ViewBaseActivity extends BaseActivity {

    protected RightBaseLayout contentLayout;
    private FrameLayout headerContainer;
    private LayoutListener header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_view_base);
        headerContainer = findViewById(R.id.base_view_header);
        contentLayout = new RightBaseLayout(this, findViewById(R.id.right_base_root));
    }

    /**
     * Puts the header on top of the screen, replacing an earlier one.
     */
    public void setHeader(LayoutListener header) {
        this.header = header;
        headerContainer.removeAllViews();
        headerContainer.addView(header.createView(headerContainer));
        headerContainer.setVisibility(View.VISIBLE);
    }

    public LayoutListener getHeader() {
        return header;
    }

    public RightBaseLayout getContentLayout() {
        return contentLayout;
    }

    public ViewGroup getContentContainer() {
        return contentLayout.getContentContainer();
    }

    /**
     * Inflates the layout into the content area (below the header) and returns it.
     */
    public View setContentLayout(int layoutId) {
        ViewGroup container = getContentContainer();
        container.removeAllViews();
        return getLayoutInflater().inflate(layoutId, container, true);
    }

    public ViewGroup getBottomBar() {
        return contentLayout.getBottomContainer();
    }

    public View setActionBar(LayoutListener actionBar) {
        return contentLayout.setLayoutListener(actionBar);
    }

    public TextView addColumn(String title, float weight) {
        return contentLayout.addColumn(title, weight);
    }

    public TextView addColumn(int titleResId, float weight) {
        return contentLayout.addColumn(solid.ren.skinlibrary.b.g.c(titleResId), weight);
    }

    public void completeHeader() {
        contentLayout.completeHeader();
    }

    /**
     * Sizes the row of column titles: its height and its left, right and bottom margins, in dp.
     */
    public void setTitleBarLayout(int height, int leftMargin, int rightMargin, int bottomMargin) {
        LinearLayout row = contentLayout.getHeaderRow();
        float density = getResources().getDisplayMetrics().density;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) row.getLayoutParams();
        params.height = (int) (height * density);
        params.leftMargin = (int) (leftMargin * density);
        params.rightMargin = (int) (rightMargin * density);
        params.bottomMargin = (int) (bottomMargin * density);
        row.setLayoutParams(params);
        contentLayout.completeHeader();
    }

    public PullToRefreshAdapterViewBase<?> createContentView(iRightBaseViewListener.eContentStyle style) {
        return contentLayout.createContent(style);
    }
}
