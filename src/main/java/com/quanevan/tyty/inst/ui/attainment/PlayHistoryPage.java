/*
 * Holds a single PlayHistoryView in one tab titled from a string resource, and keeps no state of
 * its own.
 */
package com.quanevan.tyty.inst.ui.attainment;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.TabPage;

/**
 * 播放历史页面
 */
public class PlayHistoryPage extends TabPage {

    public PlayHistoryPage(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void setupContent() {
        PlayHistoryView playHistoryView = new PlayHistoryView(getActivity());
        addTab(solid.ren.skinlibrary.b.g.c(R.string.description_title_bfls), playHistoryView);
    }

}
