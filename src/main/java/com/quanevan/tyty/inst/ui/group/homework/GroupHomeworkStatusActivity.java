/*
 * Shows a shared homework's header from string extras, with one or two pages that switch through
 * buttons in the left column. The first page is a MyHomeworkAdapter over
 * WorkcellShareSource(shareId) for the current user. The class page, backed by
 * ClassHomeworkAdapter, is added only when AppInitializer.canViewClassSize() allows it. Page 0 is
 * selected at the end of onCreate.
 */
package com.quanevan.tyty.inst.ui.group.homework;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.customView.ScrollButtonsView;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.TextMoreView;
import com.quanevan.tyty.inst.ui.group.homework.adapter.ClassHomeworkAdapter;
import com.quanevan.tyty.inst.ui.group.homework.adapter.MyHomeworkAdapter;
import com.quanevan.tyty.inst.ui.mine.source.WorkcellShareSource;

import solid.ren.skinlibrary.b.g;

public class GroupHomeworkStatusActivity extends SubviewSplitActivity {

    private String shareId;
    private String workCellName;
    private String date;
    private String userName;

    public static String GROUP_ID_KEY = "GroupID";
    public static String SHARE_ID_KEY = "ShareId";
    public static String WORKCELL_NAME_KEY = "workCellName";
    /**
     * Holds a date string, shown in the header with dateFormat.
     */
    public static String DATA_KEY = "Data";
    public static String USERNAME_KEY = "Username";

    private TextView subNameTv;
    private TextView subTimeTv;
    private TextView subUserTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Without extras all four values stay null. Each header block checks its own value and
        // leaves its view as inflated, but the adapters still receive a null shareId or name.
        if (bundle != null) {
            shareId = bundle.getString(SHARE_ID_KEY);
            workCellName = bundle.getString(WORKCELL_NAME_KEY);
            date = bundle.getString(DATA_KEY);
            userName = bundle.getString(USERNAME_KEY);
        }

        setLeftContent(R.layout.view_left_button_list);

        ScrollButtonsView scrollButtons = (ScrollButtonsView) findView(R.id.scrollview);

        ViewStub stub = (ViewStub) findView(R.id.snapShot_auto);
        stub.setLayoutResource(R.layout.view_left_title_control);
        // Unlike CheckHomeworkStatusActivity, the lookups below search the whole activity rather
        // than the inflated header.
        stub.inflate();

        ViewUtils.applyTheme(this, leftPanel);
        ViewUtils.applyTheme(this, rightPanel);

        {
            subNameTv = (TextView) findView(R.id.sub_name_tv);
            subTimeTv = (TextView) findView(R.id.sub_time_tv);
            subUserTv = (TextView) findView(R.id.sub_user_tv);

            setLabelText(subNameTv, R.string.description_zymc_sub);
            setLabelText(subTimeTv, R.string.description_bzsj_stx);
            setLabelText(subUserTv, R.string.description_bzr_stx);
        }
        {
            if (workCellName != null) {
                final TextMoreView nameMoreTv = (TextMoreView) findView(R.id.name_more_tv);
                // The view is made visible here, and its click opens the full-name dialog only
                // when isShowMore() returns true.
                nameMoreTv.setVisibility(View.VISIBLE);
                nameMoreTv.setMaxLines(2);
                nameMoreTv.setTextAttrs(R.color.ls_color_gray, R.dimen.text_content_title_font);
                nameMoreTv.setText(workCellName);
                nameMoreTv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

                nameMoreTv.setOnclick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (nameMoreTv.isShowMore()) {
                            // Only this screen plays the click sound before showing the dialog.
                            AppInitializer.uiHelper.playClickSound();
                            MessageDialog dialog = new MessageDialog(activity);
                            dialog.setMessage(workCellName);
                            dialog.setConfirmButton(R.string.button_q_ding);
                            dialog.show();
                        }
                    }
                });
            }
        }
        {
            if (date != null) {
                TextView timeTv = (TextView) findViewById(R.id.time_tv);
                // Formatted with dateFormat, not dateTimeFormat.
                timeTv.setText(DateUtils.dateFormat.format(date));
            }
        }
        {
            if (userName != null) {
                TextView userTv = (TextView) findViewById(R.id.user_tv);
                userTv.setText(userName);
            }
        }

        // This page gets a title and has pull-to-refresh and load-more enabled; its source is the
        // share identified by shareId.
        MyHomeworkAdapter ViewAdapter = new MyHomeworkAdapter(getActivity(), workCellName, new WorkcellShareSource(shareId), AppInitializer.userSession.currentUser.toSUser(),
                MyHomeworkAdapter.Options.withTitle(g.c(R.string.title_my_homework_detail)).enablePullRefresh().enableLoadMore());
        // addPage pairs each new button with its adapter in order. The personal page is always
        // index 0, so selectPage(0) opens it whether or not the class page exists.
        addPage(scrollButtons.addButton(this), R.string.button_wdzy, ViewAdapter);

        if (AppInitializer.canViewClassSize()) {
            // Added only when canViewClassSize() is true; otherwise the activity has a single
            // page.
            ClassHomeworkAdapter totalHomeworkAdapter = new ClassHomeworkAdapter(getActivity(), shareId, workCellName);
            addPage(scrollButtons.addButton(this), g.c(R.string.button_all_situation_in_class), totalHomeworkAdapter);
        }

        selectPage(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
