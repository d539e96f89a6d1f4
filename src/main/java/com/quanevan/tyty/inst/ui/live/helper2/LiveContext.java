package com.quanevan.tyty.inst.ui.live.helper2;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * The screen a live class is started from, and the lecture it names (extra "lecture_id").
 */
public class LiveContext {
    private final BaseActivity activity;

    public LiveContext(BaseActivity activity) {
        this.activity = activity;
    }

    public BaseActivity getActivity() {
        return activity;
    }

    public String getLectureId() {
        return activity.getIntent() != null ? activity.getIntent().getStringExtra("lecture_id") : null;
    }
}
