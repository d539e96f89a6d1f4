/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout): a FrameLayout around its content view.
 * Dragging down where the content is at its top refreshes, dragging up where it is at its end (or
 * scrolling a list to its end) loads more; the header and footer from the default creators show
 * meanwhile, until finishRefresh / finishLoadMore. Obfuscated members: a(...) = autoRefresh.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.a.a_2;
import com.scwang.smartrefresh.layout.a.b_2;
import com.scwang.smartrefresh.layout.a.f;
import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Header and footer are only shown or hidden here as the state changes. They are never dragged out
 * with the finger or animated, as they are in the library.
 */
public class SmartRefreshLayout extends FrameLayout implements j {
    private static b_2 headerCreator;
    private static a_2 footerCreator;

    private g header;
    private f footer;
    private View content;
    private RefreshState state = RefreshState.None;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean noMoreData;
    private final int touchSlop;
    private float downY;
    private boolean dragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreator(b_2 creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(a_2 creator) {
        footerCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setUp();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setUp();
    }

    /** Takes the first child as the content and adds the default header and footer, once. */
    private void setUp() {
        // The first child is always taken as the content here, even a header or footer declared in
        // the layout. The library tells those apart from the content and uses them as such.
        if (content == null && getChildCount() > 0) {
            content = getChildAt(0);
            content.getViewTreeObserver().addOnScrollChangedListener(this::onContentScrolled);
        }
        if (header == null && headerCreator != null) setRefreshHeader(headerCreator.a(getContext(), this));
        if (footer == null && footerCreator != null) setRefreshFooter(footerCreator.a(getContext(), this));
    }

    public SmartRefreshLayout setRefreshHeader(g header) {
        if (this.header != null) removeView(this.header.getView());
        this.header = header;
        addEdgeView(header.getView(), Gravity.TOP);
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(f footer) {
        if (this.footer != null) removeView(this.footer.getView());
        this.footer = footer;
        addEdgeView(footer.getView(), Gravity.BOTTOM);
        return this;
    }

    private void addEdgeView(View view, int gravity) {
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
        return this;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        this.enableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        this.enableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    /**
     * The success flag is ignored and the state drops to None at once. The library passes the flag
     * to the header's finish and closes the header with an animation.
     */
    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        if (state == RefreshState.Refreshing) setState(RefreshState.None);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(boolean success) {
        if (state == RefreshState.Loading) setState(RefreshState.None);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        noMoreData = true;
        return finishLoadMore(true);
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        return a(0, 0, 1f, false);
    }

    /** autoRefresh(delayed, duration, dragRate, animationOnly): refreshes after the delay. */
    public boolean a(int delayed, int duration, float dragRate, boolean animationOnly) {
        if (state != RefreshState.None || !enableRefresh) return false;
        postDelayed(() -> {
            if (state != RefreshState.None) return;
            setState(RefreshState.Refreshing);
            if (!animationOnly && refreshListener != null) refreshListener.onRefresh(this);
        }, Math.max(0, delayed));
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (state != RefreshState.None || !enableLoadMore || noMoreData || loadMoreListener == null) return false;
        setState(RefreshState.Loading);
        loadMoreListener.onLoadMore(this);
        return true;
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        state = newState;
        if (header != null) {
            header.getView().setVisibility(newState == RefreshState.PullDownToRefresh
                    || newState == RefreshState.ReleaseToRefresh || newState == RefreshState.Refreshing ? VISIBLE : GONE);
            header.onStateChanged(this, old, newState);
        }
        if (footer != null) {
            footer.getView().setVisibility(newState == RefreshState.PullUpToLoad
                    || newState == RefreshState.ReleaseToLoad || newState == RefreshState.Loading ? VISIBLE : GONE);
            footer.onStateChanged(this, old, newState);
        }
    }

    private void onContentScrolled() {
        if (content != null && state == RefreshState.None && !content.canScrollVertically(1)
                && content.canScrollVertically(-1)) {
            autoLoadMore();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (content == null || state != RefreshState.None) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (dy > touchSlop && enableRefresh && !content.canScrollVertically(-1)) {
                    dragging = true;
                    setState(RefreshState.PullDownToRefresh);
                } else if (-dy > touchSlop && enableLoadMore && !noMoreData && !content.canScrollVertically(1)) {
                    dragging = true;
                    setState(RefreshState.PullUpToLoad);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                boolean release = event.getActionMasked() == MotionEvent.ACTION_UP;
                // Any pull past the touch slop refreshes on release here. The library refreshes
                // only when the header was pulled past its height, through ReleaseToRefresh.
                if (state == RefreshState.PullDownToRefresh && release) {
                    setState(RefreshState.Refreshing);
                    if (refreshListener != null) refreshListener.onRefresh(this);
                } else if (state == RefreshState.PullUpToLoad && release && loadMoreListener != null) {
                    setState(RefreshState.Loading);
                    loadMoreListener.onLoadMore(this);
                } else {
                    setState(RefreshState.None);
                }
                return true;
            default:
                return true;
        }
    }
}
