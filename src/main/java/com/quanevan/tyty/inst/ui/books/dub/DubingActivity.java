/*
 * Opens a dubbing lesson from a BVPhotoshowParameter passed through IntentExtras. It builds the
 * lesson's BookItem, downloads its story behind a loading indicator, then plays its video. The
 * protected start lets subclasses launch themselves with the same extras.
 */
package com.quanevan.tyty.inst.ui.books.dub;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.tyty.common.model.bookview.BVPhotoshowParameter;
import com.quanevan.tyty.common.model.bookview.BookItem;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * A dubbing lesson (a video book): loads the lesson and plays its video in the video player.
 */
public class DubingActivity extends BaseActivity {

    public static void start(BaseActivity activity, BVPhotoshowParameter parameter) {
        start(activity, parameter, DubingActivity.class);
    }

    /**
     * type picks the activity class to start, so a subclass reuses this Intent setup.
     */
    protected static void start(BaseActivity activity, BVPhotoshowParameter parameter, Class<? extends DubingActivity> type) {
        Intent intent = new Intent(activity, type);
        IntentExtras.put(intent, parameter);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        BVPhotoshowParameter parameter = IntentExtras.get(getIntent(), BVPhotoshowParameter.class);
        // Without the parameter extra there is nothing to load, so the screen closes at once.
        if (parameter == null) {
            finish();
            return;
        }
        BookItem lesson = parameter.createPhotoshow();
        ((TextView) findViewById(R.id.title_tv)).setText(lesson.getTitle());
        showLoading();
        lesson.downloadStroy(true, null, null, (ok, loaded) -> {
            hideLoading();
            // Plays only when the download succeeded and the lesson has a video. Otherwise a
            // load-failed toast shows and the screen stays open.
            if (ok && lesson.hasVideo()) {
                lesson.playVideo(this, null);
            } else {
                ToastUtils.showToastShort(this, g.c(R.string.message_tst_lesson_load_failed));
            }
        });
    }
}
