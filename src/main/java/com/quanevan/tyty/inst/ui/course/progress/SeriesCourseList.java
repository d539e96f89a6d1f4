/*
 * Shows one tab per series, titled with the series title, each holding a CourseListView built for
 * that series with the shared lecture type.
 */
package com.quanevan.tyty.inst.ui.course.progress;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.social.model.offlineCourse.SeriesResponse;
import com.quanevan.tyty.inst.ui.common.TabPage;
import com.quanevan.tyty.inst.ui.course.courselist.CourseListView;

import java.util.ArrayList;
import java.util.List;

public class SeriesCourseList extends TabPage{

    private final List<CourseListView> seriesCourseCells = new ArrayList<>();

    private List<SeriesResponse.Series> seriesList;
    private eLectureType lectureType;

    public SeriesCourseList(BaseActivity context, List<SeriesResponse.Series> lectureList, eLectureType type) {
        super(context);
        this.seriesList = lectureList;
        this.lectureType = type;
    }

    @Override
    public void setupContent() {
        // The cell list is cleared first so that calling setupContent again does not keep old
        // views; a null or empty series list leaves no cells.
        seriesCourseCells.clear();
        if (seriesList == null || seriesList.size() == 0) {
            return;
        }

        // Tabs are added in list order, and each is also kept in seriesCourseCells.
        for(int i=0; i<seriesList.size(); i++){
            CourseListView courseListView = new CourseListView(getActivity(), lectureType, seriesList.get(i));
            seriesCourseCells.add(courseListView);

            addTab(seriesList.get(i).getSeriesTitle(), courseListView);
        }
    }
}
