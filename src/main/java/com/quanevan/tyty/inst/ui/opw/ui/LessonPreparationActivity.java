/*
 * Fetches a course lesson by the id passed in the "lesson_id" extra and shows it as plain text:
 * the title, then the numbered steps. The text view keeps its layout contents if the request fails
 * or the reply has no lesson.
 */
package com.quanevan.tyty.inst.ui.opw.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.offlineCourse.CourseLesson;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * Prepares a lesson before class: its steps and what each step teaches, read from the course
 * lesson.
 */
public class LessonPreparationActivity extends BaseActivity {
    private static final String EXTRA_LESSON_ID = "lesson_id";

    public static void start(BaseActivity activity, String lessonId) {
        Intent intent = new Intent(activity, LessonPreparationActivity.class);
        intent.putExtra(EXTRA_LESSON_ID, lessonId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_preparation);
        findViewById(R.id.lesson_preparation_back).setOnClickListener(v -> finish());
        TextView content = findViewById(R.id.lesson_preparation_content);
        showLoading();
        // The reply is handled on the UI thread, where the loading indicator is hidden in every
        // case.
        ServiceLocator.CourseApi.getCourseLesson(getIntent().getStringExtra(EXTRA_LESSON_ID), (response, e) -> runOnUiThread(() -> {
            hideLoading();
            if (ResponseChecker.check(this, response, e, g.c(R.string.message_tst_hqkwxx)) && response.getCourseLesson() != null) {
                content.setText(describe(response.getCourseLesson()));
            }
        }));
    }

    /**
     * Numbering starts at 1. For example, a title A with steps X and Y gives "A\n1. X\n2. Y\n". A
     * null step list leaves only the title line.
     */
    private static String describe(CourseLesson lesson) {
        StringBuilder sb = new StringBuilder();
        sb.append(lesson.getTitle()).append('\n');
        if (lesson.getStepList() != null) {
            int i = 1;
            for (CourseLesson.Step step : lesson.getStepList()) {
                sb.append(i++).append(". ").append(step.getTitle()).append('\n');
            }
        }
        return sb.toString();
    }
}
