package com.quanevan.tyty.inst.ui.group;

import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eGroupQueryType;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * Management of a class by one of its teachers: the member table and the teacher table, in the
 * header's two tabs. Renaming and deleting the class stay with the institution's managers.
 */
public class ClassManageController implements PageController {

    protected final BaseActivity activity;
    protected final GroupManageHeader header;
    protected final SGroupInfo groupInfo;
    protected GroupUserListFragment memberList;
    protected GroupUserListFragment teacherList;

    public ClassManageController(BaseActivity activity, GroupManageHeader header, SGroupInfo groupInfo) {
        this.activity = activity;
        this.header = header;
        this.groupInfo = groupInfo;
        header.editNameButton.setVisibility(View.GONE);
        header.deleteClassButton.setVisibility(View.GONE);
        header.divider.setVisibility(View.GONE);
        header.codeText.setVisibility(View.GONE);
    }

    @Override
    public int getPageCount() {
        return 2;
    }

    /**
     * Builds the tabs and shows the first.
     */
    @Override
    public void loadMore() {
        SubviewSplitActivity host = (SubviewSplitActivity) activity;
        memberList = new GroupUserListFragment(activity, groupInfo, eGroupQueryType.groupMember);
        host.addSubview(header.memberButton, g.c(R.string.button_xygl), memberList);
        teacherList = new GroupUserListFragment(activity, groupInfo, eGroupQueryType.adminAndTeacher);
        host.addSubview(header.adminButton, g.c(R.string.button_lsgl), teacherList);
        host.selectSubview(0);
    }

    /**
     * Ends the tables (the screen is going away).
     */
    @Override
    public void reload() {
        if (memberList != null) {
            memberList.onDestroy();
            memberList = null;
        }
        if (teacherList != null) {
            teacherList.onDestroy();
            teacherList = null;
        }
    }

    /**
     * A touch outside the tables: nothing of the tables waits for it.
     */
    @Override
    public void onDetach() {
    }
}
