/*
 * Opens a full-screen web page activity from a url and a showBack flag, both passed as intent
 * extras. On creation it shows or removes the header row that holds the back button, according to
 * that flag.
 */
package com.quanevan.tyty.inst.ui.user.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.HomePageActivity;

/**
 * A web page filling the screen; with showBack a header with the back button stays above it.
 */
public class WebNoTitleActivity extends HomePageActivity {

    /**
     * Both extras are read by name later: "showBack" here in onCreate, and "url" presumably by the
     * parent activity.
     */
    public static void open(Context context, String url, boolean showBack) {
        Intent intent = new Intent(context, WebNoTitleActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("showBack", showBack);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back view must already exist once super.onCreate returns, or back.getParent()
        // throws. Its parent is toggled so the whole header row goes, and a missing extra counts
        // as false, which hides it.
        View back = findViewById(R.id.back_iv);
        ((View) back.getParent()).setVisibility(getIntent().getBooleanExtra("showBack", false) ? View.VISIBLE : View.GONE);
    }
}
