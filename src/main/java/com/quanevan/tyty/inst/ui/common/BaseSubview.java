package com.quanevan.tyty.inst.ui.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.quanevan.common.UI.BaseMusicPlayerView;
import com.quanevan.common.UI.PageItem;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.homework.CustomPullDownButton;

/**
 * A page laid out as a list page (R.layout.subview_base): an optional header on top, title bars,
 * a row of column titles, the content and a bottom bar. Subclasses build it in initView.
 */
public class BaseSubview extends BaseMusicPlayerView {

    protected RightBaseLayout contentLayout;
    private FrameLayout headerContainer;
    private LayoutListener header;
    private int headerDefaultIndex;
    /** The page's body below its header: the list layout until setContentLayout(View) puts another. */
    private View body;
    /** The view set by setRootView (null: the page's view). */
    private View pageRoot;
    /**
     * What shows the page's progress (showProgress/hideProgress: the activity's loading dialog).
     */
    protected final PageItem progressView = this;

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
     * A touch went down somewhere on the screen that holds this page (a page that shows a popup
     * closes it here).
     */
    public void onTouchDown() {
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

    /**
     * setHeader under the name some pages give it.
     */
    public void addHeaderBar(LayoutListener headerBar) {
        setHeader(headerBar);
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

    public RightBaseLayout getRightBaseLayout() {
        ensureView();
        return contentLayout;
    }

    /**
     * The content area (the same as getContentContainer).
     */
    public ViewGroup getContentLayout() {
        return getContentContainer();
    }

    public ViewGroup getContentContainer() {
        return getRightBaseLayout().getContentContainer();
    }

    public View getRootView() {
        ensureView();
        return pageRoot != null ? pageRoot : rootView;
    }

    /**
     * Makes root the page's root view: what getRootView gives (where the page's background and
     * popups go), e.g. the content container that the page fills with a page of its own. The
     * page's view stays what its screen attaches and shows.
     */
    public void setRootView(ViewGroup root) {
        this.pageRoot = root;
    }

    /**
     * The page's list layout (R.id.right_base_root): its title bars, column titles, content and
     * bottom bar.
     */
    public ViewGroup getRootLayout() {
        return (ViewGroup) getRightBaseLayout().getRootView();
    }

    /**
     * Makes view the page's body, below its header, in place of the body shown so far (at first
     * the list layout, getRootLayout); the body already shown (e.g. the list layout once it is
     * built) stays. Returns view.
     */
    public View setContentLayout(View view) {
        ViewGroup layout = getRootLayout();
        View current = body != null ? body : layout;
        if (view != current) {
            ViewGroup page = (ViewGroup) current.getParent();
            int index = page.indexOfChild(current);
            ViewGroup.LayoutParams params = current.getLayoutParams();
            page.removeView(current);
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            page.addView(view, index, params);
            body = view;
        }
        return view;
    }

    public ViewGroup getBottomBar() {
        return getRightBaseLayout().getBottomContainer();
    }

    /**
     * Adds a title bar (or another piece) to the top area.
     */
    public View setActionBar(LayoutListener actionBar) {
        return getRightBaseLayout().setLayoutListener(actionBar);
    }

    public TextView addColumn(String title, float weight) {
        return getRightBaseLayout().addColumn(title, weight);
    }

    public TextView addColumn(int titleResId, float weight) {
        return getRightBaseLayout().addColumn(solid.ren.skinlibrary.b.g.c(titleResId), weight);
    }

    public void completeHeader() {
        getRightBaseLayout().completeHeader();
    }

    public PullToRefreshAdapterViewBase<?> createContentView(iRightBaseViewListener.eContentStyle style) {
        return getRightBaseLayout().createContent(style);
    }

    /**
     * Readies the list made by createContentView: rows without dividers.
     */
    public void initListView() {
        PullToRefreshAdapterViewBase<?> content = getRightBaseLayout().getContent();
        if (content != null && content.getRefreshableView() instanceof android.widget.ListView) {
            ((android.widget.ListView) content.getRefreshableView()).setDivider(null);
        }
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

    /**
     * Pads the row of column titles (left, top, right; px).
     */
    public void setHeaderPadding(int left, int top, int right) {
        android.widget.LinearLayout row = getRightBaseLayout().getHeaderRow();
        row.setPadding(left, top, right, row.getPaddingBottom());
    }

    /**
     * The background of the row of column titles.
     */
    public void setHeaderBackground(int drawableResId) {
        getRightBaseLayout().getHeaderRow().setBackgroundResource(drawableResId);
    }

    /**
     * Inflates the layout into the bottom bar (shown) and returns it.
     */
    public View setBottomLayout(int layoutId) {
        ViewGroup bar = getBottomBar();
        bar.removeAllViews();
        View view = getInflater().inflate(layoutId, bar, false);
        bar.addView(view);
        bar.setVisibility(View.VISIBLE);
        return view;
    }

    /**
     * A column title that is a pull-down button (a filter): weight parts of the row's width.
     */
    public CustomPullDownButton addHeaderPullDownButton(String text, float weight) {
        CustomPullDownButton button = new CustomPullDownButton(activity);
        button.setButtonText(text);
        button.setGravity(android.view.Gravity.CENTER);
        getRightBaseLayout().getHeaderRow().addView(button,
                new android.widget.LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, weight));
        return button;
    }

    /**
     * Inflates the layout into the content area (replacing what it held) and returns it.
     */
    public View setContentLayout(int layoutId) {
        ViewGroup container = getContentContainer();
        container.removeAllViews();
        return getInflater().inflate(layoutId, container, true);
    }

    /**
     * Shows the bottom bar (filled later, e.g. by setBottomLayout).
     */
    public void initBottomBar() {
        getBottomBar().setVisibility(View.VISIBLE);
    }

    /**
     * The bottom bar's margins, in px.
     */
    public void setBottomBarMargins(int left, int top, int right, int bottom) {
        ViewGroup bar = getBottomBar();
        if (bar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) bar.getLayoutParams()).setMargins(left, top, right, bottom);
            bar.requestLayout();
        }
    }

    /**
     * Hook: a menu (e.g. a column of choices) shown above the content; none by default.
     */
    public View getMenuView() {
        return null;
    }

    /**
     * Puts the menu above the content (nothing for null).
     */
    public void setMenuView(View menu) {
        addExtraView(menu);
    }

    /**
     * Hook: an extra view shown above the content; none by default.
     */
    public View getExtraView() {
        return null;
    }

    /**
     * Puts a view above the content, below the column titles (nothing for null).
     */
    public void addExtraView(View view) {
        if (view == null) {
            return;
        }
        ViewGroup container = getContentContainer();
        ViewGroup parent = (ViewGroup) container.getParent();
        parent.addView(view, parent.indexOfChild(container));
    }

    /**
     * Lays out the column titles added with addColumn (after the content is created).
     */
    public void applyContentLayout() {
        completeHeader();
    }

    /**
     * Prepares the content container (calls the setupContainer hook).
     */
    public void initContainer(ViewGroup container) {
        setupContainer(container);
    }

    /**
     * Hook: the page's data finished loading.
     */
    protected void onLoadComplete() {
    }

    /**
     * Hook: the list is to be loaded again (subclasses reload; they call super).
     */
    public void refreshList() {
    }

    /**
     * Hook: the page's shown data is to be reset (what it means is the page's own).
     */
    public void resetData() {
    }

    // The names the pages call for the members above.

    @Override
    protected void initLayout() {
        if (getRightBaseLayout() != null) {
            completeHeader();
        }
    }

    public ViewGroup getContainer() {
        return getContentContainer();
    }

    /**
     * The content area (the same as getContentContainer).
     */
    @Override
    public ViewGroup getContentView() {
        return getContentContainer();
    }

    public ViewGroup getListContainer() {
        return getContentContainer();
    }

    public TextView addColumnHeader(int titleResId, float weight) {
        return addColumn(titleResId, weight);
    }

    public TextView addHeaderColumn(int titleResId, float weight) {
        return addColumn(titleResId, weight);
    }

    public TextView addTitleColumn(int titleResId, float weight) {
        return addColumn(titleResId, weight);
    }

    public TextView addColumnTitle(int titleResId, float weight) {
        return addColumn(titleResId, weight);
    }

    public TextView addHeader(String title, float weight) {
        return addColumn(title, weight);
    }

    public TextView addItem(String title, float weight) {
        return addColumn(title, weight);
    }

    public TextView addHeaderColumn(String title, float weight) {
        return addColumn(title, weight);
    }

    public TextView addColumnTitle(String title, float weight) {
        return addColumn(title, weight);
    }

    public TextView addTextColumn(String title, float weight) {
        return addColumn(title, weight);
    }

    public TextView addHint(String title, float weight) {
        return addColumn(title, weight);
    }

    public TextView addHeaderTextView(String title, float weight) {
        return addColumn(title, weight);
    }

    /**
     * A column title that calls listener when tapped.
     */
    public TextView addClickableColumn(String title, float weight, View.OnClickListener listener) {
        TextView column = addColumn(title, weight);
        column.setOnClickListener(listener);
        return column;
    }

    public TextView addClickableColumnTitle(String title, float weight, View.OnClickListener listener) {
        return addClickableColumn(title, weight, listener);
    }

    public TextView addColumnWithClick(String title, float weight, View.OnClickListener listener) {
        return addClickableColumn(title, weight, listener);
    }

    public TextView addColumn(String title, float weight, View.OnClickListener listener) {
        return addClickableColumn(title, weight, listener);
    }

    public CustomPullDownButton addPullDownHeader(String text, float weight) {
        return addHeaderPullDownButton(text, weight);
    }

    public void showColumnHeaders() {
        completeHeader();
    }

    public void finishTitleColumns() {
        completeHeader();
    }

    public void commitColumnTitles() {
        completeHeader();
    }

    public void endHeader() {
        completeHeader();
    }

    public void layoutHeaders() {
        completeHeader();
    }

    public void initColumnHeaders() {
        completeHeader();
    }

    public PullToRefreshAdapterViewBase<?> createContent(iRightBaseViewListener.eContentStyle style) {
        return createContentView(style);
    }

    public PullToRefreshAdapterViewBase<?> addContentView(iRightBaseViewListener.eContentStyle style) {
        return createContentView(style);
    }

    public PullToRefreshAdapterViewBase<?> setContentStyle(iRightBaseViewListener.eContentStyle style) {
        return createContentView(style);
    }

    /**
     * The content made by createContentView, or a new one in that style when there is none.
     */
    public PullToRefreshAdapterViewBase<?> findContentView(iRightBaseViewListener.eContentStyle style) {
        PullToRefreshAdapterViewBase<?> content = getRightBaseLayout().getContent();
        return content != null ? content : createContentView(style);
    }

    public PullToRefreshAdapterViewBase<?> findView(iRightBaseViewListener.eContentStyle style) {
        return findContentView(style);
    }

    public PullToRefreshAdapterViewBase<?> findViewById(iRightBaseViewListener.eContentStyle style) {
        return findContentView(style);
    }

    public void initList() {
        initListView();
    }

    public void initListStyle() {
        initListView();
    }

    public void initContentStyle() {
        initListView();
    }

    public void endContent() {
        initListView();
    }

    public void setupContent() {
        initListView();
    }

    public void prepareContent(ViewGroup container) {
        initContainer(container);
    }

    public void clearContent(ViewGroup container) {
        container.removeAllViews();
    }

    public void setPadding(int left, int top, int right, int bottom) {
        setContentPadding(left, top, right, bottom);
    }

    public void setBottomPadding(int left, int top, int right, int bottom) {
        getBottomBar().setPadding(left, top, right, bottom);
    }

    public View inflateBottomLayout(int layoutId) {
        return setBottomLayout(layoutId);
    }

    public View inflateLayout(int layoutId) {
        return setContentLayout(layoutId);
    }

    public View inflateContent(int layoutId) {
        return setContentLayout(layoutId);
    }

    public View setTopBar(LayoutListener actionBar) {
        return setActionBar(actionBar);
    }

    public View addTitleBar(LayoutListener actionBar) {
        return setActionBar(actionBar);
    }

    public View addTopBar(LayoutListener actionBar) {
        return setActionBar(actionBar);
    }

    /**
     * A new title bar for the page (for addTopBar): titled with the title its screen gives the
     * page (a split screen's button title), untitled on other screens.
     */
    public ActionBarItem createTopBar() {
        String title = activity instanceof com.quanevan.tyty.common.ui.base.SubviewSplitActivity
                ? ((com.quanevan.tyty.common.ui.base.SubviewSplitActivity) activity).getPageTitle(this) : null;
        return new ActionBarItem(title == null ? "" : title);
    }

    public View addActionBar(LayoutListener actionBar) {
        return setActionBar(actionBar);
    }

    public View addActionBarItem(LayoutListener actionBar) {
        return setActionBar(actionBar);
    }

    public View setActionBarItem(LayoutListener actionBar) {
        return setActionBar(actionBar);
    }

    public View setTitleItem(LayoutListener actionBar) {
        return setActionBar(actionBar);
    }

    public View setLayoutListener(LayoutListener actionBar) {
        return setActionBar(actionBar);
    }

    public void setHeaderMenu(LayoutListener header) {
        setHeader(header);
    }
}
