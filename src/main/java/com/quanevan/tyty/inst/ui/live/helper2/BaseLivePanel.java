package com.quanevan.tyty.inst.ui.live.helper2;

import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * Base of the floating tool panels of the live room, whose views are part of the room's screen.
 * The panel looks its views up in its hook (initViews or bindViews), run from this constructor.
 */
public abstract class BaseLivePanel {
    protected final BaseActivity activity;

    public BaseLivePanel(BaseActivity activity) {
        this.activity = activity;
        initViews();
        bindViews();
    }

    protected void initViews() {
    }

    protected void bindViews() {
    }

    public <T extends View> T findView(int id) {
        return activity.findViewById(id);
    }
}
