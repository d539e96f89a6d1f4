/*
 * Base for management views, with keyword-change and reset hooks that do nothing here and that
 * subclasses override.
 */
package com.quanevan.tyty.inst.ui.manage;

import com.quanevan.common.UI.BaseMusicPlayerView;
import com.quanevan.common.UI.activity.BaseActivity;

public abstract class BaseManageView extends BaseMusicPlayerView {
    public BaseManageView(BaseActivity context, int layoutResId) {
        super(context, layoutResId);
    }

    public void onKeywordChanged(String keyword) {

    }

    public void onReset() {

    }
}
