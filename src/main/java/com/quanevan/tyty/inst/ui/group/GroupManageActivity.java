/*
 * Shows the management screen for one group: member and teacher lists, and for institution classes
 * the class name, photo, deletion and join code. onCreate reads the serialized SGroupInfo and sets
 * a GroupManageHeader. It then binds the member and teacher tabs itself when the user holds an
 * institution-level role and the group is an institution class, or hands the header to a class or
 * group page controller otherwise. Edits and deletion report back to the launching screen through
 * setResult with GroupDialogHelper's changed or deleted codes, and onDestroy releases the lists,
 * subview and header.
 */
package com.quanevan.tyty.inst.ui.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eGroupQueryType;
import com.quanevan.service.social.model.eGroupType;
import com.quanevan.service.user.model.eTokenType;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ClassCodeDialog;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.model.event.EventKeys;
import com.quanevan.tyty.common.tools.share.ShareUtil;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.nonfinance.groupmanage.GroupUserListView;
import com.quanevan.tyty.inst.ui.course.SelectClassHelper;

public class GroupManageActivity extends SubviewSplitActivity {

    /**
     * createIntent and onCreate both use this key; GroupMainActivity.openManage starts this screen
     * through createIntent.
     */
    public static String GROUP_INFO_KEY = "kGroupInfo";

    private SGroupInfo groupInfo;
    private GroupManageHeader headerView;
    private PageController groupController;
    private GroupUserListFragment memberManager;
    private GroupUserListFragment adminManager;
    private GroupUserListView groupMemberManager;

    /**
     * Only packs the group into the Intent; the caller launches it and receives the result set
     * here.
     */
    public static Intent createIntent(Activity context, SGroupInfo groupInfo) {
        Intent intent = new Intent(context, GroupManageActivity.class);
        intent.putExtra(GROUP_INFO_KEY, groupInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // There is no null check, so the caller must supply a group: the header setup below reads
        // it at once.
        this.groupInfo = (SGroupInfo) getIntent().getSerializableExtra(GROUP_INFO_KEY);
        // head
        headerView = new GroupManageHeader(this);
        setHeader(headerView);

        headerView.titleText.setText(groupInfo.title);
        ViewUtils.applyTextStyle(this, headerView.titleText);
        AppInitializer.imageLoader.loadImage(groupInfo.photoUrl, headerView.photoView,true);

        // Institution admin, academic admin or principal; together with an institution class this
        // selects the full branch with its own tabs.
        boolean isNewAdminRight = (AppInitializer.userSession.isInstAdmin() ||
                AppInitializer.userSession.isAcademicAdmin() || AppInitializer.userSession.isPrincipal());
        if (isNewAdminRight && groupInfo.groupType == eGroupType.inst_class) {

            // In English the member button text shrinks to fit, between the maximum from ViewUtils
            // and 10 px.
            if (AppInitializer.kidsSetting.isEn()) {
                headerView.memberButton.setMaxTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getMaxTextSize(baseContext));
                headerView.memberButton.setSizeToFit(true);
                headerView.memberButton.setMinTextSize(TypedValue.COMPLEX_UNIT_PX, 10);
            }

            // The ordinary course version lists members with GroupUserListView; otherwise a
            // GroupUserListFragment. Teachers always use a fragment with the adminAndTeacher
            // query.
            if(AppInitializer.isOrdinaryCourseVersion()){
                groupMemberManager = new GroupUserListView(baseContext, groupInfo, eGroupQueryType.groupMember);
                addTab(headerView.memberButton, solid.ren.skinlibrary.b.g.c(R.string.button_xygl), groupMemberManager);
            }else{
                memberManager = new GroupUserListFragment(baseContext, groupInfo, eGroupQueryType.groupMember);
                addTab(headerView.memberButton, solid.ren.skinlibrary.b.g.c(R.string.button_xygl), memberManager);
            }

            adminManager = new GroupUserListFragment(baseContext, groupInfo, eGroupQueryType.adminAndTeacher);
            addTab(headerView.adminButton, solid.ren.skinlibrary.b.g.c(R.string.button_lsgl), adminManager);

            if (AppInitializer.kidsSetting.isEn()) {
                ViewUtils.adjustForEnglish(headerView.memberButton);
            }

            // Index 0 is the member tab added first.
            selectTab(0);

            final Button editNameButton = headerView.editNameButton;
            final Button deleteClassButton = headerView.deleteClassButton;
            final View divider = headerView.divider;
            final TextView codeText = headerView.codeText;
            codeText.setVisibility(View.VISIBLE);
            // A single helper serves the avatar, rename and delete actions below, all bound to
            // this groupInfo.
            final GroupDialogHelper dialog = GroupDialogHelper.create(baseContext, solid.ren.skinlibrary.b.g.c(R.string.description_b_ji_ban),groupInfo);
            // Without manage rights, rename, delete and their divider are hidden and the photo
            // gets no click handler.
            if (!canManage()) {
                editNameButton.setVisibility(View.GONE);
                deleteClassButton.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            } else {
                editNameButton.setVisibility(View.VISIBLE);
                deleteClassButton.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                headerView.photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.changeAvatar(new GroupDialogHelper.AvatarCallback() {
                            @Override
                            public void onResult(boolean isSuccess, String photoUrl) {
                                if (isSuccess) {
                                    // The image reloads only on success; a failed upload keeps the
                                    // current photo.
                                    AppInitializer.imageLoader.refreshImage(photoUrl,headerView.photoView);
                                }
                            }
                        });
                    }
                });
            }

            editNameButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(AppInitializer.isOrdinaryCourseVersion()){
                        // The name is capped at 30; the callback copies the dialog's edited name
                        // into the title and marks the result as changed for the caller.
                        dialog.editName(groupInfo, 30, new GroupDialogHelper.BoolCallback() {
                            @Override
                            public void onResult(boolean isSuccess) {
                                headerView.titleText.setText(dialog.getEditedName());
                                GroupManageActivity.this.getActivity().setResult(GroupDialogHelper.RESULT_CHANGED);
                            }
                        }, solid.ren.skinlibrary.b.g.c(R.string.description_set_class_name_num_limit));
                    }else{
                        // In the other version, class editing goes through SelectClassHelper,
                        // which hands back the edited class.
                        SelectClassHelper helper = new SelectClassHelper(getActivity());
                        helper.editClass(groupInfo, new FinishCallback2() {
                            @Override
                            public void onFinish(Object param) {
                                updateClass((SGroupInfo) param);
                            }

                            public void updateClass(SGroupInfo updatedClass) {
                                // A null result or a blank title leaves the class, the title and
                                // the result unchanged.
                                if (updatedClass == null || TextUtils.isEmpty(updatedClass.title))
                                    return;

                                // The returned object replaces groupInfo, so later dialogs act on
                                // the edited class.
                                groupInfo = updatedClass;
                                headerView.titleText.setText(updatedClass.title);
                                GroupManageActivity.this.getActivity().setResult(GroupDialogHelper.RESULT_CHANGED);
                            }
                        });
                    }
                }
            });

            deleteClassButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With manage rights a confirm dialog comes first. Otherwise deleteGroup is
                    // called with the default message. Either way the callback sets
                    // RESULT_DELETED, posts groupsChanged and closes the screen.
                    if(canManage()){
                        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
                        confirmDialog.setTitleText(solid.ren.skinlibrary.b.g.c(R.string.title_t_shi))
                                .setMessageText(solid.ren.skinlibrary.b.g.c(R.string.message_alt_group_info_delete_class))
                                .setCancelButton(R.string.button_q_xiao)
                                .setConfirmButton(R.string.button_q_ding, new ConfirmDialog.DialogClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.deleteGroup(new GroupDialogHelper.BoolCallback() {
                                            @Override
                                            public void onResult(boolean isSuccess) {
                                                setResult(GroupDialogHelper.RESULT_DELETED);
                                                AppInitializer.appRuntime.eventBus.post(EventKeys.groupsChanged, null);
                                                finish();
                                            }
                                        });
                                    }
                                }).show();
                    } else {
                        // The direct path passes the app's default message as well as the
                        // callback.
                        dialog.deleteGroup(new GroupDialogHelper.BoolCallback() {
                            @Override
                            public void onResult(boolean isSuccess) {
                                setResult(GroupDialogHelper.RESULT_DELETED);
                                AppInitializer.appRuntime.eventBus.post(EventKeys.groupsChanged, null);
                                finish();
                            }
                        }, AppInitializer.appRuntime.defaultMessage);
                    }

                }
            });

            // Tapping the code text opens the join-code dialog through showRequestCode.
            codeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRequestCode();
                }
            });

        } else {
            // 组成员及管理员
            if(groupInfo.groupType == eGroupType.inst_class){
                // Institution classes get the class controller and all other groups the group
                // controller; the page count picks the visible header tabs, then loadMore starts
                // the first load.
                groupController = new ClassManageController(baseContext, headerView, groupInfo);
            }else {
                groupController = new GroupManageController(baseContext, headerView, groupInfo);
            }
            setTabCount(groupController.getPageCount());
            groupController.loadMore();
        }
    }

    /**
     * Shows the header's first count tab buttons (member, then teacher).
     */
    private void setTabCount(int count) {
        // With count 1 only the member tab shows; with 0 both are hidden.
        headerView.memberButton.itemView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        headerView.adminButton.itemView.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
    }

    private void showRequestCode() {

        // Without returnBean nothing happens; with a username2 token a no-permission toast is
        // shown instead of the dialog.
        if (AppInitializer.userSession.returnBean != null) {
            if (AppInitializer.userSession.returnBean.tokenType !=eTokenType.username2){
                ClassCodeDialog classCodeDialog  =  new ClassCodeDialog(this, groupInfo);
                classCodeDialog.setListener(new ClassCodeDialog.ClassCodeListener() {
                    @Override
                    public void onCopied() {
                        GroupManageActivity.this.showToast(solid.ren.skinlibrary.b.g.c(R.string.message_tst_copy_success));
                    }

                    @Override
                    public void onCodeReset() {
                        GroupManageActivity.this.showToast(solid.ren.skinlibrary.b.g.c(R.string.message_tst_class_request_code_reset_success));
                    }

                    @Override
                    public void onShare(String msg) {
                        // Sharing is skipped when the dialog hands back an empty message.
                        if (!TextUtils.isEmpty(msg)) {
                            ShareUtil.shareClassCode(GroupManageActivity.this.getActivity(), groupInfo, msg);
                        }
                    }
                });
                classCodeDialog.show();
            }else {
                showToast(solid.ren.skinlibrary.b.g.c(R.string.message_tst_visitors_without_permission));
            }
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On touch down the controller is detached and the content view takes focus, moving focus
        // off whichever child held it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (groupController != null){
                groupController.onDetach();
            }
            subview.getContentView().setFocusable(true);
            subview.getContentView().setFocusableInTouchMode(true);
            subview.getContentView().requestFocus();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        // super runs first, then each list, the subview and the header are released and their
        // fields nulled; groupInfo is cleared last.
        super.onDestroy();
        if (groupController != null) {
            groupController.reload();
        }
        if (memberManager != null){
            memberManager.onDestroy();
            memberManager = null;
        }
        if (groupMemberManager != null){
            groupMemberManager.release();
            groupMemberManager = null;
        }
        if (adminManager != null){
            adminManager.onDestroy();
            adminManager = null;
        }
        if (subview != null){
            subview.release();
            subview = null;
        }
        if (headerView != null){
            headerView.release();
            headerView = null;
        }

        groupInfo = null;


    }

    /**
     * 是否可以管理
     */
    private boolean canManage(){
        // True for an admin of this group or for an institution admin, principal or academic admin
        // in the session.
        return groupInfo.amIAdmin() || AppInitializer.userSession.isInstAdmin() || AppInitializer.userSession.isPrincipal() || AppInitializer.userSession.isAcademicAdmin();
    }
}
