package com.quanevan.tyty.inst.activity;

import android.content.Context;
import android.content.Intent;

/**
 * The level test's web page that the home's level-test reminder opens.
 */
public class LevelTestWebActivity extends HomePageActivity {

    public static void start(Context context, String url, boolean fromRemind) {
        Intent intent = new Intent(context, LevelTestWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("fromRemind", fromRemind);
        context.startActivity(intent);
    }
}
