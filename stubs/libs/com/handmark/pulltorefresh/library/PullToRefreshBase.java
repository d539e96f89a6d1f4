/*
 * Stand-in for Android-PullToRefresh's PullToRefreshBase (com.handmark.pulltorefresh.library), with the
 * members the app and its list helpers call: a LinearLayout holding the refreshable view; dragging down
 * at its top asks the listener to refresh (pull down), dragging up at its end to load more (pull up).
 * OnRefreshListener2 is called under its obfuscated name d (a = pull down, b = pull up).
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        boolean permitsPullDown() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullUp() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** OnRefreshListener2: a = pulled down (refresh), b = pulled up (more). */
    public interface d<V extends View> {
        void a(PullToRefreshBase<V> refreshView);

        void b(PullToRefreshBase<V> refreshView);
    }

    protected final T mRefreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private boolean refreshing;
    private OnRefreshListener<T> onRefreshListener;
    private d<T> onRefreshListener2;
    private final int touchSlop;
    private float downY;
    private boolean dragging;

    public PullToRefreshBase(Context context) {
        this(context, (AttributeSet) null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context, (AttributeSet) null);
        this.mode = mode;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its first item at the top. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the refreshable view shows its last item at the bottom. */
    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.onRefreshListener = listener;
        this.onRefreshListener2 = null;
    }

    public void setOnRefreshListener(d<T> listener) {
        this.onRefreshListener2 = listener;
        this.onRefreshListener = null;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Shows the refreshing state and asks the listener to refresh, as a pull down does. */
    public void setRefreshing() {
        startRefresh(true);
    }

    public void onRefreshComplete() {
        refreshing = false;
    }

    /** Starts a refresh (pull down) or a load of more (pull up), unless one is running. */
    protected void startRefresh(boolean pullDown) {
        if (refreshing) return;
        refreshing = true;
        if (onRefreshListener2 != null) {
            if (pullDown) onRefreshListener2.a(this);
            else onRefreshListener2.b(this);
        } else if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else {
            refreshing = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isEnabled() || mode == Mode.DISABLED || mode == Mode.MANUAL_REFRESH_ONLY) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if ((dy > touchSlop && mode.permitsPullDown() && isReadyForPullStart())
                        || (-dy > touchSlop && mode.permitsPullUp() && isReadyForPullEnd())) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    float dy = event.getY() - downY;
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy) > touchSlop) {
                        startRefresh(dy > 0);
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }
}
