package com.quanevan.tyty.inst.ui.course.courselist.editLecturebook;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.offlineCourse.CourseBookListResponse;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.WorkcellHeader;

import solid.ren.skinlibrary.b.g;

/**
 * A course's books: its units and their lessons (courseApi.getCourseBooks), the current lesson
 * marked; for a course of lessonCount lessons, its lessons past the book are listed too.
 */
public class CourseBooksActivity extends ViewBaseActivity {

    private LinearLayout list;
    private int lessonCount;
    private int currentLesson;

    static void start(BaseActivity activity, String courseId, int lessonCount, int currentLesson) {
        Intent intent = new Intent(activity, CourseBooksActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("lessonCount", lessonCount);
        intent.putExtra("currentLesson", currentLesson);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeader(new WorkcellHeader(g.c(R.string.description_add_lecturebooks_desc)));
        lessonCount = getIntent().getIntExtra("lessonCount", 0);
        currentLesson = getIntent().getIntExtra("currentLesson", 0);
        ScrollView scroll = new ScrollView(this);
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        getContentContainer().addView(scroll);
        showLoading();
        ServiceLocator.courseApi.getCourseBooks(getIntent().getStringExtra("courseId"), 0, 0, this::onBooksLoaded);
    }

    private void onBooksLoaded(CourseBookListResponse response, Exception e) {
        hideLoading();
        if (!ResponseChecker.check(this, response, e)) {
            return;
        }
        int listed = 0;
        if (response.units != null) {
            for (CourseBookListResponse.Units unit : response.units) {
                addRow(unit.title, true, false);
                if (unit.courseLessons == null) {
                    continue;
                }
                for (CourseBookListResponse.Units.CourseLesson lesson : unit.courseLessons) {
                    addRow(lessonName(lesson.lessonIndex) + " " + lesson.title, false, lesson.lessonIndex == currentLesson);
                    listed = Math.max(listed, lesson.lessonIndex);
                }
            }
        }
        for (int index = listed + 1; index <= lessonCount; index++) {
            addRow(lessonName(index), false, index == currentLesson);
        }
        if (list.getChildCount() == 0) {
            addRow(g.c(R.string.nodata_message_header_no_course_infomation_yet), false, false);
        }
    }

    private static String lessonName(int index) {
        return String.format(g.c(R.string.description_lesson_index), index);
    }

    private void addRow(String text, boolean unit, boolean current) {
        TextView row = new TextView(this);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        row.setPadding(unit ? pad : pad * 2, pad / 2, pad, pad / 2);
        row.setText(text);
        row.setTextColor(current ? 0xFF1565C0 : 0xFF333333);
        row.setSelected(current);
        if (unit || current) {
            row.setTypeface(Typeface.DEFAULT_BOLD);
        }
        list.addView(row);
    }
}
