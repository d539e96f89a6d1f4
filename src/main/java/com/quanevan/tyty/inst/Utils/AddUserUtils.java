package com.quanevan.tyty.inst.Utils;

import android.content.Context;
import android.widget.Toast;

import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.UserInfoResponse;
import com.quanevan.service.user.model.SInstApplicant;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.R;

import java.io.Serializable;

import solid.ren.skinlibrary.b.g;

/**
 * Adds a member by phone number: asks the number, looks the account up and reports what was found
 * (nothing when the response is null or not found). Subclasses add the applicant where they belong
 * (a class, the institution).
 */
public abstract class AddUserUtils implements Serializable {

    public interface AddUserCallback {
        void callback(String phone, UserInfoResponse response, Exception e);
    }

    public abstract void addApplicant(SInstApplicant applicant, boolean teacherMode, ServiceCallback<UserInfoResponse> callback);

    public void addUser(Context context, AddUserCallback callback) {
        addUser(false, context, callback);
    }

    public void addUser(boolean teacherMode, Context context, AddUserCallback callback) {
        new InputDialog(context, "", g.c(R.string.description_qsrsjh), phone -> {
            String mobile = phone == null ? "" : phone.trim();
            if (!IntentExtras.isPhoneNumber(mobile)) {
                Toast.makeText(context, g.c(R.string.message_tst_input_correct_phone_num), Toast.LENGTH_SHORT).show();
                return;
            }
            ServiceLocator.userService.getUserInfo(mobile, (response, e) -> callback.callback(mobile, response, e));
        }).show();
    }
}
