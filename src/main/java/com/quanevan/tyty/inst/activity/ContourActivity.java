package com.quanevan.tyty.inst.activity;

import android.content.Context;
import android.content.Intent;

import com.quanevan.tyty.inst.R;

/**
 * The contour tool that the home's contour tile opens.
 */
public class ContourActivity extends TitlePageActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ContourActivity.class));
    }

    @Override
    protected int titleRes() {
        return R.string.home_title_contour;
    }
}
