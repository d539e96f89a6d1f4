/*
 * Opens a student's course details from the timetable: a plain TitlePageActivity that only
 * supplies its start intent and its title resource.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Context;
import android.content.Intent;

import com.quanevan.tyty.inst.R;

/**
 * A student's own course details, opened from the timetable.
 */
public class MyCourseDetailAcivity extends TitlePageActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyCourseDetailAcivity.class));
    }

    @Override
    protected int titleRes() {
        return R.string.home_title_my_course_detail;
    }
}
