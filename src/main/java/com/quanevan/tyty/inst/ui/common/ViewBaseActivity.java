package com.quanevan.tyty.inst.ui.common;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

    /**
     * Puts the header on top of the screen, heightPx high.
     */
    public void setHeaderWithHeight(LayoutListener header, int heightPx) {
        setHeader(header);
        ViewGroup.LayoutParams params = headerContainer.getLayoutParams();
        params.height = heightPx;
        headerContainer.setLayoutParams(params);
    }

    public LayoutListener getHeader() {
        return header;
    }

    public RightBaseLayout getRightBaseLayout() {
        return contentLayout;
    }

    /**
     * The content area below the header (the same as getContentContainer).
     */
    public ViewGroup getContentLayout() {
        return getContentContainer();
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

    /**
     * The content area as a pull-to-refresh grid.
     */
    public com.handmark.pulltorefresh.library.PullToRefreshGridView getGridView() {
        PullToRefreshAdapterViewBase<?> content = contentLayout.getContent();
        if (content instanceof com.handmark.pulltorefresh.library.PullToRefreshGridView) {
            return (com.handmark.pulltorefresh.library.PullToRefreshGridView) content;
        }
        return (com.handmark.pulltorefresh.library.PullToRefreshGridView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
    }

    /**
     * A column title with an icon after its text; a tap on the column calls listener. Returns the
     * icon (a caller may hide it).
     */
    public ImageView addIconColumn(String title, int iconResId, float weight, View.OnClickListener listener) {
        float density = getResources().getDisplayMetrics().density;
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.HORIZONTAL);
        column.setGravity(Gravity.CENTER);
        TextView text = new TextView(this);
        text.setText(title);
        text.setMaxLines(2);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setTextColor(0xFF333333);
        column.addView(text);
        ImageView icon = new ImageView(this);
        icon.setImageResource(iconResId);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams((int) (16 * density), (int) (16 * density));
        iconParams.leftMargin = (int) (4 * density);
        column.addView(icon, iconParams);
        column.setOnClickListener(listener);
        contentLayout.getHeaderRow().addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, weight));
        contentLayout.getHeaderRow().setVisibility(View.VISIBLE);
        return icon;
    }

    /**
     * Inflates the layout into the bottom bar (shown) and returns it.
     */
    /**
     * addIconColumn under the name some screens call.
     */
    public ImageView addColumnWithIcon(String title, int iconResId, float weight, View.OnClickListener listener) {
        return addIconColumn(title, iconResId, weight, listener);
    }

    public View inflateBottomView(int layoutId) {
        ViewGroup bar = getBottomBar();
        View view = getLayoutInflater().inflate(layoutId, bar, false);
        bar.addView(view);
        bar.setVisibility(View.VISIBLE);
        return view;
    }

    /**
     * A view of the screen (header, content or bottom bar) by its id.
     */
    public <T extends View> T findChildView(int id) {
        return findViewById(id);
    }

    // The names the screens call for the members above.

    public <T extends View> T findHeaderView(int id) {
        return header == null ? null : header.findView(id);
    }

    public ViewGroup getContentView() {
        return getContentContainer();
    }

    public ViewGroup getContainer() {
        return getContentContainer();
    }

    public ViewGroup getListContainer() {
        return getContentContainer();
    }

    public void setHeaderLayout(int layoutId) {
        setHeader(new LayoutListener(layoutId));
    }

    /**
     * Creates the content as a pull-to-refresh list (getPullListView).
     */
    public PullToRefreshAdapterViewBase<?> setupListView() {
        return createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
    }

    public PullToRefreshAdapterViewBase<?> getPullListView() {
        return contentLayout.getContent();
    }

    // The names some screens call for setHeader, findViewById and a content panel's background.

    public void addHeader(LayoutListener header) {
        setHeader(header);
    }

    public <T extends View> T findContentView(int id) {
        return findViewById(id);
    }

    public <T extends View> T findContainer(int id) {
        return findViewById(id);
    }

    /**
     * Gives a panel of the content the content's background (grey, rounded at the bottom).
     */
    public void setContentBackGround(View view) {
        view.setBackgroundResource(R.drawable.bg_rec_half_circle_grey_bottom);
    }

    /**
     * The content area with these margins (px).
     */
    public ViewGroup createContentView(int left, int top, int right, int bottom) {
        ViewGroup container = getContentContainer();
        ViewGroup.LayoutParams params = container.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(left, top, right, bottom);
            container.setLayoutParams(params);
        }
        return container;
    }

    /**
     * Leaves the screen as the back key does.
     */
    public void goBack() {
        onBackPressed();
    }

    /**
     * goBack under the name the split screens give it.
     */
    public void onNavigateBack() {
        goBack();
    }

    /**
     * Hook: the screen's timetable is to be loaded again.
     */
    protected void refreshTimetable() {
    }

    @Override
    protected void onClose() {
        super.onClose();
        release();
    }

    /**
     * Hook: called once when the activity finishes (from onClose); frees what the screen holds.
     */
    protected void release() {
    }
}
