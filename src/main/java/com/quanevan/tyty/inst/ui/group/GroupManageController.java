/*
 * Reuses the class management screen for a plain group with a single page: loadMore adds only the
 * member subview, hides the admin tab and selects the first page. The header's edit-name button is
 * relabelled and opens GroupInfoActivity for this group. When that screen returns RESULT_DELETED
 * the code is passed on and this activity finishes; any other result refreshes the member list
 * through onResume.
 */
package com.quanevan.tyty.inst.ui.group;

import android.content.Intent;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eGroupQueryType;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * Management of a plain group (not a class): its member table, and the group info screen (photo,
 * name, members to add or remove, validity, leaving or deleting the group) behind the header's
 * info button.
 */
public class GroupManageController extends ClassManageController {

    public GroupManageController(BaseActivity activity, GroupManageHeader header, SGroupInfo groupInfo) {
        super(activity, header, groupInfo);
        header.editNameButton.setVisibility(View.VISIBLE);
        header.editNameButton.setText(g.c(R.string.button_qzxx));
        header.editNameButton.setOnClickListener(v -> {
            Intent intent = new Intent(activity, GroupInfoActivity.class);
            intent.putExtra(GroupInfoActivity.groupInfoKey, groupInfo);
            activity.startForResult(intent, (resultCode, data) -> {
                if (resultCode == GroupDialogHelper.RESULT_DELETED) {
                    activity.setResult(GroupDialogHelper.RESULT_DELETED);
                    activity.finish();
                } else if (memberList != null) {
                    memberList.onResume();
                }
            });
        });
    }

    @Override
    public int getPageCount() {
        return 1;
    }

    @Override
    public void loadMore() {
        SubviewSplitActivity host = (SubviewSplitActivity) activity;
        memberList = new GroupUserListFragment(activity, groupInfo, eGroupQueryType.groupMember);
        host.addSubview(header.memberButton, g.c(R.string.button_cygl), memberList);
        // The admin tab stays in the header but has no page here, in line with the page count of
        // 1.
        header.adminButton.itemView.setVisibility(View.GONE);
        host.selectSubview(0);
    }
}
