/*
 * Opens the offline downloads page: a plain TitlePageActivity whose only parts of its own are its
 * start intent and its title resource.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Context;
import android.content.Intent;

import com.quanevan.tyty.inst.R;

/**
 * The downloaded content that the home opens while offline.
 */
public class DownloadedOffLineActivity extends TitlePageActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, DownloadedOffLineActivity.class));
    }

    @Override
    protected int titleRes() {
        return R.string.home_title_offline;
    }
}
