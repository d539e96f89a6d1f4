package com.quanevan.tyty.inst.ui.course.courselist.editLecturebook;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.SLecture;

import java.util.List;

/**
 * Opens the books of one lesson of a course (its lecture), on the course's book screen.
 */
public class ShowBooksParameter {

    /**
     * The lecture's lesson (the books are shown whatever the two edit flags say).
     */
    public static void edit(BaseActivity activity, SLecture lecture, boolean groupEditable, boolean contentEditable) {
        CourseBooksActivity.start(activity, lecture.courseId, 0, lecture.lessonIndex);
    }

    /**
     * The lesson at position (from 0) of the course's lecture list.
     */
    public static void edit(BaseActivity activity, String courseId, int position, List<String> lectureIds) {
        CourseBooksActivity.start(activity, courseId, lectureIds == null ? 0 : lectureIds.size(), position + 1);
    }
}
