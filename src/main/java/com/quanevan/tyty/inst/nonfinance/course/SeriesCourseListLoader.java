/*
 * Builds one tab per series, each holding a series-mode CourseListPage that shares the same group
 * and lecture type.
 */
package com.quanevan.tyty.inst.nonfinance.course;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.social.model.offlineCourse.SeriesResponse;
import com.quanevan.tyty.inst.ui.common.TabPage;

import java.util.ArrayList;
import java.util.List;

public class SeriesCourseListLoader extends TabPage {
    private final List<CourseListPage> courseItems = new ArrayList<>();
    private final List<SeriesResponse.Series> seriesList;
    private final eLectureType lectureType;
    private final SGroupInfo group;

    public SeriesCourseListLoader(BaseActivity activity, List<SeriesResponse.Series> seriesList, SGroupInfo group, eLectureType lectureType) {
        super(activity);
        this.seriesList = seriesList;
        this.group = group;
        this.lectureType = lectureType;
    }


    @Override
    public void setupContent() {
        // Cleared first so a repeated setup rebuilds the page list instead of appending to old
        // pages.
        courseItems.clear();
        // Tabs follow the order of seriesList and use each series title as the label; an empty
        // list adds no tabs.
        for (int i = 0; i < seriesList.size(); i++) {
            CourseListPage courseListPage = new CourseListPage(getActivity(), group, seriesList.get(i), lectureType);
            courseItems.add(courseListPage);
            addTab(seriesList.get(i).getSeriesTitle(), courseListPage);
        }
    }


}
