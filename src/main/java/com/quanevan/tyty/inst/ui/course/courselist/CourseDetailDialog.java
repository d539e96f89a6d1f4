package com.quanevan.tyty.inst.ui.course.courselist;

import android.os.Bundle;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.tyty.common.customView.BaseDialog2;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * A course's details: title, type (or its series), number of lessons, creator and description.
 */
public class CourseDetailDialog extends BaseDialog2 {
    private final SCourseArgu course;
    private final boolean inSeries;

    public CourseDetailDialog(BaseActivity activity, SCourseArgu course, boolean inSeries) {
        super(activity);
        this.course = course;
        this.inSeries = inSeries;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_course_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDialogTitle(course.title);
        showCloseButton(true);
        ((TextView) findViewById(R.id.course_detail_type)).setText(g.c(R.string.description_l_xing_sub)
                + (inSeries ? g.c(R.string.button_smart_course) : course.lectureType == null ? "" : course.lectureType.getTypeName()));
        ((TextView) findViewById(R.id.course_detail_number)).setText(g.c(R.string.description_zkjs_sub) + course.number);
        ((TextView) findViewById(R.id.course_detail_creator)).setText(course.creator);
        ((TextView) findViewById(R.id.course_detail_desc)).setText(course.desc == null || course.desc.isEmpty() ? g.c(R.string.description_zwjj) : course.desc);
    }
}
