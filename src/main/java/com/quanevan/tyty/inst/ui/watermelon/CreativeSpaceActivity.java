/*
 * A plain activity showing the creative space screen in a simple list layout, with its title set
 * and a back button that closes it.
 */
package com.quanevan.tyty.inst.ui.watermelon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * The creative space: the user's own creations.
 */
public class CreativeSpaceActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, CreativeSpaceActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // title_tv and back_iv are looked up in this layout, so it must contain both.
        setContentView(R.layout.activity_simple_list);
        ((TextView) findViewById(R.id.title_tv)).setText(g.c(R.string.title_creative_space));
        // The back button simply finishes this activity.
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
    }
}
