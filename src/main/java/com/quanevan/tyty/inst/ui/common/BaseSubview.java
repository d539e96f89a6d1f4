package com.quanevan.tyty.inst.ui.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.quanevan.common.UI.BaseMusicPlayerView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

/**
 * A page laid out as a list page (R.layout.subview_base): an optional header on top, title bars,
 * a row of column titles, the content and a bottom bar. Subclasses build it in initView.
 */
public class BaseSubview extends BaseMusicPlayerView {

    protected RightBaseLayout contentLayout;
    private FrameLayout headerContainer;
    private LayoutListener header;
    private int headerDefaultIndex;

    public BaseSubview(BaseActivity activity) {
        super(activity, R.layout.subview_base);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);
        headerContainer = view.findViewById(R.id.subview_header_container);
        contentLayout = new RightBaseLayout(activity, view.findViewById(R.id.right_base_root));
        return view;
    }

    /**
     * Called with the content container before the page's content is built.
     */
    protected void setupContainer(ViewGroup container) {
    }

    /**
     * Puts the header above the page, replacing an earlier one.
     */
    public void setHeader(LayoutListener header) {
        this.header = header;
        ensureView();
        headerContainer.removeAllViews();
        View view = header.createView(headerContainer);
        headerContainer.addView(view);
        headerContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Puts a tab header above the page; defaultIndex is the tab it opens on.
     */
    public void setHeader(LayoutListener header, int defaultIndex) {
        this.headerDefaultIndex = defaultIndex;
        setHeader(header);
    }

    public LayoutListener getHeader() {
        return header;
    }

    public int getHeaderDefaultIndex() {
        return headerDefaultIndex;
    }

    /**
     * Creates the view (not yet attached) so that it can be built before the page is shown.
     */
    protected void ensureView() {
        if (rootView == null) {
            rootView = onCreateView(null);
        }
    }

    public RightBaseLayout getContentLayout() {
        ensureView();
        return contentLayout;
    }

    public ViewGroup getContentContainer() {
        return getContentLayout().getContentContainer();
    }

    public View getRootView() {
        ensureView();
        return rootView;
    }

    public ViewGroup getBottomBar() {
        return getContentLayout().getBottomContainer();
    }

    /**
     * Adds a title bar (or another piece) to the top area.
     */
    public View setActionBar(LayoutListener actionBar) {
        return getContentLayout().setLayoutListener(actionBar);
    }

    public TextView addColumn(String title, float weight) {
        return getContentLayout().addColumn(title, weight);
    }

    public TextView addColumn(int titleResId, float weight) {
        return getContentLayout().addColumn(solid.ren.skinlibrary.b.g.c(titleResId), weight);
    }

    public void completeHeader() {
        getContentLayout().completeHeader();
    }

    public PullToRefreshAdapterViewBase<?> createContentView(iRightBaseViewListener.eContentStyle style) {
        return getContentLayout().createContent(style);
    }

    public void setContentPadding(int left, int top, int right, int bottom) {
        getContentContainer().setPadding(left, top, right, bottom);
    }

    public void showContent() {
        getContentContainer().setVisibility(View.VISIBLE);
    }

    public void hideContent() {
        getContentContainer().setVisibility(View.GONE);
    }
}
