/*
 * Shows a remark's context as rows of a TitlePageActivity list. start packs the student, course
 * and lesson into the intent, and onCreate reads back the nickname, course title and lesson index
 * to show them.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A lesson's remark for a student: the student, the course and the lesson it is about (an
 * interactive lesson, or a point-read one).
 */
public class RemarkDetailWebActivity extends TitlePageActivity {

    public static void start(Context context, boolean interactive, String userId, String nickname, String courseTitle, String lectureId, Object lessonIndex) {
        Intent intent = new Intent(context, RemarkDetailWebActivity.class);
        intent.putExtra("interactive", interactive);
        intent.putExtra("userId", userId);
        intent.putExtra("nickname", nickname);
        intent.putExtra("courseTitle", courseTitle);
        intent.putExtra("lectureId", lectureId);
        // The index is sent as text so that any type can be passed: 3 becomes "3", and a null
        // index becomes the text "null".
        intent.putExtra("lessonIndex", String.valueOf(lessonIndex));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rows show in this order under the title. Since three rows are always added, the empty
        // text stays hidden.
        List<String> rows = new ArrayList<>();
        rows.add(getIntent().getStringExtra("nickname"));
        rows.add(getIntent().getStringExtra("courseTitle"));
        rows.add(getIntent().getStringExtra("lessonIndex"));
        showRows(rows);
    }

    @Override
    protected int titleRes() {
        return R.string.home_title_remark_detail;
    }
}
