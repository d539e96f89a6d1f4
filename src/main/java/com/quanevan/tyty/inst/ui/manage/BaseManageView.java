package com.quanevan.tyty.inst.ui.manage;

import com.quanevan.common.UI.BaseMusicPlayerView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.message.MessageListener;

/**
 * The keyword hooks do nothing by default, so subclasses override only the ones they need.
 */
public abstract class BaseManageView extends BaseMusicPlayerView {
    public BaseManageView(BaseActivity context, int layoutResId) {
        super(context, layoutResId);
    }

    public void onKeywordChanged(String keyword) {

    }

    public void onReset() {

    }

    protected void registerEvent(int messageId, MessageListener listener) {
        activity.registerEvent(messageId, listener);
    }
}
