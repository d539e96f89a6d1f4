/*
 * Sends one add-member request for a class while showing the activity's loading state, and reports
 * the outcome through a callback after a success toast or the checker's refusal. release drops the
 * activity, after which submit does nothing and a late response is ignored.
 */
package com.quanevan.tyty.inst.ui.group.addUser;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * Adds one user to a class; the callback hears whether it was added (a refusal is also shown).
 */
public class AddMemberRequest {

    public interface AddMemberCallback {
        void addResult(boolean added);
    }

    /**
     * Set to null by release; both submit and the response check it.
     */
    private BaseActivity activity;

    public AddMemberRequest(BaseActivity activity) {
        this.activity = activity;
    }

    public void submit(String groupId, SUser user, AddMemberCallback callback) {
        // After release the request is never sent and the callback never runs.
        if (activity == null) {
            return;
        }
        activity.showLoading();
        ServiceLocator.socialNoteService.addMember(groupId, user.userId, (result, e) -> {
            // A response arriving after release is dropped: loading is not hidden and the callback
            // is not called.
            if (activity == null) {
                return;
            }
            activity.hideLoading();
            // ResponseChecker decides success from the result and the error; the title goes with
            // any message it shows.
            boolean added = ResponseChecker.check(activity, result, e, g.c(R.string.title_tjxy));
            if (added) {
                activity.showToast(g.c(R.string.message_tst_add_success));
            }
            callback.addResult(added);
        });
    }

    /**
     * submit under the name UnassignedUsersPage calls it.
     */
    public void add(String groupId, SUser user, AddMemberCallback callback) {
        submit(groupId, user, callback);
    }

    public void release() {
        activity = null;
    }
}
