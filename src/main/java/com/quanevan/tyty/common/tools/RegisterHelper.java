package com.quanevan.tyty.common.tools;

import android.app.Activity;

import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;

/**
 * Registers a new account with a mobile number, a password and the SMS code sent to it.
 */
public class RegisterHelper {
    private final Activity activity;

    public RegisterHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * The callback gets true once the account exists; on failure a toast says why.
     */
    public void register(Activity activity, String mobile, String password, String passwordAgain, String inviteCode, String smsCode, FinishCallback callback) {
        if (!LoginChecker.checkInput(activity, mobile, password, true)) {
            callback.onFinish(false);
            return;
        }
        if (!password.equals(passwordAgain)) {
            ToastUtils.showToastShort(activity, "两次输入的密码不一致");
            callback.onFinish(false);
            return;
        }
        ServiceLocator.userService.register(mobile, password, passwordAgain, null, inviteCode, smsCode,
                (response, e) -> callback.onFinish(ResponseChecker.check(activity, response, e, "注册", false, true)));
    }
}
