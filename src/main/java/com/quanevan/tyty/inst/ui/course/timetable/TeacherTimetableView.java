/*
 * Lists one day of the institution's lessons under six column titles, with the rows handled by
 * LectureListPresenter. The view builds the header and hands the pull-to-refresh list to the
 * presenter; showDate and onDestroy pass on to it as well.
 */
package com.quanevan.tyty.inst.ui.course.timetable;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseSubview;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;

/**
 * The institution's lessons of one day (LectureListPresenter's list under its column titles);
 * showDate switches the day.
 */
public class TeacherTimetableView extends BaseSubview {
    private final LectureListPresenter presenter;

    public TeacherTimetableView(BaseActivity activity) {
        super(activity);
        // The presenter is made in the constructor, so it already exists when initView binds the
        // list to it.
        presenter = new LectureListPresenter(activity, false);
    }

    @Override
    protected void initView() {
        super.initView();
        // Six widths come from LectureTypeHolder and are used in index order 0 to 5, one per
        // column. The header is completed before the content list is created and given to the
        // presenter.
        int[] widths = LectureTypeHolder.getColumnWidths();
        addColumn(R.string.description_sksj, widths[0]);
        addColumn(R.string.description_kcmc, widths[1]);
        addColumn(R.string.description_l_xing, widths[2]);
        addColumn(R.string.description_b_ji, widths[3]);
        addColumn(R.string.description_l_shi, widths[4]);
        addColumn(R.string.description_c_zuo_cao, widths[5]);
        completeHeader();
        presenter.bindListView((PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList));
    }

    /** Shows the lessons of that day ("yyyy-MM-dd"). */
    public void showDate(String date) {
        presenter.showEmptyMessage(date);
    }

    @Override
    public void onDestroy() {
        presenter.reloadData();
        super.onDestroy();
    }
}
