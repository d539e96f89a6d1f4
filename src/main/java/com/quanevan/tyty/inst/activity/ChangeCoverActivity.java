/*
 * Shows the cover of the home's middle card. onCreate reads the background and frame values held
 * in the app runtime and loads each into its own image view. An empty-cover text appears only when
 * both values are empty.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * The cover of the home's middle card (a manage tile): the picture background and the picture
 * frame that the home loaded for its subject, the frame over the background.
 */
public class ChangeCoverActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ChangeCoverActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_cover);
        ((TextView) findViewById(R.id.title_tv)).setText(g.c(R.string.home_title_change_cover));
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        String background = AppInitializer.appRuntime.pictureBackground;
        String frame = AppInitializer.appRuntime.pictureFrame;
        // Each image goes to the loader whether or not its value is empty; the empty text below
        // covers the case where neither exists.
        AppInitializer.imageLoader.loadImage(background, (ImageView) findViewById(R.id.change_cover_bg_iv));
        AppInitializer.imageLoader.loadImage(frame, (ImageView) findViewById(R.id.change_cover_frame_iv));
        TextView empty = (TextView) findViewById(R.id.empty_tv);
        empty.setText(g.c(R.string.home_no_cover));
        // Example: a background with no frame still hides the empty text; only two empty values
        // show it.
        empty.setVisibility(TextUtils.isEmpty(background) && TextUtils.isEmpty(frame) ? View.VISIBLE : View.GONE);
    }
}
