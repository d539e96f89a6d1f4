/*
 * A pull-to-refresh list page that loads the course states of one course for one user and tracks
 * which rows are selected. It serves as its own pager data source: onRequesterData fetches the
 * whole list, bindItem fills FinishCourseCell rows, and onClickItem toggles the selection. Until
 * the first manual click, each load preselects the courses whose end state is the opposite of the
 * finishedFilter flag. Loading, binding and clicks all share selectedCourses, and
 * getSelectedCourses prunes it against the rows currently loaded.
 */
package com.quanevan.tyty.inst.ui.course.deal.way.finish;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.course.CourseInfoAndStateResponse;
import com.quanevan.service.social.model.course.SCourseInfoAndState;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.common.ui.base.PagerDataSource;
import com.quanevan.tyty.common.ui.base.PullToRefreshPager;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.callback.ResultCallback;
import com.quanevan.tyty.inst.customView.PullToRefreshListView;
import com.quanevan.tyty.inst.ui.common.BaseSubview;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import solid.ren.skinlibrary.b.g;

public class FinishCourseListPage extends BaseSubview implements PagerDataSource<SCourseInfoAndState> {

    public PullToRefreshPager<SCourseInfoAndState, ListView> listView;

    private String userId, courseId;
    /**
     * Null once the user has clicked a row; while it is non-null, every load adds the matching
     * courses to the selection.
     */
    private Boolean finishedFilter;
    /**
     * Membership is decided by SCourseInfoAndState.equals, through contains and remove.
     */
    private List<SCourseInfoAndState> selectedCourses = new ArrayList<>();
    private ResultCallback<List<SCourseInfoAndState>> selectionListener;
    private ResultCallback<SCourseInfoAndState> itemClickListener;

    public FinishCourseListPage(BaseActivity activity, boolean isFinished, String userId, String courseId) {
        super(activity);
        this.finishedFilter = isFinished;
        this.userId = userId;
        this.courseId = courseId;
    }

    public void setOnSelectionChanged(ResultCallback<List<SCourseInfoAndState>> listener) {
        this.selectionListener = listener;
    }

    @Override
    public void init() {
        super.init();

        setupColumns();

        PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) setContentStyle(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        ((ListView) pullToRefreshListView.getRefreshableView()).setDivider(new ColorDrawable(g.a(R.color.list_separate_line_color)));
        ((ListView) pullToRefreshListView.getRefreshableView()).setDividerHeight(com.zhy.autolayout.c.b_2.d(pullToRefreshListView.getResources().getDimensionPixelOffset(R.dimen.list_cell_divider_height)));
        getContentView().setBackgroundResource(R.drawable.bg_rec_half_circle_grey_bottom);
        // The page passes itself in both data roles, so row creation, binding, loading and clicks
        // come back to the methods of this class.
        listView = new PullToRefreshPager<>(getOwnerActivity(), this, this, pullToRefreshListView, -1);
        listView.setListener(this);
        listView.start();
        listView.setEmptyView(R.drawable.ls_default_teaching_material_icon, g.c(R.string.nodata_message_header_no_course_infomation_yet), "", new String[0]);
    }

    private void setupColumns() {
        // The first header has no title because it sits above the checkbox; widths come from
        // FinishCourseCell so that header and rows line up.
        addTextColumn("", FinishCourseCell.getColumnWidths()[0]);
        addColumn(R.string.description_k_cheng, FinishCourseCell.getColumnWidths()[1]);
        addColumn(R.string.description_b_ji_ban, FinishCourseCell.getColumnWidths()[2]);
        addColumn(R.string.description_l_shi, FinishCourseCell.getColumnWidths()[3]);
        addColumn(R.string.description_course_state, FinishCourseCell.getColumnWidths()[4]);
        addColumn(R.string.description_jd, FinishCourseCell.getColumnWidths()[5]);
        addColumn(R.string.description_course_end_state, FinishCourseCell.getColumnWidths()[6]);
        setHeaderPadding(0, 0, AppInitializer.appRuntime.densityUtil.scale(90));
        setHeaderBackground(R.drawable.top_rec_half_circle_qing);
    }

    private void syncSelection() {
        // Drops duplicates through a HashSet, which also loses the selection order, then removes
        // any course no longer among the loaded items. For example, a selection of A, A and C with
        // only A and B loaded becomes just A.
        List<SCourseInfoAndState> courses = new ArrayList<>(new HashSet<SCourseInfoAndState>(selectedCourses));
        for (SCourseInfoAndState state : selectedCourses) {
            if (!listView.getItems().contains(state)) {
                courses.remove(state);
            }
        }

        selectedCourses = courses;
    }

    /**
     * Prunes first, then returns the page's own list rather than a copy, so callers see later
     * changes to it.
     */
    public List<SCourseInfoAndState> getSelectedCourses() {
        syncSelection();

        return selectedCourses;
    }

    /**
     * Clears before refreshing. If no row has been clicked yet, finishedFilter is still set and
     * the reload preselects again.
     */
    public void clearCourses() {
        selectedCourses.clear();

        listView.refresh();
    }

    public void setOnItemClick(ResultCallback<SCourseInfoAndState> listener) {
        itemClickListener = listener;
    }

    @Override
    public void onRequesterData(int pageCondition, int pageAt, ArrayReceiver pageReceiver) {
        // pageCondition and pageAt are not used; every request fetches the full list for the
        // course and user.
        ServiceLocator.courseService.getCourseInfoAndStates(courseId, userId, new ServiceCallback() {
            @Override
            public void onFinish(Object o, Exception e) {
                onResponse((CourseInfoAndStateResponse)o, e);
            }

            public void onResponse(CourseInfoAndStateResponse response, Exception e) {
                List<SCourseInfoAndState> states = new ArrayList<>();
                if (ResponseChecker.check(getOwnerActivity(), response, e) && response.courses != null) {
                    for (SCourseInfoAndState state : response.courses) {
                        // With finishedFilter true, only courses whose class has not ended are
                        // added; with false, only ended ones. The contains check stops repeats
                        // across reloads.
                        if (finishedFilter != null
                                && finishedFilter == !state.hasClassEnd
                                && !selectedCourses.contains(state)) {
                            selectedCourses.add(state);
                        }
                    }

                    states = response.courses;
                }
                // A failed check still delivers a list, an empty one, together with the wrapped
                // exception when there is one.
                pageReceiver.receiveArray(states, e == null ? null : new ExceptionWrapper(e));
            }
        });
    }

    @Override
    public Class<?> getCellClass() {
        return FinishCourseCell.class;
    }

    @Override
    public View onCreateItemView(ViewGroup viewGroup) {
        return FinishCourseCell.createCellView(viewGroup.getContext());
    }

    @Override
    public void bindItem(int position, View view, SCourseInfoAndState state) {
        if (view.getTag() instanceof FinishCourseCell) {
            FinishCourseCell cell = (FinishCourseCell) view.getTag();
            // The link listener is handed to the holder on every bind, so it always follows the
            // latest setOnItemClick.
            cell.setListener(itemClickListener);
            // The checkbox shows whether this state is in selectedCourses.
            cell.bindData(position, state,selectedCourses.contains(state));
        }
    }

    @Override
    public boolean onClickItem(int pos, SCourseInfoAndState state) {
        // once the user picks by hand, the initial finished/unfinished preselection no longer applies
        finishedFilter = null;

        // Toggles the tapped course: it is added when absent and removed when present.
        if (!selectedCourses.contains(state)) {
            selectedCourses.add(state);
        } else {
            selectedCourses.remove(state);
        }

        // Listeners receive the pruned list from getSelectedCourses.
        if (selectionListener != null) {
            selectionListener.onSuccess(getSelectedCourses());
        }

        return true;
    }

    @Override
    public void onPageLoaded(View headView, boolean canLoadNext) {

    }

    @Override
    public void destroy() {
        super.destroy();
        // listView exists only after init, and it is set to null so that a second destroy does
        // nothing more.
        if (listView != null) {
            listView.release();
            listView = null;
        }
    }
}
