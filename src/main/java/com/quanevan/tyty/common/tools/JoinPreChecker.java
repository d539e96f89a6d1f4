package com.quanevan.tyty.common.tools;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.app.AppGlobals;
import com.quanevan.common.cominterface.FinishCallback;

/**
 * The last check before joining a live room: the device must be online.
 */
public class JoinPreChecker {
    public static void check(BaseActivity activity, FinishCallback callback) {
        AppGlobals.instance.checkOnline(online -> {
            if (!online) {
                ToastUtils.showToastShort(activity, "网络不可用，请检查网络后再进入课堂");
            }
            callback.onFinish(online);
        });
    }
}
