/*
 * Opens with a course id passed under the "courseId" extra and fetches that arranged course while
 * a loading indicator shows. Once the course arrives, it puts an ArrangedCoursePage into a bare
 * FrameLayout. A failed check, or a response without a course, closes the screen instead.
 */
package com.quanevan.tyty.inst.ui.course.progress;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * One arranged course: its lectures and the attendance summary of its students
 * (ArrangedCoursePage), loaded by the course's id.
 */
public class CourseDetailActivity extends BaseActivity {
    /**
     * Null until the fetch succeeds, hence the check in onDestroy.
     */
    private ArrangedCoursePage page;

    public static void start(Context context, String courseId) {
        Intent intent = new Intent(context, CourseDetailActivity.class);
        // This key must match the one read in onCreate.
        intent.putExtra("courseId", courseId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        String courseId = getIntent().getStringExtra("courseId");
        showLoading();
        ServiceLocator.socialEventService.getArrangedCourse(courseId, (response, e) -> {
            hideLoading();
            if (ResponseChecker.check(this, response, e, g.c(R.string.message_tst_get_arranged_lectured_info)) && response.course != null) {
                page = new ArrangedCoursePage(this, response.course);
                page.attachTo(container);
            } else {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (page != null) {
            // Gives the page its release call before the activity's own teardown.
            page.release();
        }
        super.onDestroy();
    }
}
