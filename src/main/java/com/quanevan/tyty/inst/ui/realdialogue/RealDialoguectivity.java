/*
 * Opens a screen that only shows the real-time dialogue title over the shared simple-list layout,
 * with a back button that closes it; no list content is loaded.
 */
package com.quanevan.tyty.inst.ui.realdialogue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * The real-time dialogue entry of the home.
 */
public class RealDialoguectivity extends BaseActivity {

    /**
     * No extras are put on the intent, so callers need nothing but a context to open it.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, RealDialoguectivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        ((TextView) findViewById(R.id.title_tv)).setText(g.c(R.string.home_tile_real_dialogue));
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
    }
}
