/*
 * Shows one group's details and its member grid, and lets a manager rename it, add members,
 * students or teachers, change its photo, delete it, or set member validity dates, while other
 * non-guest users can only leave it. onCreate reads the group from the intent, picks which shared
 * header buttons play which role based on group type and canManageGroup, wires their listeners,
 * then builds a GroupMemberManager and loads members. The validity feature is a small state
 * machine in validDateStep, moved by onValidityClick, the dialog callbacks, the selection-changed
 * callback and resetValidityState. Outcomes flow back through setResult and through posts on the
 * app event bus, and finish can replace the result code.
 */
package com.quanevan.tyty.inst.ui.group;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.Utils.FileUtils;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.common.cominterface.eChoice;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.UserInfoResponse;
import com.quanevan.service.social.model.eGroupQueryType;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.social.model.eGroupType;
import com.quanevan.service.user.model.PhotoUploadResponse;
import com.quanevan.service.user.model.SInstApplicant;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.user.model.SUserTimeArgu;
import com.quanevan.service.user.model.eTimeType;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.model.event.EventKeys;
import com.quanevan.tyty.common.model.eValidityType;
import com.quanevan.tyty.common.tools.BitmapFileUtils;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.tools.PageCodes;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.AddUserUtils;
import com.quanevan.tyty.inst.customView.validity.UserValidityDialog;
import com.quanevan.tyty.inst.customView.validity.ValidityCallback;
import com.quanevan.tyty.inst.ui.course.SelectClassHelper;
import com.quanevan.tyty.inst.ui.group.addUser.AddStudentsActivity;
import com.quanevan.tyty.inst.ui.group.addUser.AddUsersActivity;
import com.quanevan.tyty.inst.ui.manage.AddMemberToInstActivity;
import com.quanevan.tyty.inst.ui.manage.validily.ValidityPeriod;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import solid.ren.skinlibrary.b.g;

/**
 * The group held in groupInfo drives every action here; each service call uses its id, and rename
 * replaces the whole object while photo upload changes it in place.
 */
@Deprecated
public class GroupInfoActivity extends SubviewSplitActivity {


    /**
     * Intent extra key used both to read the incoming group in onCreate and to return the updated
     * group after a photo upload.
     */
    public static String groupInfoKey = "kGroupInfo";

    private SGroupInfo groupInfo;
    private GroupInfoViews views;
    private PullToRefreshGridView memberGridView;

    /**
     * Validity workflow state: begin, then confirm while users are picked, finish once the dialog
     * has succeeded or been cancelled, quite once selection is being exited, and back to begin on
     * reset.
     */
    private eSetValidDateStep validDateStep = eSetValidDateStep.begin;

    private GroupMemberManager memberManager;
    /**
     * Set only when AddStudentsActivity returns RESULT_OK; finish reads it to decide the result
     * code.
     */
    private boolean memberChanged;

    /**
     * Kept as fields because click listeners and the validity methods change these labels after
     * onCreate.
     */
    private Button validityButton, deleteModeButton;

    /**
     * Built once from the group id and title; it is also handed to AddMemberToInstActivity in
     * addUserByPhone.
     */
    private AddUserUtils addUserUtils;

    /**
     * Stays null for group types other than group and inst_class; it is used in the delete and
     * exit messages.
     */
    private String groupDescription;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must put an SGroupInfo under groupInfoKey; if the extra is missing, the next
        // line fails on groupInfo.id.
        groupInfo = (SGroupInfo) getIntent().getSerializableExtra(groupInfoKey);
        addUserUtils = new AddToGroup(groupInfo.id, groupInfo.title);

        // The views subview must be created and added before its buttons and title are used below.
        views = new GroupInfoViews(this);
        statTracker.start();
        addSubview(views);
        views.titleText.setText(groupInfo.title);

        ViewUtils.prepareViews(this, views.titleText);

        AppInitializer.imageLoader.loadImage(groupInfo.photoUrl, views.avatarView);

        // The content layout must be set before findViewById can find the grid and the bottom bar.
        setContentLayout(R.layout.fragment_group_member);
        memberGridView = (PullToRefreshGridView) findViewById(R.id.group_member_grid);

        GridView gridView = memberGridView.getRefreshableView();
        gridView.setNumColumns(4);
        ViewUtils.prepareRefreshView(this, memberGridView);

        Button addUserButton, replaceUserButton, editClassNameButton;
        Button deleteClassButton;
        final View bottomLayout = findViewById(R.id.group_member_bottom_bar);
        validityButton = (Button) bottomLayout.findViewById(R.id.group_member_validity);

        // The same view fields take different roles by type: in a class addStudentsButton adds
        // teachers and the bottom bar supplies the add-students button, while other groups use
        // addStudentsButton for rename and editNameButton for adding members.
        if (groupInfo.groupType == eGroupType.inst_class) {
            addUserButton = views.addStudentsButton;
            editClassNameButton = views.editNameButton;
            deleteClassButton = views.deleteOrQuitButton;

            replaceUserButton = (Button) bottomLayout.findViewById(R.id.group_member_set_validate);
            replaceUserButton.setText(g.c(R.string.button_tgllxy));

            // Hidden at first; only the manager branch below shows it and gives it a listener.
            addUserButton.setVisibility(View.GONE);
            addUserButton.setText(g.c(R.string.button_tjls));
            deleteModeButton = views.exitButton;
            editClassNameButton.setText(g.c(R.string.button_xgmc));
            g.a(editClassNameButton, R.drawable.ls_empty_tab);
            applyBackground(addUserButton, R.drawable.ls_empty_tab);
            if (canManageGroup()) {
                deleteClassButton.setText(g.c(R.string.button_scbj));
                g.b(deleteClassButton, R.drawable.ls_empty_tab);
                deleteClassButton.setVisibility(View.VISIBLE);
            } else {
                deleteClassButton.setVisibility(View.GONE);
            }
            deleteModeButton.setText(g.c(R.string.button_sccy));
            g.b(deleteModeButton, R.drawable.ls_empty_tab);
        } else {
            // Outside classes the bottom bar is hidden, so the validity and add-by-phone buttons
            // stay invisible even for managers, and addUserButton is null so the teacher branch
            // further down is skipped.
            editClassNameButton = views.addStudentsButton;
            replaceUserButton = views.editNameButton;
            deleteClassButton = views.deleteOrQuitButton;
            deleteModeButton = views.exitButton;
            editClassNameButton.setText(g.c(R.string.button_xgmc));
            replaceUserButton.setText(g.c(R.string.button_tjcy));
            g.b(editClassNameButton, R.drawable.ls_empty_tab);
            g.b(replaceUserButton, R.drawable.ls_empty_tab);
            g.b(deleteClassButton, R.drawable.ls_empty_tab);
            // Only a user who can manage the group gets the delete label here. Everyone else gets
            // the exit label.
            deleteClassButton.setText(canManageGroup() ? g.c(R.string.button_scqz) : g.c(R.string.button_tcqz));
            deleteModeButton.setText(g.c(R.string.button_sccy));
            g.b(deleteModeButton, R.drawable.ls_empty_tab);
            bottomLayout.setVisibility(View.GONE);
            addUserButton = null;
        }

        // Non-managers lose every editing control; a non-guest keeps the delete/exit button, which
        // then acts as exit, while a guest loses it too.
        if (!canManageGroup()) {
            editClassNameButton.setVisibility(View.GONE);
            replaceUserButton.setVisibility(View.GONE);
            deleteModeButton.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            if (groupInfo.amIGuest()) {
                deleteClassButton.setVisibility(View.GONE);
            }
        } else {
            // 机构功能：电话号码增加用户
            // 机构管理员或老师，并且是免费版机构，才有权限
            boolean isInstMember = AppInitializer.userSession.isInstAdmin() || AppInitializer.userSession.isInstTeacher();
            validityButton.setVisibility((isInstMember && !AppInitializer.userSession.campusInfo.isTytyPayment) ? View.VISIBLE : View.GONE);
            validityButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onValidityClick();
                }
            });

            Button addUserByPhoneButton = (Button) bottomLayout.findViewById(R.id.group_member_add_user);
            addUserByPhoneButton.setText(g.c(R.string.button_tgsjh));
            addUserByPhoneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addUserByPhone();
                }
            });
            editClassNameButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectClass();
                }
            });

            replaceUserButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (groupInfo.groupType == eGroupType.inst_class) {
                        addStudents();
                    } else {
                        addMembers();
                    }
                }
            });
            // Toggles between delete and normal grid modes, passing false as the second argument
            // to setMode.
            deleteModeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    memberManager.setMode((memberManager.mode == eGridMode.delete) ? eGridMode.normal : eGridMode.delete, false);
                    if (memberManager.mode == eGridMode.delete) {
                        deleteModeButton.setText(g.c(R.string.button_qxsc));
                        // Entering delete mode clears any validity selection, with false so the
                        // delete mode just set is not reset to normal.
                        resetValidityState(false);
                    } else {
                        deleteModeButton.setText(g.c(R.string.button_sccy));
                    }
                    statTracker.track(PageCodes.ACTION_DELETE_MODE);
                }
            });

            views.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker returns a file path; a null path means nothing was chosen and no
                    // upload starts.
                    BitmapFileUtils.pickImage(activityContext, new FinishCallback2() {
                        @Override
                        public void onFinish(Object data) {
                            final String filePath = (String) data;
                            uploadPhoto(filePath);
                        }

                        private void uploadPhoto(String filePath) {
                            if (filePath != null) {
                                final File file = new File(filePath);
                                showLoading();
                                ServiceLocator.groupService.uploadGroupPhoto(filePath, groupInfo.id, FileUtils.buildFilePart(file), new ServiceCallback<PhotoUploadResponse>() {
                                    @Override
                                    public void onFinish(PhotoUploadResponse photoUploadResponse, Exception e) {
                                        // Loading is hidden whatever the outcome, pairing with
                                        // showLoading before the request.
                                        hideLoading();
                                        // On success the avatar shows the new URL, the group goes
                                        // back as RESULT_CHANGED, photoUrl is updated, and
                                        // listeners get groupChanged.
                                        if (ResponseChecker.checkResponse(activityContext, photoUploadResponse, e, g.c(R.string.message_tst_upload_picture))) {
                                            AppInitializer.imageLoader.loadImage(photoUploadResponse.fileurl, views.avatarView);
                                            Intent result = new Intent();
                                            result.putExtra(groupInfoKey, groupInfo);
                                            setResult(GroupDialogHelper.RESULT_CHANGED, result);

                                            groupInfo.photoUrl = photoUploadResponse.fileurl;
                                            AppInitializer.appRuntime.eventBus.post(EventKeys.groupChanged, groupInfo);
                                        }

                                        // The picked file is cleaned up after both success and
                                        // failure.
                                        FileUtils.cleanup(file, true);
                                    }
                                });
                            }
                        }
                    });
                    statTracker.track(PageCodes.ACTION_CHANGE_PHOTO);
                }
            });
            if (addUserButton != null) {
                addUserButton.setVisibility(View.VISIBLE);
                addUserButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addTeachers();
                        statTracker.track(PageCodes.ACTION_ADD_TEACHERS);
                    }
                });
            }
        }
        // Managers delete the group and non-guest members leave it; a guest does nothing here,
        // though its button is hidden anyway. The same action code is tracked in every case.
        deleteClassButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canManageGroup()) {
                    deleteGroup();
                } else if (!groupInfo.amIGuest()) {
                    exitGroup();
                }

                statTracker.track(PageCodes.ACTION_EXIT_GROUP);
            }
        });

        // Built after the listeners above, which is fine because they only touch memberManager
        // when clicked.
        memberManager = new GroupMemberManager(this, memberGridView, groupInfo, eGroupQueryType.all, groupInfo.isClass());
        memberManager.checkable = true;

        if (groupInfo.groupType == eGroupType.group) {
            groupDescription = g.c(R.string.description_q_zu);
        } else if (groupInfo.groupType == eGroupType.inst_class) {
            groupDescription = g.c(R.string.description_b_ji_ban);
        }

        // Once the selection becomes empty after a finished or abandoned validity round, the
        // workflow goes back to confirm in add mode so a new set of users can be picked.
        memberManager.setOnSelectionChanged(new BoolCallback() {
            @Override
            public void onResult(boolean has) {
                if (has == false) {
                    if (validDateStep == eSetValidDateStep.finish || validDateStep == eSetValidDateStep.quite) {
                        validityButton.setText(g.c(R.string.button_szyxq));
                        validDateStep = eSetValidDateStep.confirm;
                        memberManager.setMode(eGridMode.add, false);
                    }
                }
            }
        });

        // First load of the member grid; later additions call reload again.
        memberManager.reload();
    }

    private void selectClass() {
        // The helper returns the chosen group; it replaces groupInfo only when it is non-null and
        // has a non-empty title, so a cancelled or blank result changes nothing.
        new SelectClassHelper(this).select(groupInfo, new FinishCallback2() {
            @Override
            public void onFinish(Object data) {
                SGroupInfo group = (SGroupInfo) data;
                if (group != null && !TextUtils.isEmpty(group.title)) {
                    groupInfo = group;
                    views.titleText.setText(group.title);
                    // Unlike the photo path, this result carries no intent data; listeners get the
                    // new group through the event instead.
                    setResult(GroupDialogHelper.RESULT_CHANGED);
                    AppInitializer.appRuntime.eventBus.post(EventKeys.groupChanged, groupInfo);
                }
            }
        });

        statTracker.track(PageCodes.ACTION_SELECT_CLASS);
    }

    /**
     * The "isAddTeachers" extra carries a title string, not a flag, along with the group id and
     * type name.
     */
    private void addTeachers() {
        Intent intent = new Intent(GroupInfoActivity.this, AddUsersActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("groupId", groupInfo.id);
        bundle.putString("isAddTeachers", g.c(R.string.title_xzls));
        bundle.putString("groupType", groupInfo.groupType.toString());
        intent.putExtras(bundle);
        startForResult(intent, new ActivityResultHost.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                // Only result code 161 triggers a reload; any other code leaves the grid as is.
                if (resultCode == 161) {
                    memberManager.reload();
                }
            }
        });
    }

    /**
     * A RESULT_OK return reloads members and sets memberChanged, so finish later reports
     * RESULT_OK.
     */
    private void addStudents() {
        Intent intent = new Intent(this, AddStudentsActivity.class);
        intent.putExtra("groupId", groupInfo.id);
        activityHost.startForResult(intent, new ActivityResultHost.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    memberManager.reload();
                    memberChanged = true;
                }
            }
        });

        statTracker.track(PageCodes.ACTION_ADD_STUDENTS);
    }

    /**
     * Same flow as addTeachers but with a different title; members reload only when the result
     * code is 161.
     */
    private void addMembers() {
        Intent intent = new Intent(this, AddUsersActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("groupId", groupInfo.id);
        bundle.putString("isAddTeachers", g.c(R.string.title_tjyh));
        bundle.putString("groupType", groupInfo.groupType.toString());
        intent.putExtras(bundle);
        startForResult(intent, new ActivityResultHost.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                if (resultCode == 161) {
                    memberManager.reload();
                }
            }
        });
    }

    /**
     * Deletion runs only after the user confirms in the dialog; the request then goes out with no
     * loading indicator.
     */
    private void deleteGroup() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle(g.c(R.string.title_t_shi));
        dialog.setMessage(g.c(R.string.message_dia_cannot_recover_when_delete_enq_s));
        dialog.setCancelText(g.c(R.string.button_q_xiao));

        dialog.setConfirmButton(g.c(R.string.button_q_ding), new ConfirmDialog.DialogClickListener() {
            @Override
            public void onClick(View button) {
                ServiceLocator.groupService.deleteGroup(groupInfo.id, new ServiceCallback<ServiceResult>() {
                    @Override
                    public void onFinish(ServiceResult response, Exception e) {

                        // The message passed to checkResponse joins the delete text with
                        // groupDescription.
                        String title = g.c(R.string.message_tst_delete) + groupDescription;
                        if (ResponseChecker.checkResponse(activityContext, response, e, title, true)) {
                            // Sets RESULT_DELETED, closes, then posts groupDeleted so other
                            // screens can drop the group.
                            GroupInfoActivity.this.setResult(GroupDialogHelper.RESULT_DELETED);
                            closeActivity();
                            AppInitializer.appRuntime.eventBus.post(EventKeys.groupDeleted, groupInfo);
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        }
                    }
                });
            }
        });

        dialog.show();
    }

    /**
     * Each click moves validDateStep on: begin enters add mode and prompts for a selection;
     * confirm opens the dialog if users are selected; finish moves to quite and exits selection;
     * any other state, such as quite, resets fully back to begin in normal mode.
     */
    private void onValidityClick() {
        switch (validDateStep) {
            case begin:
                validityButton.setText(g.c(R.string.button_szyxq));
                deleteModeButton.setText(g.c(R.string.button_sccy));
                validDateStep = eSetValidDateStep.confirm;
                memberManager.setMode(eGridMode.add, false);
                // 5 * 1000 gives 5000 ms, so showTimedToast repeats this prompt for about five
                // seconds.
                showTimedToast(g.c(R.string.message_tst_select_user_set_validity), 5 * 1000);
                break;
            case confirm:
                // With an empty selection the state stays at confirm and the user is prompted to
                // pick students first.
                if (memberManager.getSelectedUsers().size() > 0) {
                    showValidityDialog();
                    validityButton.setText(g.c(R.string.button_jsxg));
                } else {
                    showTimedToast(g.c(R.string.message_tst_select_student_first), 5 * 1000);
                }
                break;
            case finish:
                validDateStep = eSetValidDateStep.quite;
                memberManager.exitSelection();
                break;
            default:
                resetValidityState(true);
                break;
        }
    }

    private void showValidityDialog() {
        UserValidityDialog dialog = new UserValidityDialog(getHostContext());
        // One selected user pre-fills the dialog with that user's data; two or more get
        // multi-select mode instead.
        if (memberManager.getSelectedUsers().size() == 1) {
            dialog.setUser(memberManager.getSelectedUsers().get(0), false);
        } else {
            dialog.setMultiSelect(false);
        }

        dialog.setOnResultListener(new ValidityCallback() {
            @Override
            public void onResult(eChoice choice, eGroupRole role, eValidityType validType, String date) {
                List<String> userIds = new ArrayList<>();
                for (SUser u : memberManager.getSelectedUsers()) {
                    userIds.add(u.userId);
                }
                final SUserTimeArgu timeArgu = new SUserTimeArgu(userIds);
                // For one user a ValidityPeriod is derived from the chosen type, the date and the
                // user's isvalidate flag; an active_day result sends a day count and start date,
                // otherwise an end date. For several users the raw date is sent as the end date.
                if (userIds.size() == 1) {
                    SUser u = memberManager.getSelectedUsers().get(0);
                    ValidityPeriod validityPeriod = new ValidityPeriod(validType, date, u.isvalidate);
                    if (validityPeriod.timeType == eTimeType.active_day) {
                        timeArgu.setActiveDay(validityPeriod.activeDays, validityPeriod.startDate);
                    } else {
                        timeArgu.setEndDate(validityPeriod.endDate);
                    }
                } else {
                    timeArgu.setEndDate(date);
                }

                ServiceLocator.userAddressService.setUserValidity(timeArgu, new ServiceCallback<ServiceResult>() {
                    @Override
                    public void onFinish(ServiceResult res, Exception e) {
                        // On success the new endDate, timeDurType and duration are copied into
                        // each selected user so the grid shows them without a reload, then the
                        // selection is cleared and onValidityClick moves finish to quite.
                        if (ResponseChecker.checkResponse(getHostContext(), res, e, g.c(R.string.message_tst_set_validity_date), true)) {
                            validDateStep = eSetValidDateStep.finish;
                            for (SUser e1 : memberManager.getSelectedUsers()) {
                                e1.endDate = timeArgu.endDate;
                                e1.timeDurType = timeArgu.timeDurType;
                                e1.duration = timeArgu.duration;
                            }
                            memberManager.clearSelection();
                            onValidityClick();
                        } else {
                            // On failure only the label is reset; validDateStep stays at confirm
                            // so the user can retry with the same selection.
                            validityButton.setText(g.c(R.string.button_szyxq));
                        }
                    }
                });
            }
        });

        // Cancelling follows the same state path as success, clearing the selection and moving
        // through finish to quite.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                validDateStep = eSetValidDateStep.finish;
                memberManager.clearSelection();
                onValidityClick();
            }
        });

        dialog.show();
    }

    /**
     * Puts the label back and returns to begin. changeMode true also returns the grid to normal
     * mode; delete mode passes false to keep its own mode.
     */
    private void resetValidityState(boolean changeMode) {
        validityButton.setText(g.c(R.string.button_szyxq));
        validDateStep = eSetValidDateStep.begin;
        memberManager.clearSelection();
        if (changeMode) {
            memberManager.setMode(eGridMode.normal, false);
        }
    }

    /**
     * The applicant's name is the found user's formatted name, or else the campus title followed
     * by the formatted phone; phone keeps the raw number.
     */
    private void addUserByPhone() {
        addUserUtils.addUser(this.getHostContext(), new AddUserUtils.AddUserCallback() {
            @Override
            public void callback(final String phone, UserInfoResponse response, Exception e) {
                SInstApplicant instApplicant = new SInstApplicant();

                String slicePhone = IntentExtras.formatPhone(phone);
                if (response != null && response.user != null) {
                    instApplicant.name = UserNameFormatter.format(response.user);
                } else {
                    instApplicant.name = AppInitializer.userSession.campusInfo.title + slicePhone;
                }
                instApplicant.phone = phone;
                AddMemberToInstActivity.start(activityContext, g.c(R.string.title_tjyh), instApplicant, addUserUtils, false,
                        true, false, new ActivityResultHost.ActivityResultCallback() {
                            @Override
                            public void onActivityForResult(int resultCode, Intent data) {
                                // Members reload only when the screen returns RESULT_OK with a
                                // non-null intent.
                                if (resultCode == Activity.RESULT_OK && data != null) {
                                    memberManager.reload();
                                }
                            }
                        });
            }
        });

        statTracker.track(PageCodes.ACTION_ADD_BY_PHONE);
    }

    private void exitGroup() {
        ConfirmDialog dialog = new ConfirmDialog(activityContext);
        // This string is also the message passed to checkResponse below, while the dialog itself
        // shows the title set on the next line.
        final String title = String.format(g.c(R.string.title_t_chu_enq_s), groupDescription);
        dialog.setTitle(title);
        dialog.setTitle(String.format(g.c(R.string.title_nqrtcm_enq_s), groupDescription));
        dialog.setMessage(g.c(R.string.message_dia_contact_teacher_to_join_again));
        dialog.setCancelText(g.c(R.string.button_q_xiao));

        dialog.setConfirmButton(g.c(R.string.button_q_ding), new ConfirmDialog.DialogClickListener() {
            @Override
            public void onClick(View button) {
                showLoading();
                // Removes the current session user from the group, with a loading indicator shown
                // until the reply.
                ServiceLocator.groupService.exitGroup(groupInfo.id, AppInitializer.userSession.currentUser.userId, new ServiceCallback<ServiceResult>() {
                    @Override
                    public void onFinish(ServiceResult res, Exception e) {
                        hideLoading();
                        if (ResponseChecker.checkResponse(GroupInfoActivity.this, res, e, title)) {
                            setResult(GroupDialogHelper.RESULT_DELETED);
                            closeActivity();
                            GroupInfoActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                            showToast(g.c(R.string.message_tst_exit_success));
                        } else if (res != null) {
                            showToast(res.message);
                        }
                    }
                });
            }
        });

        dialog.show();
    }


    public void showToast(String message) {
        ToastUtils.makeToast(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * True for a group admin, or for any institution admin or teacher, even one who is not in this
     * group.
     */
    public boolean canManageGroup() {
        return groupInfo.amIAdmin()
                || AppInitializer.userSession.isInstAdmin()
                || AppInitializer.userSession.isInstTeacher();
    }

    /**
     * The first timer shows a long toast at once and again every 3000 ms; the second fires after
     * showTime ms, cancels the toast and both timers. With showTime 5000, toasts fire at 0 and
     * 3000 ms, and cancellation comes at 5000.
     */
    public void showTimedToast(final String msg, int showTime) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ToastUtils.showToastLong(activityContext, msg);
            }
        }, 0, 3000);

        final Timer stopTimer = new Timer();
        stopTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                ToastUtils.cancelToast();
                timer.cancel();
                stopTimer.cancel();
            }
        }, showTime);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the member manager's resources after the base class has torn down the activity.
        this.memberManager.release();
    }

    @Override
    public void finish() {
        // Members count as changed either through a student addition here or through edits the
        // member manager itself reports.
        if (this.memberChanged || this.memberManager.hasChanges()) {
            // RESULT_OK replaces any earlier result code, such as the one set on delete or exit,
            // whenever members changed.
            setResult(Activity.RESULT_OK);
        }
        super.finish();
    }
}
