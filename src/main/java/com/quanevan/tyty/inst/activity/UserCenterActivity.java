/*
 * Builds the user centre as a split screen: a scrolling column of buttons on the left, each tied
 * by SubviewSplitActivity to one page shown beside it. The four pages are registered in order, so
 * index 0 is personal info, and selectSubview(0) opens it first. The message-centre button is
 * added only when the launch flag is set, and it opens a separate activity rather than a page.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.PageItem;
import com.quanevan.tyty.common.customView.ScrollButtonItem;
import com.quanevan.tyty.common.customView.ScrollButtonsView;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.mine.BookmarkListPage;
import com.quanevan.tyty.inst.ui.mine.ExamResultListPage;
import com.quanevan.tyty.inst.ui.mine.MyOpusListView;
import com.quanevan.tyty.inst.ui.msgcenter.MessageCenterActivity;
import com.quanevan.tyty.inst.ui.user.mine.MyProfileSubview;

import solid.ren.skinlibrary.b.g;

/**
 * The user centre that the home opens when online: a column of buttons, each opening one of the
 * user's own pages (personal settings, reading records, exam results, own works); the flag tells whether it
 * has message entries (the message center).
 */
public class UserCenterActivity extends SubviewSplitActivity {

    /**
     * Button column. It must be found before any addPage call, because addPage adds its buttons
     * here.
     */
    private ScrollButtonsView menu;

    public static void start(Context context, boolean hasNotifications) {
        Intent intent = new Intent(context, UserCenterActivity.class);
        intent.putExtra("hasNotifications", hasNotifications);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The left layout is set before the column is looked up inside it.
        setLeftContent(R.layout.view_left_button_list);
        menu = (ScrollButtonsView) findView(R.id.scrollview);
        addPage(R.string.title_personal_info, new MyProfileSubview(this, MyProfileSubview.eInfoType.person));
        addPage(R.string.title_ydsq, new BookmarkListPage(this));
        addPage(R.string.title_ztjl, new ExamResultListPage(this));
        addPage(R.string.title_my_creations, new MyOpusListView(this));
        if (getIntent().getBooleanExtra("hasNotifications", false)) {
            menu.addLabeledButton(this, g.c(R.string.title_message_center)).setOnClickListener(v -> MessageCenterActivity.start(this));
        }
        selectSubview(0);
    }

    /**
     * Adds one button and pairs it with its page under the resolved title text. The order of these
     * calls sets each page's index.
     */
    private void addPage(int titleRes, PageItem page) {
        addSubview((ScrollButtonItem) menu.addButton(this), g.c(titleRes), page);
    }
}
