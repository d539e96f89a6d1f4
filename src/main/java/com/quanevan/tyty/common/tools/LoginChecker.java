package com.quanevan.tyty.common.tools;

import android.app.Activity;
import android.text.TextUtils;

import com.quanevan.common.Utils.ToastUtils;

/**
 * Checks what the user typed before logging in: a mobile number and a password.
 */
public class LoginChecker {
    /**
     * False, with a toast saying why, when the phone is no mobile number or the password is empty;
     * with checkPasswordRule also when the password breaks the password rule.
     */
    public static boolean checkInput(Activity activity, String mobile, String password, boolean checkPasswordRule) {
        if (!IntentExtras.isPhoneNumber(mobile)) {
            ToastUtils.showToastShort(activity, "请输入正确的手机号");
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToastShort(activity, "请输入密码");
            return false;
        }
        return !checkPasswordRule || IntentExtras.checkPassword(activity, password);
    }
}
