package com.quanevan.tyty.inst.ui.course.courselist.editLecturebook;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * Opens the books of a course (of its lessonNumber lessons), on the course's book screen.
 */
public class EditBooksParameter {

    public static void edit(BaseActivity activity, String courseId, int lessonNumber) {
        CourseBooksActivity.start(activity, courseId, lessonNumber, 0);
    }
}
