/*
 * Asks for a class name and creates the class on the server in two calls: a name check, then the
 * create call. The input listener starts createGroup, which checks the name locally, shows loading
 * and calls checkGroupName. onCheckResult stops with the server's message when the response's data
 * flag is true, and otherwise calls createGroupOnServer. Loading is hidden on every path after it
 * is shown. finishListener hears true only when creation passes ResponseChecker, and the dialog
 * then dismisses.
 */
package com.quanevan.tyty.inst.ui.course.dialog;

import android.text.TextUtils;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.Campuses;
import com.quanevan.service.social.model.CheckGroupResponse;
import com.quanevan.service.social.model.GetGroupResponse;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.inst.R;
import solid.ren.skinlibrary.b.g;

public class CreateGroupDialog extends InputDialog {

    private FinishCallback finishListener;

    public void setFinishListener(FinishCallback finishListener) {
        this.finishListener = finishListener;
    }

    public static CreateGroupDialog newInstance(BaseActivity activity, String title, String inputPrompt) {
        return new CreateGroupDialog(activity, title, inputPrompt);
    }

    public CreateGroupDialog(BaseActivity activity, String title, String inputPrompt) {
        // Passes 30 as the input limit, the same length createGroup checks. The listener is set
        // after super, so it replaces the null passed there.
        super(activity, title, inputPrompt, 30, null);
        inputListener = groupName -> {
            createGroup(groupName);
        };
    }

    private void createGroup(String groupName) {
        // Null or empty input shows a prompt toast, and no request is made.
        if (TextUtils.isEmpty(groupName)) {
            ToastUtils.showToastShort(getBaseActivity(), g.c(R.string.description_qsrbjmc));
            return;
        }
        // A name of 31 or more characters is rejected locally before any network call.
        if (groupName.length() > 30) {
            ToastUtils.showToastShort(getBaseActivity(), g.c(R.string.description_bjmcgcqkzz));
            return;
        }
        // Stays visible across both requests; each branch of the callbacks hides it.
        getBaseActivity().showLoading();
        ServiceLocator.GroupService.checkGroupName(groupName, (rsp, e) -> {
            onCheckResult(groupName, rsp, e);
        });
    }

    private void onCheckResult(String group, CheckGroupResponse rsp, Exception e) {
        // When the check fails, ResponseChecker handles it and only the loading indicator is
        // cleared.
        boolean ok = ResponseChecker.check(getBaseActivity(), rsp, e,
                g.c(R.string.message_tst_create_class), false, true);
        if (ok) {
            // A true data flag ends the flow with the server's message and creates nothing.
            if (rsp.data) {
                ToastUtils.showToastShort(getBaseActivity(), rsp.message);
                getBaseActivity().hideLoading();
            } else {
                createGroupOnServer(group);
            }
        } else {
            getBaseActivity().hideLoading();
        }
    }

    private void createGroupOnServer(String group) {
        // Sends the same name for both name arguments, the session user's code, and a null campus.
        ServiceLocator.GroupService.createGroup(group, group, AppInitializer.userSession.user.code, (Campuses) (null), new ServiceCallback<GetGroupResponse>() {
            @Override
            public void onFinish(GetGroupResponse rsp, Exception e) {
                handleGroupResult(rsp, e);
            }

            public void handleGroupResult(GetGroupResponse rsp, Exception e) {
                // Hides loading before the result check, so it clears on success and on failure
                // alike.
                getBaseActivity().hideLoading();
                if (ResponseChecker.check(getBaseActivity(), rsp, e,
                        g.c(R.string.message_tst_create_class), true, true)) {
                    if (finishListener != null) {
                        finishListener.onFinish(true);
                    }
                    dismiss();
                }
            }
        });
    }
}
