/*
 * Stand-in for SmartSwipe's DrawerConsumer (com.billy.android.swipe.b, obfuscated b_2): a drawer view at
 * the right edge of the wrapper, opened by dragging the content leftwards or by t(), closed by dragging
 * it back or by v(); a scrim of the given colour darkens the content while it is open.
 * Builder members: d(enable), b(drawer view), M() (scrim outside the drawer), n(scrim colour res),
 * c(edge only), b(listener), a(type) = as(type); t() = open, v() = close, y() = lock, x() = unlock.
 */
package com.billy.android.swipe.b;

import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.billy.android.swipe.SmartSwipeWrapper;
import com.billy.android.swipe.c.a_2;

public class b_2 extends com.billy.android.swipe.b_2 {
    private boolean enabled = true;
    private boolean edgeOnly = true;
    private boolean scrimOutside;
    private int scrimColorRes;
    private View drawerView;
    private View scrimView;
    private float progress;
    private boolean opened;
    private float downX;
    private float downY;
    private float startProgress;

    /** Enables swiping the drawer. */
    public b_2 d(boolean enable) {
        this.enabled = enable;
        return this;
    }

    /** The drawer view (at the right edge). */
    public b_2 b(View drawer) {
        this.drawerView = drawer;
        if (wrapper != null) addDrawer();
        return this;
    }

    /** Shows the scrim over the content outside the drawer. */
    public b_2 M() {
        this.scrimOutside = true;
        return this;
    }

    /** The scrim's colour resource. */
    public b_2 n(int colorRes) {
        this.scrimColorRes = colorRes;
        return this;
    }

    /** Whether only a drag starting at the edge opens the drawer. */
    public b_2 c(boolean edgeOnly) {
        this.edgeOnly = edgeOnly;
        return this;
    }

    public b_2 b(a_2 listener) {
        listeners.add(listener);
        return this;
    }

    /** as(type). */
    public <T extends com.billy.android.swipe.b_2> T a(Class<T> type) {
        return type.cast(this);
    }

    /** Opens the drawer. */
    public void t() {
        setProgress(1f);
    }

    /** Closes the drawer. */
    public void v() {
        setProgress(0f);
    }

    /** Locks: drags no longer move the drawer. */
    public void y() {
        locked = true;
    }

    /** Unlocks. */
    public void x() {
        locked = false;
    }

    public boolean isOpened() {
        return opened;
    }

    @Override
    protected void onAttach(SmartSwipeWrapper wrapper) {
        if (drawerView != null) addDrawer();
    }

    private void addDrawer() {
        if (drawerView.getParent() == wrapper) return;
        if (scrimOutside && scrimView == null) {
            scrimView = new View(wrapper.getContext());
            int color = scrimColorRes != 0 ? wrapper.getResources().getColor(scrimColorRes, wrapper.getContext().getTheme()) : Color.BLACK;
            scrimView.setBackgroundColor(color);
            scrimView.setVisibility(View.GONE);
            wrapper.addView(scrimView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        ViewGroup.LayoutParams given = drawerView.getLayoutParams();
        int width = given != null ? given.width : ViewGroup.LayoutParams.WRAP_CONTENT;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END);
        if (drawerView.getParent() instanceof ViewGroup) ((ViewGroup) drawerView.getParent()).removeView(drawerView);
        drawerView.setVisibility(View.GONE);
        wrapper.addView(drawerView, params);
    }

    private int drawerWidth() {
        int width = drawerView != null ? drawerView.getWidth() : 0;
        return width > 0 ? width : Math.max(1, wrapper.getWidth() / 3);
    }

    private void setProgress(float value) {
        value = Math.max(0f, Math.min(1f, value));
        this.progress = value;
        if (drawerView != null) {
            drawerView.setVisibility(value > 0f ? View.VISIBLE : View.GONE);
            drawerView.setTranslationX((1f - value) * drawerWidth());
        }
        if (scrimView != null) {
            scrimView.setVisibility(value > 0f ? View.VISIBLE : View.GONE);
            scrimView.setAlpha(0.6f * value);
        }
        boolean nowOpened = value >= 1f;
        for (a_2 listener : listeners.toArray(new a_2[0])) listener.a(wrapper, this, DIRECTION_RIGHT, nowOpened, value);
        if (nowOpened && !opened) {
            opened = true;
            for (a_2 listener : listeners.toArray(new a_2[0])) listener.a(wrapper, this, DIRECTION_RIGHT);
        } else if (value <= 0f && opened) {
            opened = false;
            for (a_2 listener : listeners.toArray(new a_2[0])) listener.b(wrapper, this, DIRECTION_RIGHT);
        }
    }

    @Override
    protected boolean interceptTouch(MotionEvent event) {
        if (!enabled || locked || drawerView == null || wrapper == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                startProgress = progress;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                int slop = ViewConfiguration.get(wrapper.getContext()).getScaledTouchSlop();
                if (Math.abs(dx) <= slop || Math.abs(dx) <= Math.abs(dy)) return false;
                if (!opened && dx < 0) {
                    return !edgeOnly || downX > wrapper.getWidth() - 3 * slop;
                }
                return opened && dx > 0;
            default:
                return false;
        }
    }

    @Override
    protected boolean touch(MotionEvent event) {
        float dx = event.getX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setProgress(startProgress - dx / drawerWidth());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setProgress(progress > 0.5f ? 1f : 0f);
                return true;
            default:
                return true;
        }
    }
}
