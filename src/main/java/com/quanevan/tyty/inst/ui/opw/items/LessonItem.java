/*
 * Renders one lesson row of the course outline tree from its CourseLesson data: a title made from
 * the formatted lesson index plus the lesson title, and two buttons tinted with the lesson's
 * target color. The attend button first goes through LessonItemLoader and only its callback starts
 * TeachFlowActivity, while the preparation button starts LessonPreparationActivity straight away.
 * Every launch uses the activity returned by CourseOutlineActivity.getInstance() as its context
 * and passes only the lesson id.
 */
package com.quanevan.tyty.inst.ui.opw.items;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quanevan.service.social.model.offlineCourse.CourseBookListResponse;
import com.quanevan.treerecyclerview.base.ViewHolder;
import com.quanevan.treerecyclerview.item.TreeItem;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.opw.beans.LessonEvent;
import com.quanevan.tyty.inst.ui.opw.ui.CourseOutlineActivity;
import com.quanevan.tyty.inst.ui.opw.ui.LessonPreparationActivity;
import com.quanevan.tyty.inst.ui.opw.ui.TeachFlowActivity;

import solid.ren.skinlibrary.b.g;

public class LessonItem extends TreeItem<CourseBookListResponse.Units.CourseLesson> {
    @Override
    public void bindView(ViewHolder viewHolder) {
        // The index is put into the format string before the title is appended with a single space
        // between them.
        String lesson = String.format(g.c(R.string.description_course_unit), data.getLessonIndex());
        TextView lessonTitle = viewHolder.getView(R.id.tv_lesson_title);
        lessonTitle.setText(lesson + " " + data.getTitle());

        Button attendClasses = viewHolder.getView(R.id.btn_attend_class);
        // A new drawable is built on every bind and the same object becomes the background of both
        // buttons, so any later change to it shows on both; the corner radius of 10 is in pixels.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(data.getTargetColor());
        gradientDrawable.setCornerRadius(10);
        attendClasses.setBackground(gradientDrawable);
        attendClasses.setOnClickListener(this::onAttendClick);

        Button preparation = viewHolder.getView(R.id.btn_lesson_preparation);
        // GONE rather than INVISIBLE, so lessons without preparation take up no space for this
        // button.
        preparation.setVisibility(data.getHasPrepare() ? View.VISIBLE : View.GONE);
        preparation.setBackground(gradientDrawable);
        preparation.setOnClickListener(this::onPreparationClick);
    }

    // Loads the lesson first and opens the teaching flow once it is ready
    private void onAttendClick(View view) {
        LessonItemLoader.getInstance().loadCourseById(CourseOutlineActivity.getInstance(), data.getId(), true, this::onTeachFlowClick);
    }

    /**
     * The LessonEvent from the loader is ignored; only this item's lesson id and a false flag
     * reach TeachFlowActivity.
     */
    private void onTeachFlowClick(LessonEvent lessonEvent) {
        TeachFlowActivity.start(CourseOutlineActivity.getInstance(), data.getId(), false);
    }

    private void onPreparationClick(View view) {
        LessonPreparationActivity.start(CourseOutlineActivity.getInstance(), data.getId());
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_course_outline_lesson_layout;
    }

    @Override
    public void refreshView(ViewHolder viewHolder) {
        super.refreshView(viewHolder);
    }
}
