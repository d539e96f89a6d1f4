/*
 * Sends a user to the class selection screen in one of three ways. An allotment opens
 * GroupListActivityNew in allot mode with a plain config. A trial for a user already marked as
 * audition attaches an AuditionRequester built from that user's courses. Any other trial attaches
 * an AssignClassRequester and puts the user id in the config. cancel() dismisses any held dialogs
 * and drops the activity, after which assignToClass does nothing.
 */
package com.quanevan.tyty.inst.ui.group.assign;

import android.content.Intent;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.inst.ui.course.dialog.GenericListDialog;
import com.quanevan.tyty.inst.ui.group.list.GroupListActivityNew;
import com.quanevan.tyty.inst.ui.group.list.Requseter.AssignClassRequester;
import com.quanevan.tyty.inst.ui.group.list.Requseter.AuditionRequester;
import com.quanevan.tyty.inst.ui.group.list.SelectClassConfig;


/**
 * 派送工具 分为 分配 和 试听 两种派送类型。
 */
public class AssignDispatcher {
    private BaseActivity activity;

    public AssignDispatcher(BaseActivity activity) {
        this.activity = activity;
    }

    private ConfirmDialog confirmDialog;

    private GenericListDialog<SCourseArgu> courseDialog;

    /**
     * allot true is the allotment path; false is the trial path, which splits further on
     * user.isAudition().
     */
    public void assign(SUser user, boolean allot) {
        if (allot) {    // 分配
            SelectClassConfig selectClassConfig = new SelectClassConfig(false, false, true, null, true, false);
            GroupListActivityNew.startAllot(activity, user, true, selectClassConfig, AssignDispatcher::onSelectResult);
        } else {        // 试听
            if (user.isAudition()) {// 老学员的试听分派
                SelectClassConfig selectClassConfig = new SelectClassConfig(false, false, true, null, true, false);
                selectClassConfig.setActivityListenerCreator(AuditionRequester.creator(user, user.courses));
                GroupListActivityNew.startAllot(activity, user, false, selectClassConfig, AssignDispatcher::onAssignResult);
            } else {
                assignToClass(user);
            }
        }
    }

    private static void onSelectResult(int requestCode, Intent data) { // 指定班级
    }

    private static void onAssignResult(int requestCode, Intent data) {
    }

    private void assignToClass(SUser user) {
        // After cancel() the activity is null, and this path then returns without opening
        // anything.
        if (activity == null) {
            return;
        }
        // Unlike the other two paths, this config carries the user's id and passes no result
        // callback.
        SelectClassConfig config = new SelectClassConfig(false, false, true, user.userId, true, false);
        config.setActivityListenerCreator(AssignClassRequester.creator(user, null));
        GroupListActivityNew.startAllot(activity, user, true, config, null);
    }

    public void cancel() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
        if (courseDialog != null) {
            courseDialog.dismiss();
            courseDialog = null;
        }
        // Dropping the activity reference keeps the dispatcher from holding the activity once it
        // is cancelled.
        activity = null;
    }
}
