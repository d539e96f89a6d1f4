/*
 * Changes the user's password from a dialog. On the button press the new password must equal the
 * confirmation and pass IntentExtras.checkPassword before userService.changePassword is called
 * with the old, new and confirmation texts. The dialog closes only when ResponseChecker accepts
 * the server's reply; otherwise it stays open for another try.
 */
package com.quanevan.tyty.inst.customView.password;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * Asks for the old password and a new one (twice) and changes it on the server; the home opens it
 * when the profile says the password must change.
 */
public class ChangePasswordDialog extends Dialog {

    public ChangePasswordDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change_password);
        EditText oldEt = findViewById(R.id.old_pwd_et);
        EditText newEt = findViewById(R.id.new_pwd_et);
        EditText confirmEt = findViewById(R.id.confirm_pwd_et);
        findViewById(R.id.change_pwd_btn).setOnClickListener(v -> {
            String newPwd = IntentExtras.getText(newEt);
            // A mismatch shows a toast and stops before the format check or any server call.
            if (!newPwd.equals(IntentExtras.getText(confirmEt))) {
                Toast.makeText(getContext(), g.c(R.string.home_pwd_not_same), Toast.LENGTH_SHORT).show();
                return;
            }
            if (!IntentExtras.checkPassword(getContext(), newPwd)) {
                return;
            }
            ServiceLocator.userService.changePassword(IntentExtras.getText(oldEt), newPwd, IntentExtras.getText(confirmEt), (result, e) -> {
                // dismiss() runs only when check returns true, so a failed change leaves the typed
                // fields in place.
                if (ResponseChecker.check(getContext(), result, e, g.c(R.string.home_change_pwd), true, true)) {
                    dismiss();
                }
            });
        });
    }
}
