/*
 * Opens the personalisation page, a TitlePageActivity list whose only own parts are a start helper
 * and the title resource it supplies.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Context;
import android.content.Intent;

import com.quanevan.tyty.inst.R;

/**
 * The home's personalisation settings (a manage tile).
 */
public class PersonaliseSettingActivity extends TitlePageActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, PersonaliseSettingActivity.class));
    }

    @Override
    protected int titleRes() {
        return R.string.home_title_personalise;
    }
}
