/*
 * Builds a split screen whose left column of plain buttons switches between three member pages for
 * one group. The group id comes from the "groupId" intent extra, and without it no page is built.
 * Each page keeps its own public added flag, and finish() turns any of them into RESULT_OK for the
 * caller.
 */
package com.quanevan.tyty.inst.ui.group.addUser;

import android.os.Bundle;

import com.quanevan.tyty.common.customView.ScrollButtonsView;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.inst.R;

public class AddStudentsActivity extends SubviewSplitActivity {

    private EnrolledPage enrolledPage;
    private UnassignedUsersPage unassignedPage;
    private AddGroupMemberPage transferPage;
    private String groupId;
    private ScrollButtonsView scrollButtons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = getIntent().getStringExtra("groupId");
        // Returning early leaves every page field null, which is why finish() null-checks
        // enrolledPage before reading the flags.
        if (groupId == null) {
            return;
        }
        setLeftContent(R.layout.view_left_button_list);
        scrollButtons = (ScrollButtonsView) leftView.findViewById(R.id.scrollview);
        // Pages are registered in order, so enrolledPage is index 0, unassignedPage 1 and
        // transferPage 2.
        enrolledPage = new EnrolledPage(this, groupId);
        addSubview(scrollButtons.addPlainButton(this), solid.ren.skinlibrary.b.g.c(R.string.button_syxy), enrolledPage);
        unassignedPage = new UnassignedUsersPage(this, groupId);
        addSubview(scrollButtons.addPlainButton(this), solid.ren.skinlibrary.b.g.c(R.string.button_wbjxy), unassignedPage);
        transferPage = new AddGroupMemberPage(this, groupId);
        addSubview(scrollButtons.addPlainButton(this), solid.ren.skinlibrary.b.g.c(R.string.button_stxy), transferPage);
        selectSubview(0);
    }

    @Override
    public void finish() {
        // All three pages are created together after the groupId check, so a non-null enrolledPage
        // means the other two exist as well.
        if (enrolledPage != null && (enrolledPage.added || unassignedPage.added || transferPage.added)) {
            setResult(RESULT_OK);
        }
        super.finish();
    }
}
