/*
 * A title-less Dialog bound to a BaseActivity. It can size its window to full screen or full
 * width, and is not shown once the activity reports it is no longer alive. The window size is
 * applied whenever a size flag changes and again after each show(), because the window may not
 * exist before then.
 */
package com.quanevan.tyty.common.customView;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * A dialog of a BaseActivity, without a title; it can take the full width or the full screen.
 */
public class BaseDialog extends Dialog {

    protected final BaseActivity activity;
    private String skin;
    private boolean fullScreen;
    private boolean fullWidth;
    private boolean windowSizeApplied;

    public BaseDialog(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        // The no-title feature must be requested before any content view is set, so it is done in
        // both constructors.
        supportRequestNoTitle();
    }

    public BaseDialog(BaseActivity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
        supportRequestNoTitle();
    }

    private void supportRequestNoTitle() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public BaseActivity getActivity() {
        return activity;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // The unchecked cast means a wrong target type fails with ClassCastException at the
        // caller's assignment.
        return (T) super.findViewById(id);
    }

    @Override
    public <T extends View> T findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * The skin (solid.ren.skinlibrary.base.c.a()) whose colours the dialog uses.
     */
    public void applySkin(String skin) {
        this.skin = skin;
    }

    public String getSkin() {
        return skin;
    }

    /**
     * Kept for callers that ask for no title; the dialog never has one.
     */
    public void setNoTitle(boolean noTitle) {
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        applyWindowSize();
    }

    public void setFullWidth(boolean fullWidth) {
        this.fullWidth = fullWidth;
        applyWindowSize();
    }

    /**
     * Full screen takes precedence over full width.
     */
    protected void applyWindowSize() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        if (fullScreen) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            windowSizeApplied = true;
        } else if (fullWidth) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            windowSizeApplied = true;
        } else if (windowSizeApplied) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            windowSizeApplied = false;
        }
    }

    @Override
    public void show() {
        // If the activity reports it is not alive, the dialog is not shown.
        if (activity != null && !activity.isActivityAlive()) {
            return;
        }
        super.show();
        // Applied after showing, so the sizes are set on the window as shown.
        applyWindowSize();
    }

    // The names the dialogs call for the members above.

    public void closeDialog() {
        dismiss();
    }

    public BaseActivity getBaseActivity() {
        return activity;
    }

    public BaseActivity getHostContext() {
        return activity;
    }

    public <T extends View> T getViewById(int id) {
        return findView(id);
    }

    public <T extends View> T findById(int id) {
        return findView(id);
    }

    public void setCancelableFlag(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void setColorStyle(String skin) {
        applySkin(skin);
    }
}
