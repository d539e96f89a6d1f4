package com.quanevan.tyty.inst.ui.common;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.SearchButton;
import com.quanevan.tyty.inst.R;

/**
 * The layout of a list page (R.layout.fragment_right_base): a top area for title bars, a row of
 * column titles, the content (a pull-to-refresh list or grid) and a bottom bar.
 */
public class RightBaseLayout {

    private final Context context;
    private final View rootView;
    private final LinearLayout topContainer;
    private final LinearLayout headerRow;
    private final FrameLayout contentContainer;
    private final LinearLayout bottomContainer;
    private final SearchButton searchButton;
    private final ColorFiltButton colorFilterButton;
    private PullToRefreshAdapterViewBase<?> content;
    private int offset;

    public RightBaseLayout(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        topContainer = rootView.findViewById(R.id.right_base_top);
        headerRow = rootView.findViewById(R.id.right_base_header);
        contentContainer = rootView.findViewById(R.id.right_base_content);
        bottomContainer = rootView.findViewById(R.id.right_base_bottom);
        searchButton = rootView.findViewById(R.id.right_base_search_btn);
        colorFilterButton = rootView.findViewById(R.id.right_base_filter_btn);
    }

    public View getRootView() {
        return rootView;
    }

    public ViewGroup getTopContainer() {
        return topContainer;
    }

    public ViewGroup getBottomContainer() {
        return bottomContainer;
    }

    public ViewGroup getContentContainer() {
        return contentContainer;
    }

    public LinearLayout getHeaderRow() {
        return headerRow;
    }

    public SearchButton getSearchButton() {
        return searchButton;
    }

    public ColorFiltButton getColorFilterButton() {
        return colorFilterButton;
    }

    /**
     * Margins of the whole list area, in dp.
     */
    public void setMargins(int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            margins.setMargins(dp(left), dp(top), dp(right), dp(bottom));
            rootView.setLayoutParams(margins);
        } else {
            rootView.setPadding(dp(left), dp(top), dp(right), dp(bottom));
        }
    }

    /**
     * Moves the content down by offset dp, below something drawn over its top.
     */
    public void setOffset(int offset) {
        this.offset = offset;
        contentContainer.setPadding(contentContainer.getPaddingLeft(), dp(offset),
                contentContainer.getPaddingRight(), contentContainer.getPaddingBottom());
    }

    public int getOffset() {
        return offset;
    }

    /**
     * Inflates the piece into the top area, below what is already there.
     */
    public View setLayoutListener(LayoutListener listener) {
        View view = listener.createView(topContainer);
        topContainer.addView(view);
        topContainer.setVisibility(View.VISIBLE);
        return view;
    }

    /**
     * Adds a column title that takes weight parts of the row's width.
     */
    public TextView addColumn(String title, float weight) {
        TextView column = new TextView(context);
        column.setText(title);
        column.setGravity(Gravity.CENTER);
        column.setMaxLines(2);
        column.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        column.setTextColor(0xFF333333);
        headerRow.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, weight));
        headerRow.setVisibility(View.VISIBLE); // a page's column titles show once added (most pages never call completeHeader)
        return column;
    }

    /**
     * Shows the row of column titles (hides it when it has none).
     */
    public void completeHeader() {
        headerRow.setVisibility(headerRow.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Creates the content view in the given style, replacing an earlier one.
     */
    public PullToRefreshAdapterViewBase<?> createContent(iRightBaseViewListener.eContentStyle style) {
        contentContainer.removeAllViews();
        if (style == iRightBaseViewListener.eContentStyle.ePullToRefreshGrid) {
            PullToRefreshGridView grid = new PullToRefreshGridView(context);
            ((GridView) grid.getRefreshableView()).setNumColumns(GridView.AUTO_FIT);
            content = grid;
        } else {
            PullToRefreshListView list = new com.quanevan.tyty.inst.customView.PullToRefreshListView(context);
            if (style == iRightBaseViewListener.eContentStyle.eSimpleList) {
                list.setMode(PullToRefreshBase.Mode.DISABLED);
            }
            content = list;
        }
        contentContainer.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return content;
    }

    public PullToRefreshAdapterViewBase<?> getContent() {
        return content;
    }

    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
