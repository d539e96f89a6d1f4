package com.quanevan.common.UI;

import android.view.View;
import android.view.ViewGroup;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * A page whose view is inflated from a layout (players, lists, panels of a screen).
 */
public class BaseMusicPlayerView extends PageItem implements solid.ren.skinlibrary.f {

    private int layoutId;

    public BaseMusicPlayerView(BaseActivity activity, int layoutId) {
        super(activity);
        this.layoutId = layoutId;
    }

    protected BaseMusicPlayerView(BaseActivity activity) {
        this(activity, 0);
    }

    /**
     * Chooses another layout; takes effect only before the view is created.
     */
    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public int getLayoutId() {
        return layoutId;
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        return getInflater().inflate(layoutId, parent, false);
    }

    /**
     * Hook: the page's data is to be loaded again (subclasses reload; they call super).
     */
    public void onRefreshData() {
    }

    /**
     * Redraws the page from its data (subclasses redraw theirs; they call super); the base has
     * nothing of its own to redraw.
     */
    public void refreshView() {
    }

    /**
     * Hook: the page's container switches to this page (isForward) or away from it; view is the
     * page's view.
     */
    public void onSwitchView(View view, boolean isForward) {
    }
}
