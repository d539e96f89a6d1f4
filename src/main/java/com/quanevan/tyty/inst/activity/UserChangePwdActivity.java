/*
 * Changes the password from a three-field form. A tap first checks that the new password matches
 * its confirmation, then runs IntentExtras.checkPassword. Only after both checks does it send the
 * old, new and confirmation texts to the user service. The screen finishes with RESULT_OK once the
 * response passes ResponseChecker.
 */
package com.quanevan.tyty.inst.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * Changes the password (old one, new one twice); returns RESULT_OK once the server took it.
 */
public class UserChangePwdActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change_password);
        EditText oldEt = findViewById(R.id.old_pwd_et);
        EditText newEt = findViewById(R.id.new_pwd_et);
        EditText confirmEt = findViewById(R.id.confirm_pwd_et);
        findViewById(R.id.change_pwd_btn).setOnClickListener(v -> {
            String newPwd = IntentExtras.getText(newEt);
            // Compared before the format check, so a mismatch shows its own toast and no request
            // is sent.
            if (!newPwd.equals(IntentExtras.getText(confirmEt))) {
                showToast(g.c(R.string.home_pwd_not_same));
                return;
            }
            if (!IntentExtras.checkPassword(this, newPwd)) {
                return;
            }
            ServiceLocator.userService.changePassword(IntentExtras.getText(oldEt), newPwd, IntentExtras.getText(confirmEt), (result, e) -> {
                // When the check fails, the form stays open for another try.
                if (ResponseChecker.check(this, result, e, g.c(R.string.home_change_pwd), true, true)) {
                    setResult(RESULT_OK);
                    finish();
                }
            });
        });
    }
}
