package com.quanevan.tyty.inst.nonfinance.course;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * The non-finance edition's course tab of the course hub: the institution's courses, to create,
 * edit, delete and schedule (for the class given, when the hub was opened from one).
 */
public class NFCourseTypeSubview extends CourseListPage {
    public NFCourseTypeSubview(BaseActivity activity, SGroupInfo group) {
        super(activity, group, eLectureType.offline, g.c(R.string.button_course_type));
    }
}
