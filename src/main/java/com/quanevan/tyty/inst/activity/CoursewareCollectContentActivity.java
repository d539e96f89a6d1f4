/*
 * Opens a courseware for a result and lists its content. start puts a CourswareParameter in the
 * intent under "parameter", and onCreate reads it back and hands showRows a list holding only its
 * title.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The content gathered in a courseware (one of the user's works).
 */
public class CoursewareCollectContentActivity extends TitlePageActivity {

    /**
     * Carries a courseware's id, title and snapshot URL, and whether it can be edited, played or
     * shared. It is Serializable so it can travel as an intent extra.
     */
    public static class CourswareParameter implements Serializable {
        public String id;
        public String title;
        public String snapshotUrl;
        public boolean editable;
        public boolean canPlay;
        public boolean canShare;

        public CourswareParameter(String id, String title, String snapshotUrl, boolean editable, boolean canPlay, boolean canShare) {
            this.id = id;
            this.title = title;
            this.snapshotUrl = snapshotUrl;
            this.editable = editable;
            this.canPlay = canPlay;
            this.canShare = canShare;
        }
    }

    public static void start(BaseActivity activity, CourswareParameter parameter, ActivityResultHost.ActivityResultCallback callback) {
        Intent intent = new Intent(activity, CoursewareCollectContentActivity.class);
        intent.putExtra("parameter", parameter);
        // The callback goes to startForResult along with the intent, so the caller can hear back
        // from this page.
        activity.startForResult(intent, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CourswareParameter parameter = (CourswareParameter) getIntent().getSerializableExtra("parameter");
        List<String> rows = new ArrayList<>();
        // When the parameter is missing, nothing is added and showRows still gets an empty list.
        if (parameter != null) {
            rows.add(parameter.title);
        }
        showRows(rows);
    }

    @Override
    protected int titleRes() {
        return R.string.home_title_courseware;
    }
}
