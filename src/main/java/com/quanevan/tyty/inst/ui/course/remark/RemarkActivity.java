/*
 * Opens full screen for the lecture passed through the intent and hosts a RemarkTabPage in a plain
 * FrameLayout, releasing the page when the activity is destroyed.
 */
package com.quanevan.tyty.inst.ui.course.remark;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.tyty.common.tools.IntentExtras;

/**
 * The remarks of one lecture: its students not yet remarked and already remarked
 * (RemarkTabPage), full screen.
 */
public class RemarkActivity extends BaseActivity {
    private RemarkTabPage tabPage;

    public static void start(Context context, SLecture lecture) {
        Intent intent = new Intent(context, RemarkActivity.class);
        IntentExtras.put(intent, lecture);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SLecture lecture = IntentExtras.get(getIntent(), SLecture.class);
        // With no lecture in the intent there is nothing to show, so the activity closes at once
        // and tabPage stays null.
        if (lecture == null) {
            finish();
            return;
        }
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        tabPage = new RemarkTabPage(this, lecture);
        tabPage.attachTo(container);
    }

    @Override
    protected void onDestroy() {
        // The null check covers the early finish in onCreate; the field is cleared after release
        // so the page is not released twice.
        if (tabPage != null) {
            tabPage.release();
            tabPage = null;
        }
        super.onDestroy();
    }
}
