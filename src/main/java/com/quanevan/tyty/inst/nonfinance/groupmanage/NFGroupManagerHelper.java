/*
 * Drives member management for one group screen: removing selected users from the class or the
 * institution, adding users through picker screens or by phone number, and setting users' validity
 * period. Each action opens a dialog or screen on the held activity, calls the service layer and
 * reports back through a DeleteCallback or FinishCallback. Multi-user removal walks an iterator
 * one request at a time, each response starting the next, and collects display names of failures
 * in a list the caller reads and clears. release should be the last call, because it clears the
 * activity and pager that the other methods use.
 */
package com.quanevan.tyty.inst.nonfinance.groupmanage;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.UserInfoResponse;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.user.model.SInstApplicant;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.user.model.SUserTimeArgu;
import com.quanevan.service.user.model.eTimeType;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ActionSheet;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.customView.LoadingDialog.LoadingDialog;
import com.quanevan.tyty.common.model.eValidityType;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.base.PullToRefreshPager;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.AddUserUtils;
import com.quanevan.tyty.inst.customView.validity.UserValidityDialog;
import com.quanevan.tyty.inst.customView.validity.ValidityCallback;
import com.quanevan.tyty.inst.nonfinance.addstu.NFAddStudentsActivity;
import com.quanevan.tyty.inst.ui.group.AddToGroup;
import com.quanevan.tyty.inst.ui.group.TwoButtonDialog;
import com.quanevan.tyty.inst.ui.group.addUser.AddStudentsActivity;
import com.quanevan.tyty.inst.ui.group.addUser.AddUsersActivity;
import com.quanevan.tyty.inst.ui.manage.AddMemberToInstActivity;
import com.quanevan.tyty.inst.ui.manage.validily.ValidityPeriod;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import solid.ren.skinlibrary.b.g;

public class NFGroupManagerHelper
{
    /**
     * Receives the outcome of a removal; from tells which scope was chosen, and is null when the
     * admin choice dialog is cancelled.
     */
    public interface DeleteCallback {
        void onComplete(boolean bSuccess, eDeleteFrom from);
    }
    /**
     * eDeleteFromClass targets the current group id, eDeleteFromInst the institution's group id
     * taken from the session.
     */
    public enum eDeleteFrom{
        eDeleteFromClass, eDeleteFromInst
    }

    private SGroupInfo groupInfo;
    private BaseActivity activity;
    private AddUserUtils addUserHelper;
    private PullToRefreshPager userListPage;
    /**
     * Display names of users whose removal request failed; it accumulates across removals until
     * clearFailedUsers is called, and deleteNextUser reports success only when it is empty.
     */
    private List<String> failedUsers = new ArrayList<String>();
    /**
     * When true, the add-by-mode flow opens the teacher picker; when false, a student picker.
     */
    private boolean instMode;

    public NFGroupManagerHelper(BaseActivity activity, SGroupInfo groupInfo, PullToRefreshPager userListPage, boolean instMode) {
        this.activity = activity;
        this.groupInfo = groupInfo;
        this.instMode = instMode;
        this.userListPage = userListPage;
        // Phone-number adds go through this helper, bound to the group's id and title.
        this.addUserHelper = new AddToGroup(groupInfo.id, groupInfo.title);
    }

    public List<String> getFailedUsers() {
        return failedUsers;
    }

    public void clearFailedUsers() {
        failedUsers.clear();
    }

    /**
     * 删除用户
     */
    public void removeUsers(final List<SUser> users, final DeleteCallback callback, final boolean fromUsers, final String groupType) {
        // An empty selection only shows a toast; no callback fires.
        if (users.isEmpty()) {
            ToastUtils.makeToast(activity, g.c(R.string.message_tst_select_user_first), Toast.LENGTH_SHORT).show();
            return;
        }

        // Admins and managers choose between two scopes, teachers can only remove from the class,
        // and a session with none of these rights gets no dialog.
        if (AppInitializer.userSession.hasAdminRight() || AppInitializer.userSession.hasManagerRight()) {
            final TwoButtonDialog choiceDialog = new TwoButtonDialog(activity, 0, g.c(R.string.button_ycbj), 1, g.c(R.string.button_scyh));
            choiceDialog.setMessages(g.c(R.string.message_dig_remove_user_from_class), g.c(R.string.message_dig_remove_and_delete_user));
            choiceDialog.setOnCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onComplete(false, null);
                }
            });
            choiceDialog.setOnConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Option 0 removes from this group, option 1 from the institution group. With
                    // fromUsers false only the first user is removed, through deleteUser, which
                    // does not apply the sample-user skip; with fromUsers true every user is
                    // walked in order.
                    switch (choiceDialog.getSelected()) {
                        case 0: {
                            if (!fromUsers) {
                                deleteUser(groupInfo.id, eDeleteFrom.eDeleteFromClass, users.get(0), groupType, callback);
                            } else {
                                deleteNextUser(groupInfo.id, eDeleteFrom.eDeleteFromClass, users.iterator(), callback, groupType);
                            }
                            break;
                        }
                        case 1: {
                            if (!fromUsers) {
                                deleteUser(AppInitializer.userSession.instInfo.groupId, eDeleteFrom.eDeleteFromInst, users.get(0), groupType, callback);
                            } else {
                                deleteNextUser(AppInitializer.userSession.instInfo.groupId, eDeleteFrom.eDeleteFromInst, users.iterator(), callback, groupType);
                            }
                            break;
                        }
                    }

                }
            });
            choiceDialog.show();
        } else if (AppInitializer.userSession.hasTeacherRight()) {
            // The teacher path always walks the full list against this group.
            ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.setTitleText(g.c(R.string.title_t_shi));
            dialog.setMessage(R.string.message_alt_whether_selected_user_removed_from_class);
            dialog.setContentGravity(3);
            dialog.setPositiveButton(g.c(R.string.button_ycbj), new ConfirmDialog.DialogClickListener() {
                @Override
                public void onClick(View view) {
                    deleteNextUser(groupInfo.id, eDeleteFrom.eDeleteFromClass, users.iterator(), callback, groupType);
                }
            });
            dialog.setNegativeButton(g.c(R.string.button_q_xiao), new ConfirmDialog.DialogClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancelling clears the caller's selection list in place and does not invoke
                    // the callback.
                    users.clear();
                }
            });
            dialog.show();
        }
    }

    /**
     * Removes one user and reports success as judged by isSuccessWithToast, which may show a
     * toast; a failure is also recorded in failedUsers by removeGroupMember.
     */
    private void deleteUser(String groupId, final eDeleteFrom from, SUser user, String userType, final DeleteCallback callback) {
        removeGroupMember(groupId, user, userType, new ServiceCallback<ServiceResult>() {
            @Override
            public void onFinish(ServiceResult ret, Exception e) {
                callback.onComplete(ResponseChecker.isSuccessWithToast(activity, ret, e, null, false), from);
            }
        });
    }

    /**
     * 从班级清除用户动作，加上刷新提示等
     */
    public void removeGroupMember(String groupId, final SUser user, String groupType, final ServiceCallback<ServiceResult> callback) {
        // The request runs under a loading dialog; a failed result adds the user's display name to
        // failedUsers before the caller's callback receives the raw result and exception.
        ServiceLocator.socialNoteService.removeGroupUser(groupId, user.userId, groupType,
                new LoadingDialog.LoadingRequestCallback(activity, new ServiceCallback<ServiceResult>() {
                    @Override
                    public void onFinish(ServiceResult o, Exception e) {
                        if (!ResponseChecker.isSuccess(activity, o, e)) {
                            failedUsers.add(UserNameFormatter.getDisplayName(user));
                        }
                        callback.onFinish(o, e);
                    }
                }));
    }

    /**
     * Removes users one at a time: each response handler calls this method again with the same
     * iterator, so requests never overlap. Sample students or teachers are skipped without a
     * request. Example: three users where the second request fails end with one name in
     * failedUsers and onComplete(false, from).
     */
    private void deleteNextUser(final String groupId, final eDeleteFrom from, final Iterator iter, final DeleteCallback callback, final String groupType) {
        if (iter.hasNext()) {
            final SUser user = (SUser) iter.next();

            if (user.isSampleStudentOrTeacher()) {
                deleteNextUser(groupId, from, iter, callback, groupType);
            } else {
                ServiceLocator.socialNoteService.removeGroupUser(groupId,
                        user.userId, groupType, new LoadingDialog.LoadingRequestCallback(activity,
                                (result, ex) -> onDeleteResult(user, groupId, from, iter, callback, groupType, result, ex)));
            }
        } else {
            // Success here means no failure is on record, including failures left from earlier
            // runs that were not cleared.
            callback.onComplete(failedUsers.isEmpty(), from);
        }
    }

    /**
     * Records a failed removal, then continues with the next user whether or not this one
     * succeeded.
     */
    private void onDeleteResult(SUser user, String groupId, eDeleteFrom from, Iterator iter, DeleteCallback callback, String groupType, ServiceResult result, Exception ex) {
        if(!ResponseChecker.isSuccess(activity, result, ex)) {
            failedUsers.add(UserNameFormatter.getDisplayName(user));
        }
        deleteNextUser(groupId, from, iter, callback, groupType);
    }

    /**
     * Shows a two-item sheet anchored to v: the first item adds through a picker screen chosen by
     * instMode, the second adds by phone number. The sheet attaches to the helper's own activity,
     * while the picker is started from the passed one.
     */
    public void showAddMenu(BaseActivity activity, View v, final FinishCallback callback) {
        ActionSheet.SheetMenuBuilder builder = new ActionSheet.SheetMenuBuilder()
                .setWidth(260)
                .setStyle(LSSheetMenu.Style.itemStyle)
                .attach(this.activity, v)
                .addItem(g.c(instMode ? R.string.button_tgllls : R.string.button_tgllxy), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addByMode(activity, callback);
                    }
                })
                .addItem(g.c(R.string.button_tgsjh), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addByPhone(callback);
                    }
                });

        builder.show();
    }

    private void addByMode(BaseActivity activity, final FinishCallback callback) {
        if (this.instMode) {
            addUsers(activity, callback);
        } else {
            addStudents(activity, callback);
        }
    }

    private void addStudents(BaseActivity activity, final FinishCallback callback) {
        Intent intent;
        // Both picker screens receive only the group id; which one opens depends on the app's
        // course version.
        if (AppInitializer.isOrdinaryCourseVersion()) {

            intent = new Intent(activity, NFAddStudentsActivity.class);
            intent.putExtra("groupId", groupInfo.id);

        } else {
            intent = new Intent(activity, AddStudentsActivity.class);
            intent.putExtra("groupId", groupInfo.id);

        }
        activity.startForResult(intent, new ActivityResultHost.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                // Only RESULT_OK reports success; any other result leaves the callback uncalled.
                if (resultCode == Activity.RESULT_OK) {
                    callback.onFinish(true);
                }
            }
        });
    }

    /**
     * Opens the teacher picker with the group id, a title string and the group's type as extras.
     */
    public void addUsers(BaseActivity activity, final FinishCallback callback) {
        Intent intent = new Intent(activity, AddUsersActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("groupId", groupInfo.id);
        bundle.putString("isAddTeachers", g.c(R.string.title_xzls));
        bundle.putString("groupType", groupInfo.groupType.toString());
        intent.putExtras(bundle);
        activity.startForResult(intent, new ActivityResultHost.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                // This screen's success is matched on result code 161 rather than RESULT_OK; other
                // codes leave the callback uncalled.
                if (resultCode == 161) {
                    callback.onFinish(true);
                }
            }
        });
    }

    private void addByPhone(final FinishCallback callback) {
        // The helper looks up the entered phone; a response that is successful or not-found leads
        // on to the add screen, while a null or other response reports false and shows a toast.
        this.addUserHelper.addUser(instMode, this.activity, new AddUserUtils.AddUserCallback() {
            @Override
            public void callback(String phone, UserInfoResponse response, Exception e) {
                if(response != null && (response.isSucess() || response.isNotFound())) { //如果成功,或网络没有找到

                    // The add screen opens when no user was found, the session has admin or
                    // manager rights, the found user is on the session user's campus, or the found
                    // user belongs to another institution; otherwise no screen opens and the
                    // callback is not called.
                    if (response.user == null || AppInitializer.userSession.hasAdminRight() || AppInitializer.userSession.hasManagerRight() ||
                            (!TextUtils.isEmpty(response.user.campusId) &&  response.user.campusId.equals(AppInitializer.userSession.user.campusId)) ||
                            !AppInitializer.userSession.user.instId.equals(response.user.instId)){

                        SInstApplicant instApplicant = new SInstApplicant();
                        String displayPhone = IntentExtras.formatPhone(phone);
                        if (response.user != null) {
                            instApplicant.name = UserNameFormatter.getDisplayName(response.user);
                        } else {
                            // With no user found, the applicant name is the institution title
                            // followed by the formatted phone.
                            instApplicant.name = AppInitializer.userSession.instInfo.title + displayPhone;
                        }
                        instApplicant.phone = phone;
                        AddMemberToInstActivity.start(activity, g.c(R.string.title_tjyh), instApplicant, addUserHelper, false, instMode, false, new ActivityResultHost.ActivityResultCallback() {
                            @Override
                            public void onActivityForResult(int resultCode, Intent data) {
                                // RESULT_OK with data means the member was added; RESULT_OK
                                // without data and RESULT_CANCELED both report false.
                                if (resultCode == Activity.RESULT_OK) {
                                    if(data != null){//添加成功，重新刷新
                                        callback.onFinish(true);
                                    }else{
                                        callback.onFinish(false);
                                    }
                                }else if(resultCode == Activity.RESULT_CANCELED){
                                    callback.onFinish(false);
                                }
                            }
                        });
                    }

                }else { //如果失败，提示加入班级失败
                    callback.onFinish(false);
                    ToastUtils.showToastShort(activity,g.c(R.string.message_can_not_add_to_class));
                }
            }
        });
    }

    /**
     * 设置有效期
     */
    public void setValidity(final List<SUser> users, final FinishCallback callback) {
        // An empty selection only shows a toast; no callback fires.
        if (users.size() < 1) {
            ToastUtils.makeToast(activity, g.c(R.string.message_tst_select_user_first), Toast.LENGTH_SHORT).show();
            return;
        }
        final UserValidityDialog validityDialog = new UserValidityDialog(activity);
        // A single user is shown in the dialog through setUser; several users get the
        // multiple-selection form.
        if (users.size() == 1) {
            validityDialog.setUser(users.get(0), false);
        } else {
            validityDialog.setMultiple(false);
        }
        validityDialog.setValidityCallback(new ValidityCallback() {
            @Override
            public void onResult(com.quanevan.common.cominterface.eChoice eChoice, eGroupRole role, eValidityType eValidityType, String s) {
                List<String> userIds = new ArrayList<>();
                for (SUser user : users) {
                    userIds.add(user.userId);
                }
                SUserTimeArgu arg = new SUserTimeArgu(userIds);
                // For a single user the chosen type and value become a ValidityPeriod built with
                // the user's isvalidate flag, giving either active days with a start date or an
                // end date; for several users the value is sent directly as the end date.
                if (userIds.size() == 1) {
                    SUser user = users.get(0);
                    ValidityPeriod period = new ValidityPeriod(eValidityType, s, user.isvalidate);
                    if (period.timeType == eTimeType.active_day) {
                        arg.setActiveDay(period.activeDays, period.activeStartDate);
                    } else {
                        arg.setEndDate(period.endDate);
                    }
                } else {
                    arg.setEndDate(s);
                }
                ServiceLocator.userAddressService.updateUserTime(arg, new ServiceCallback<ServiceResult>() {
                    @Override
                    public void onFinish(ServiceResult ret, Exception e) {
                        if (ResponseChecker.isSuccessWithToast(activity, ret, e, g.c(R.string.message_tst_set_validity_date), true)) {
                            // On success the selection is cleared and the list refreshed; on
                            // failure the selection is kept.
                            users.clear();
                            userListPage.refresh();
                        }
                    }
                });
                // The callback reports true as soon as the request is sent, before the service
                // responds.
                callback.onFinish(true);
            }
        });

        validityDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling clears the selection, reports false and notifies the list of the
                // change without calling refresh.
                users.clear();
                callback.onFinish(false);
                userListPage.notifyChanged();
            }
        });
        validityDialog.show();
    }

    /**
     * Releases the pager, then clears the references to the activity, pager and add helper;
     * methods that use them must not be called afterwards.
     */
    public void release() {
        activity = null;
        if (userListPage != null) {
            userListPage.release();
            userListPage = null;
        }
        addUserHelper = null;
    }
}
