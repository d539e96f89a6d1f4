/*
 * Opens AttendanceRecordPage for the user id and course id passed in the intent, attaches it to
 * the content area and releases it when the activity is destroyed.
 */
package com.quanevan.tyty.inst.ui.course;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.SArrangedCourse;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;

/**
 * Hosts AttendanceRecordPage: one user's attendance record of one arranged course.
 */
public class AttendanceRecordActivity extends ViewBaseActivity {
    private static final String KEY_USER_ID = "kUserId";
    private static final String KEY_ARRANGED_ID = "kArrangedId";
    private AttendanceRecordPage page;

    /**
     * Both ids travel as strings; the course id is turned into text here, so the page receives the
     * same type for both.
     */
    public static void start(BaseActivity activity, SArrangedCourse course, String userId, boolean instAssigned) {
        Intent intent = new Intent(activity, AttendanceRecordActivity.class);
        intent.putExtra(KEY_USER_ID, userId);
        intent.putExtra(KEY_ARRANGED_ID, String.valueOf(course.id));
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page is built once and kept in a field so that onDestroy can release it.
        page = new AttendanceRecordPage(this, getIntent().getStringExtra(KEY_USER_ID), getIntent().getStringExtra(KEY_ARRANGED_ID));
        page.attachTo(getContentContainer());
    }

    @Override
    protected void onDestroy() {
        page.release();
        super.onDestroy();
    }
}
