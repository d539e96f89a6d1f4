/*
 * Builds the record show screen as a row of tabs, each pairing a button from the left
 * ScrollButtonsView with a subview, in an order set by the user's role. A group tab comes first in
 * two cases: several groups, a guest or a teacher get a selectable group list that opens per-group
 * records, and a single group gets a fixed list. Institution users then get the all-records and
 * MineRecordFragment tabs plus history. Other users get those two reversed, plus a my-works tab,
 * history and a friends tab. Subviews in recordLists are told of touch-downs reaching onTouch, and
 * the subject switch is reset on close.
 */
package com.quanevan.tyty.inst.ui.recordshow;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.quanevan.common.UI.SubviewPanel;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eCrowdScope;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ScrollButtonsView;
import com.quanevan.tyty.common.tools.SwitchSubjectControl;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseSubview;
import com.quanevan.tyty.inst.ui.group.list.GroupListSubview;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;

import java.util.ArrayList;
import java.util.List;

public class RecordShowActivity extends SubviewSplitActivity implements View.OnTouchListener {

    /**
     * Group-scoped records: the fixed list when there is one group, or the last list opened from
     * the group panel. Released and cleared in onDestroy.
     */
    private RecordListFragment groupRecordList;

    private ScrollButtonsView scrollButtons;

    /**
     * Subviews that get onTouchDown on touch-down; the group tab and per-group lists are not
     * added.
     */
    private List<BaseSubview> recordLists = new ArrayList<>();

    /**
     * Created only for institution users and null otherwise; passed as it is to the mine, all and
     * history fragments.
     */
    private SwitchSubjectControl subjectSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        splitController.init();
        setLeftLayout(R.layout.view_left_button_list);

        scrollButtons = (ScrollButtonsView) findViewById(R.id.scrollview);

        if (AppInitializer.userSession.isInstitutionUser()) {
            subjectSwitch = SwitchSubjectControl.getInstance().init(getActivity(), findView(R.id.base_view_parentview), SwitchSubjectControl.eActionType.RecordShow);
        }

        // Several groups, a guest or a teacher get the selectable group panel. Exactly one group,
        // for other roles, gets a fixed list. Zero groups for other roles get no group tab.
        if (AppInitializer.appRuntime.groupCount > 1 || AppInitializer.userSession.isGuestUser() || AppInitializer.userSession.isTeacherUser()) {
            final SubviewPanel groupPanel = new SubviewPanel(this);
            final GroupListSubview groupListView = new GroupListSubview(this);
            groupListView.setOnGroupSelectListener(new GroupSelectListener() {
                @Override
                public void onSelectGroup(SGroupInfo item) {
                    groupListView.setVisibility(View.GONE);
                    groupRecordList = new RecordListFragment.Builder(RecordShowActivity.this.activity, item.getID()).scope(eCrowdScope.group);
                    groupRecordList.setTitle(solid.ren.skinlibrary.b.g.c(R.string.title_txzp));
                    groupRecordList.setOnRightClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            groupRecordList.setVisibility(View.GONE);
                            groupListView.setVisibility(View.VISIBLE);
                        }
                    });
                    groupPanel.addSubview(groupRecordList);
                }

                @Override
                public void onSelectGroupList(List<SGroupInfo> items) {

                }
            });
            groupPanel.addSubview(groupListView);
            addTab(scrollButtons.addButton(RecordShowActivity.this), solid.ren.skinlibrary.b.g.c(R.string.button_txzp), groupPanel);

        } else if (AppInitializer.appRuntime.groupCount == 1){
            groupRecordList = new RecordListFragment.Builder(activity, AppInitializer.userSession.currentGroup.getID()).scope(eCrowdScope.group);
            groupRecordList.setTitle(solid.ren.skinlibrary.b.g.c(R.string.title_txzp));
            addTab(scrollButtons.addButton(this), solid.ren.skinlibrary.b.g.c(R.string.button_txzp), groupRecordList);
        }

        MineRecordFragment mineRecord = new MineRecordFragment(activity, subjectSwitch);

        RecordListFragment allRecord = new RecordListFragment.Builder(activity, AppInitializer.userSession.campusInfo.groupId, subjectSwitch).scope(eCrowdScope.all);
        allRecord.setTitle(solid.ren.skinlibrary.b.g.c(R.string.title_qxzp));

        //机构用户与其他角色的标签顺序不同
        if (AppInitializer.userSession.isInstitutionUser()) {
            addTab(scrollButtons.addButton(RecordShowActivity.this), solid.ren.skinlibrary.b.g.c(R.string.button_qxzp), allRecord);
            recordLists.add(allRecord);

            addTab(scrollButtons.addButton(RecordShowActivity.this), solid.ren.skinlibrary.b.g.c(R.string.button_mxzp), mineRecord);
            recordLists.add(mineRecord);
        } else {
            addTab(scrollButtons.addButton(RecordShowActivity.this), solid.ren.skinlibrary.b.g.c(R.string.button_mxzp), mineRecord);
            recordLists.add(mineRecord);

            addTab(scrollButtons.addButton(RecordShowActivity.this), solid.ren.skinlibrary.b.g.c(R.string.button_qxzp), allRecord);
            recordLists.add(allRecord);
        }


        // isSwitchable is true only for institution users, so this tab and the friends tab below
        // appear only for other users.
        if (!isSwitchable()) {

            // Both branches use the same tab label: member-role users get MyWorksFragment, others
            // MyWorksFallbackFragment.
            if (AppInitializer.userSession.hasMemberRole()) {
                MyWorksFragment myWorks = new MyWorksFragment(activity);
                addTab(scrollButtons.addButton(RecordShowActivity.this), solid.ren.skinlibrary.b.g.c(R.string.button_wdzp_mine), myWorks);
                recordLists.add(myWorks);
            } else {
                MyWorksFallbackFragment myWorks = new MyWorksFallbackFragment(activity);
                addTab(scrollButtons.addButton(RecordShowActivity.this), solid.ren.skinlibrary.b.g.c(R.string.button_wdzp_mine), myWorks);
                recordLists.add(myWorks);
            }

        }


        HistoryRecordFragment historyRecordFragment = new HistoryRecordFragment(activity, subjectSwitch);
        addTab(scrollButtons.addButton(RecordShowActivity.this), solid.ren.skinlibrary.b.g.c(R.string.button_lszp), historyRecordFragment);
        recordLists.add(historyRecordFragment);


        if (!isSwitchable()) {
            //非机构用户显示朋友的作品
            RecordListFragment familyRecord = new RecordListFragment.Builder(activity).scope(eCrowdScope.friends);
            familyRecord.setTitle(solid.ren.skinlibrary.b.g.c(R.string.title_pyzp));
            addTab(scrollButtons.addButton(RecordShowActivity.this), solid.ren.skinlibrary.b.g.c(R.string.button_pyzp), familyRecord);
            recordLists.add(familyRecord);
        }


        // Index 0 is the group tab when one was added; otherwise it is the first of the
        // role-ordered pair.
        selectTab(0);
    }

    /**
     * Same test that decides whether subjectSwitch is created in onCreate.
     */
    private boolean isSwitchable() {
        return AppInitializer.userSession.isInstitutionUser();
    }

    @Override
    protected void onClose() {
        // subjectSwitch is null for non-institution users.
        if(subjectSwitch != null){
            subjectSwitch.reset(SwitchSubjectControl.eActionType.RecordShow);
        }
        super.onClose();
    }

    /**
     * Touch-down goes to each non-null entry of recordLists. Returning false leaves the event
     * unconsumed for the touched view.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                for (BaseSubview subview : recordLists) {
                    if (subview != null) {
                        subview.onTouchDown();
                    }
                }
                break;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // recordLists is set to null after clearing, so it no longer holds the subviews.
        if (recordLists != null) {
            recordLists.clear();
            recordLists = null;
        }
        // Only the list held in groupRecordList is released; earlier lists from the group panel
        // are not tracked here.
        if (groupRecordList != null) {
            groupRecordList.release();
            groupRecordList = null;
        }
        super.onDestroy();
    }
}
