package com.quanevan.tyty.common.ui.webview.main;

/**
 * The screens that a launch action names (MainActionDispatcher): the home activity opens them.
 */
public interface MainWebHost {
    void openSeriesCourses(String title);

    void openWatermelonWeb();

    void openStudentHomework();

    void openHomework();

    void openCourse();

    void setStudyTab(int index);

    void openStudy();

    void openClasses();

    void openMoment();

    void openPrize();

    void openProfile();
}
