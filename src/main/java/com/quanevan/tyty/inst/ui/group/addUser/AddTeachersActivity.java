/*
 * Shows up to two teacher pages in a split screen. A class-teachers page for the group appears
 * when the "groupId" extra is non-empty. An all-teachers page, built with a null group id, appears
 * unless the "show_all_teacher" extra is false. The first registered page is selected at start.
 */
package com.quanevan.tyty.inst.ui.group.addUser;

import android.os.Bundle;
import android.text.TextUtils;

import com.quanevan.tyty.common.customView.ScrollButtonsView;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.inst.R;

public class AddTeachersActivity extends SubviewSplitActivity {

    private AddTeacherPage allTeachersPage, classTeachersPage;
    private String groupId;
    private ScrollButtonsView scrollButtons;
    private boolean showAllTeachers = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = getIntent().getStringExtra("groupId");
        // Defaults to true, so callers must pass false explicitly to hide the all-teachers page.
        showAllTeachers = getIntent().getBooleanExtra("show_all_teacher",true);
        setLeftContent(R.layout.view_left_button_list);
        scrollButtons = (ScrollButtonsView) leftView.findViewById(R.id.scrollview);
        // Created whether or not it is shown; a null group id distinguishes it from the
        // class-specific page.
        allTeachersPage = new AddTeacherPage(getBaseActivity(), null, solid.ren.skinlibrary.b.g.c(R.string.title_syls));


        // The class page is registered first, so when groupId is present it becomes index 0 and is
        // the page selected below.
        if (!TextUtils.isEmpty(groupId)) {
            classTeachersPage = new AddTeacherPage(getBaseActivity(), groupId, solid.ren.skinlibrary.b.g.c(R.string.title_bbls));
            addSubview(scrollButtons.addButton(this), solid.ren.skinlibrary.b.g.c(R.string.button_bbls), classTeachersPage);
        }
        if (showAllTeachers){
            addSubview(scrollButtons.addButton(this), solid.ren.skinlibrary.b.g.c(R.string.button_syls), allTeachersPage);
        }
        selectSubview(0);
    }

    @Override
    public void finish() {
        // Only defers to the base class; unlike the student screens, no result code is set here.
        super.finish();
    }
}
