/*
 * Opens the role choice for a super administrator on the shared title-and-list page. start passes
 * the admin token, the role and the two launch flags as intent extras.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Intent;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.user.model.AuthResponse;
import com.quanevan.tyty.inst.R;

/**
 * Where a super administrator chooses the role to act in.
 */
public class SelectRoleBySuperManagerActivity extends TitlePageActivity {

    public static void start(BaseActivity activity, AuthResponse loginResponse, String adminToken, Object role, boolean isLogin, boolean startFromMain) {
        Intent intent = new Intent(activity, SelectRoleBySuperManagerActivity.class);
        intent.putExtra("adminToken", adminToken);
        // The role goes as its text form, so a null role arrives as "null".
        intent.putExtra("role", String.valueOf(role));
        intent.putExtra("isLogin", isLogin);
        intent.putExtra("startFromMain", startFromMain);
        activity.startActivity(intent);
    }

    @Override
    protected int titleRes() {
        return R.string.home_title_select_role;
    }
}
