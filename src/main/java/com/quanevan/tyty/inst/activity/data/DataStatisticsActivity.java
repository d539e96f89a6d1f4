/*
 * Opens the data statistics page, a TitlePageActivity list whose own parts are a start helper and
 * the title resource.
 */
package com.quanevan.tyty.inst.activity.data;

import android.content.Context;
import android.content.Intent;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.TitlePageActivity;

/**
 * The institution's data statistics (a manage tile).
 */
public class DataStatisticsActivity extends TitlePageActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, DataStatisticsActivity.class));
    }

    @Override
    protected int titleRes() {
        return R.string.home_title_data_statistics;
    }
}
