package com.quanevan.tyty.inst.ui.watermelon;

import android.content.Context;
import android.content.Intent;

import com.quanevan.tyty.inst.ui.user.mine.WebNoTitleActivity;

/**
 * A watermelon course page (its web url) with a back button.
 */
public class WaterMelonDetailActivity extends WebNoTitleActivity {

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WaterMelonDetailActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("showBack", true);
        context.startActivity(intent);
    }
}
