package com.quanevan.tyty.inst.activity;

import android.content.Context;
import android.content.Intent;

import com.quanevan.tyty.inst.R;

/**
 * Changing the cover of the home's middle card (a manage tile).
 */
public class ChangeCoverActivity extends TitlePageActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ChangeCoverActivity.class));
    }

    @Override
    protected int titleRes() {
        return R.string.home_title_change_cover;
    }
}
