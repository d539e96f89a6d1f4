/*
 * Opens app pages through ARouter by path. Each call builds a postcard, adds extras and navigates
 * from the given context, passing 0 for both enter and exit animation. The teach flow page is
 * opened bare, with a serializable map, or with lecture parameters, and three public methods
 * simply forward to the lecture form. The extra key strings must match the keys the receiving page
 * reads, so renaming one here needs the same change on that page.
 */
package com.quanevan.common.route;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.HashMap;

public class RouteNavigator {

    public static void openLogin(Context context) {
        ARouter.getInstance()
                .build("/login/user/login/")
                .withTransition(0, 0)
                .navigation(context);
    }

    public static void openTeachFlow(Context context) {
        // Opens the teach flow with no extras.
        ARouter.getInstance().build("/course/teachflow").withTransition(0, 0).navigation(context);
    }

    /**
     * 打开教学流程页并传入 HashMap 形式的 extra_data 数据
     */
    public static void openTeachFlowWithData(Context context, HashMap<String, Object> data) {
        // The map goes under "extra_data" as a Serializable, so every value in it must also be
        // serializable for the extra to be written.
        ARouter.getInstance()
                .build("/course/teachflow")
                .withSerializable("extra_data", data)
                .withTransition(0, 0)
                .navigation(context);
    }

    /**
     * 打开指定讲次的教学流程页
     */
    public static void openTeachFlowForLecture(Context context, String lectureId,
                                               String courseId, String sourceCourseId,
                                               boolean isShowStudent) {
        // Key styles differ (sourceCourseId is camelCase, the rest snake_case); each spelling must
        // match the key the page reads.
        ARouter.getInstance()
                .build("/course/teachflow")
                .withString("lecture_id", lectureId)
                .withString("course_id", courseId)
                .withString("sourceCourseId", sourceCourseId)
                .withBoolean("is_show_student", isShowStudent)
                .withTransition(0, 0)
                .navigation(context);
    }

    /**
     * 打开讲次的教学流程页（课表与系列课的讲次列表）
     */
    public static void openCourse(Context context, String lectureId, String courseId, String sourceCourseId,
                                  boolean isShowStudent) {
        // Same target and extras as openLesson and openSeriesLecture; the three names differ only
        // for their callers.
        openTeachFlowForLecture(context, lectureId, courseId, sourceCourseId, isShowStudent);
    }

    public static void openLesson(Context context, String lectureId, String courseId, String sourceCourseId,
                                  boolean isShowStudent) {
        openTeachFlowForLecture(context, lectureId, courseId, sourceCourseId, isShowStudent);
    }

    public static void openSeriesLecture(Context context, String lectureId, String courseId, String sourceCourseId,
                                         boolean isShowStudent) {
        openTeachFlowForLecture(context, lectureId, courseId, sourceCourseId, isShowStudent);
    }

    public static void openCourseSeries(Context context, String seriesTitle) {
        // Opens the series page with only a title; no course id is passed.
        ARouter.getInstance()
                .build("/course/series")
                .withString("course_series_title", seriesTitle)
                .withTransition(0, 0).navigation(context);
    }
}
