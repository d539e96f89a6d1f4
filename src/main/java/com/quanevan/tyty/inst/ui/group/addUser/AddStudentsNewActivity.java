/*
 * Shows up to three pages for adding students to one group. The first is an optional styled grade
 * page, shown unless the "isShowBuyStu" extra is false. Then come a plain first page and a styled
 * transfer page. The grade and first pages send help clicks back to this activity, which opens an
 * explanatory confirm dialog. On finish, if the first or grade page added someone, the activity
 * sets RESULT_OK and requests fresh group info, and the first group returned is posted on the app
 * event bus under groupChanged. The transfer page's state is not consulted at finish.
 */
package com.quanevan.tyty.inst.ui.group.addUser;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;

import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.GroupsResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.customView.ScrollButton;
import com.quanevan.tyty.common.customView.ScrollButtonsView;
import com.quanevan.tyty.common.model.event.EventKeys;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.inst.R;

public class AddStudentsNewActivity extends SubviewSplitActivity implements AddStudentListeners.OnHelpClickListener {

    private AddStudentPage gradePage;
    private FirstPage firstPage;
    private AddGroupMemberPage transferPage;
    private String groupId;
    private ScrollButtonsView scrollButtons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = getIntent().getStringExtra("groupId");
        // Read before the groupId check and defaults to true, so the grade page appears unless the
        // caller passes false explicitly.
        showBuyStudents = getIntent().getBooleanExtra("isShowBuyStu", true);
        if (groupId == null) {
            return;
        }
        setLeftContent(R.layout.view_left_button_list);
        scrollButtons = (ScrollButtonsView) leftView.findViewById(R.id.scrollview);

        // Stays null when the grade page is skipped, and the English-text fitting below checks for
        // that.
        ScrollButton buttonGrade = null;
        if (showBuyStudents) {
            gradePage = new AddStudentPage(this, groupId);
            buttonGrade = scrollButtons.addStyledButton(this);
            addSubview(buttonGrade, solid.ren.skinlibrary.b.g.c(R.string.button_gkxy), gradePage);
            gradePage.setHelpListener(this);
        }

        firstPage = new FirstPage(this, groupId);
        addSubview(scrollButtons.addPlainButton(this), solid.ren.skinlibrary.b.g.c(R.string.button_syxy), firstPage);

        transferPage = new AddGroupMemberPage(this, groupId);
        ScrollButton st = scrollButtons.addStyledButton(this);
        addSubview(st, solid.ren.skinlibrary.b.g.c(R.string.button_stxy), transferPage);
        // With the English setting on, only the two styled buttons get their labels fitted; the
        // plain first-page button is left as is.
        if (AppInitializer.kidsSetting.isEn()) {
            if (buttonGrade != null) {
                ViewUtils.fitEnglishText(buttonGrade.label);
            }
            ViewUtils.fitEnglishText(st.label);
        }
        // Index 0 is the grade page when it is shown, otherwise the first page.
        selectSubview(0);
        firstPage.setHelpListener(this);
    }

    /**
     * Read only during onCreate; finish() relies on null checks on the pages instead.
     */
    private boolean showBuyStudents;

    @Override
    public void finish() {
        // Only the first and grade pages are checked, and each is null-checked because the grade
        // page may be absent and all pages are absent when groupId was missing.
        if ((firstPage != null && firstPage.added) || (gradePage != null && gradePage.added)) {
            // 重新获取班级信息并通知更新
            fetchGroupInfo(groupId, AddStudentsNewActivity::updateGroupInfo);
            setResult(RESULT_OK);
        }

        super.finish();
    }

    /**
     * A null group means the fetch failed the response check or returned no groups, so nothing is
     * posted in that case.
     */
    private static void updateGroupInfo(SGroupInfo groupInfo) {
        if (groupInfo != null) {
            AppInitializer.appRuntime.eventBus.post(EventKeys.groupChanged, groupInfo);
        }
    }

    /**
     * Wraps the service call so the raw response is reduced to a single SGroupInfo or null before
     * reaching the callback.
     */
    private void fetchGroupInfo(String groupId, final FinishCallback2<SGroupInfo> callback) {
        ServiceLocator.socialNoteService.getGroupInfo(groupId, (groupsResponse, ex) -> onGroupFetched(callback, groupsResponse, ex));
    }

    /**
     * The callback receives exactly one value on every path: the first group when the check passes
     * and the list is non-empty, otherwise null. For example, a successful response with an empty
     * groups list yields null.
     */
    private void onGroupFetched(final FinishCallback2<SGroupInfo> callback, GroupsResponse groupsResponse, Exception ex) {
        if (ResponseChecker.check(getBaseActivity(), groupsResponse, ex, solid.ren.skinlibrary.b.g.c(R.string.description_b_ding))) {
            if (groupsResponse.groups != null && groupsResponse.groups.size() > 0) {
                callback.onFinish(groupsResponse.groups.get(0));
                return;
            }
        }

        callback.onFinish(null);
    }

    @Override
    public void onHelpClick() {
        final ConfirmDialog confirmDialog = new ConfirmDialog(AddStudentsNewActivity.this);

        confirmDialog.setTitleText(solid.ren.skinlibrary.b.g.c(R.string.title_howtoadduser_toclass));
        // The message depends on whether the subject configuration requires a course to create a
        // class; both branches end in setMessageText.
        if (AppInitializer.subjectModelConfig.createClassNeedCourse()) {
            String description = solid.ren.skinlibrary.b.g.c(R.string.description_adduser_xyxwxygmcbkc_message);
            confirmDialog.setMessageText(description);
        } else {
            SpannableString hightLightString = new SpannableString(solid.ren.skinlibrary.b.g.c(R.string.description_adduser_xyrsgd_message));

            confirmDialog.setMessageText(hightLightString);
        }
        // The only button just dismisses the dialog, so the dialog is purely informational.
        confirmDialog.setConfirmButton(solid.ren.skinlibrary.b.g.c(R.string.button_zdl), new ConfirmDialog.DialogClickListener() {

            @Override
            public void onClick(View btn) {
                confirmDialog.dismiss();
            }
        });

        confirmDialog.show();
    }
}
