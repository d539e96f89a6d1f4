package com.quanevan.tyty.inst.activity;

import android.content.Context;
import android.content.Intent;

import com.quanevan.tyty.inst.R;

/**
 * The user centre that the home opens when online; the flag tells whether it has message entries.
 */
public class UserCenterActivity extends TitlePageActivity {

    public static void start(Context context, boolean hasNotifications) {
        Intent intent = new Intent(context, UserCenterActivity.class);
        intent.putExtra("hasNotifications", hasNotifications);
        context.startActivity(intent);
    }

    @Override
    protected int titleRes() {
        return R.string.home_title_user_center;
    }
}
