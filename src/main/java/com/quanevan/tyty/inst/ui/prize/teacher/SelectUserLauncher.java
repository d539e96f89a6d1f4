package com.quanevan.tyty.inst.ui.prize.teacher;

import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.inst.ui.select.user.SelectUserParameter;

/**
 * Opens the user picker (see StudentSelector) and hands its answer to the callback of launch.
 */
public class SelectUserLauncher extends StudentSelector {

    public SelectUserLauncher(BaseActivity activity, SelectUserParameter parameter, FinishCallback2<SUser> userCallback) {
        super(activity, parameter, userCallback);
    }

    public void launch(ActivityResultHost.ActivityResultCallback callback) {
        select(callback);
    }
}
