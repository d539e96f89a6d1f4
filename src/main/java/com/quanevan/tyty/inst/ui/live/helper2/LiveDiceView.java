/*
 * Binds the dice layout's views into the fields DragPanel shares, so the generic drag-panel code
 * drives the dice head bar, title, close button and web view.
 */
package com.quanevan.tyty.inst.ui.live.helper2;

import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.tools.X5WebView;
import com.quanevan.tyty.common.ui.common.WebViewController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.live.ui.common.DragLayout;
import com.zhy.autolayout.AutoFrameLayout;

public class LiveDiceView extends DragPanel {
    public LiveDiceView(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void initViews() {
        dragLayout = (DragLayout) findView(R.id.live_dice_container);
        frameLayout = (AutoFrameLayout) findView(R.id.afl_dice_head_bar);
        titleView = (TextView) findView(R.id.tv_dice_title);
        actionButton = (TextView) findView(R.id.tv_dice_close);
        webView = (X5WebView) findView(R.id.wv_dice);
        // The web controller is tied to the dice container and web view by their ids.
        webController = new WebViewController(activity, R.id.live_dice_container, R.id.wv_dice, false);
    }
}
