package com.quanevan.tyty.inst.ui.prize.teacher;

import android.content.Intent;

import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.ui.course.deal.SelectUsersActivity;
import com.quanevan.tyty.inst.ui.select.user.SelectUserParameter;

/**
 * Opens the user picker for what the parameter says and hands its answer back: to the result
 * callback as it is, and the picked user (if any) to the user callback.
 */
public class StudentSelector {
    private final BaseActivity activity;
    private final SelectUserParameter parameter;
    private final FinishCallback2<SUser> userCallback;

    public StudentSelector(BaseActivity activity, SelectUserParameter parameter, FinishCallback2<SUser> userCallback) {
        this.activity = activity;
        this.parameter = parameter;
        this.userCallback = userCallback;
    }

    public void select(ActivityResultHost.ActivityResultCallback callback) {
        Intent intent = new Intent(activity, SelectUsersActivity.class);
        intent.putExtra("kActivityLisstenerCreator", parameter);
        activity.startForResult(intent, (resultCode, data) -> {
            if (userCallback != null && resultCode == SelectUserParameter.RESULT_USER_SELECTED && data != null) {
                userCallback.onFinish(IntentExtras.get(data, SUser.class));
            }
            if (callback != null) {
                callback.onActivityForResult(resultCode, data);
            }
        });
    }
}
