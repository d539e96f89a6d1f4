package com.quanevan.tyty.inst.ui.homework;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.quanevan.common.UI.PageItem;
import com.quanevan.tyty.common.customView.ScrollButtonsView;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.TextMoreView;

import solid.ren.skinlibrary.b.g;

/**
 * Base of the screens of a homework over weeks: the left column with the homework's header
 * (name, time, author) and the page buttons, the pages on the right. The subclass fills them in
 * initContent and reloads them in refreshPages, which runs whenever the screen comes back.
 */
public abstract class WeekControlActivity extends SubviewSplitActivity {

    protected View headerView;
    protected TextMoreView nameMoreTv;
    protected TextView timeTv;
    protected TextView userTv;
    private ScrollButtonsView scrollButtons;
    private boolean started;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLeftContent(R.layout.view_left_button_list);
        scrollButtons = (ScrollButtonsView) findView(R.id.scrollview);
        ViewStub stub = (ViewStub) findView(R.id.snapShot_auto);
        stub.setLayoutResource(R.layout.view_left_title_control);
        headerView = stub.inflate();
        ((TextView) headerView.findViewById(R.id.sub_name_tv)).setText(g.c(R.string.description_zymc_sub));
        ((TextView) headerView.findViewById(R.id.sub_time_tv)).setText(g.c(R.string.description_bzsj_stx));
        ((TextView) headerView.findViewById(R.id.sub_user_tv)).setText(g.c(R.string.description_bzr_stx));
        nameMoreTv = (TextMoreView) headerView.findViewById(R.id.name_more_tv);
        timeTv = (TextView) headerView.findViewById(R.id.time_tv);
        userTv = (TextView) headerView.findViewById(R.id.user_tv);
        initContent();
    }

    public abstract void initContent();

    public abstract void refreshPages();

    protected int addPage(int titleRes, PageItem page) {
        return addSubview(scrollButtons.addButton(this), g.c(titleRes), page);
    }

    protected void selectPage(int index) {
        selectSubview(index);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (started) {
            refreshPages();
        }
        started = true;
    }
}
