package com.quanevan.tyty.inst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.R;

/**
 * The login screen: phone and password, with the ways to register and to reset a forgotten
 * password. It is the first screen when logged out (InstApp registers it as the login class), and
 * SelectAccountActivity opens it with login_action_key=add_account_action to add an account.
 */
public class UserLoginRegistActivity extends BaseActivity {
    private EditText phoneEt, pwdEt;
    private LoginManager loginManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        String loginAction = getIntent().getStringExtra("login_action_key");
        loginManager = new LoginManager(this);
        loginManager.setTargets("", loginAction == null ? "" : loginAction);

        phoneEt = (EditText) findViewById(R.id.login_phone_et);
        pwdEt = (EditText) findViewById(R.id.login_pwd_et);
        findViewById(R.id.login_btn).setOnClickListener(v ->
                loginManager.login(IntentExtras.getText(phoneEt), IntentExtras.getText(pwdEt)));
        findViewById(R.id.login_regist_tv).setOnClickListener(v -> UserRegistActivity.start(this));
        findViewById(R.id.login_forget_pwd_tv).setOnClickListener(v -> {
            Intent intent = new Intent(this, RetrievePasswordActivity.class);
            intent.putExtra("phone", IntentExtras.getText(phoneEt));
            startActivity(intent);
        });
    }
}
