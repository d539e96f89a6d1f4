/*
 * Opens a plain screen on the shared simple-list layout with only a title and a back button that
 * finishes it; start launches it from a Context.
 */
package com.quanevan.tyty.inst.ui.leveltest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * The level test entry of the home.
 */
public class LevelTestActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, LevelTestActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The simple-list layout is reused, and only its title and back button are wired here.
        setContentView(R.layout.activity_simple_list);
        ((TextView) findViewById(R.id.title_tv)).setText(g.c(R.string.title_level_test));
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
    }
}
