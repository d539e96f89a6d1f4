/*
 * Lists arranged courses as table rows under a six-column header and loads them through a
 * PullToRefreshPager, with this page as both data source and row factory. Each response is cut
 * down to the page's class and to one row per course id before the pager shows it. A row opens the
 * course's detail screen. In delete mode each row shows an icon that asks for confirmation,
 * deletes the course and then reloads the list. The list also reloads on a registered event, and
 * the pager is released on destroy.
 */
package com.quanevan.tyty.inst.ui.course.progress;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.SArrangedCourse;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.base.ItemViewFactory;
import com.quanevan.tyty.common.ui.base.PullToRefreshPager;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseSubview;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.course.schedule.GroupCourseArranger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import solid.ren.skinlibrary.b.g;

/**
 * The progress of a class's arranged courses (lectures done of all); a tap opens the course
 * (CourseDetailActivity). In delete mode each row can be deleted; the arrange button of the
 * class's tab page arranges one more course for the class.
 */
public class CourseProgressPage extends BaseSubview implements DataRequester<SArrangedCourse>, ItemViewFactory<SArrangedCourse> {
    /**
     * Null lists the courses of every class, as the hub's progress tab does.
     */
    private final SGroupInfo groupInfo;
    private PullToRefreshPager<SArrangedCourse, ListView> pager;
    private boolean deleteMode;

    public CourseProgressPage(BaseActivity activity, SGroupInfo groupInfo) {
        super(activity);
        this.groupInfo = groupInfo;
    }

    @Override
    protected void initView() {
        super.initView();
        // The widths come from CourseCountCell so the headers line up with its cells; the sixth
        // header is blank.
        int[] widths = CourseCountCell.getColumnWidths();
        addColumn(g.c(R.string.description_k_cheng), widths[0]);
        addColumn(g.c(R.string.description_b_ji_ban), widths[1]);
        addColumn(g.c(R.string.description_wcjd), widths[2]);
        addColumn(g.c(R.string.description_sksj), widths[3]);
        addColumn(g.c(R.string.description_course_state), widths[4]);
        addColumn("", widths[5]);
        completeHeader();
        PullToRefreshListView listView = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        // The arranged courses come as one row per student: all are fetched at once, kept to the
        // class and listed once each.
        pager = new PullToRefreshPager<>(getActivity(), this, this, listView, 0);
        pager.setEmptyView(R.drawable.ls_default_teaching_material_icon, g.c(R.string.nodata_message_header_no_course_infomation_yet), "");
        pager.refresh();
        // Reloads the list whenever event 40 is posted.
        registerEvent(40, (id, data) -> pager.refresh());
    }

    @Override
    public void onRequesterData(int start, int count, ArrayReceiver<SArrangedCourse> receiver) {
        // No filter is sent; the pager's start and count are passed through, and filtering happens
        // in keepGroup.
        ServiceLocator.socialEventService.getArrangedCourses(null, start, count, (response, e) -> {
            if (ResponseChecker.check(getActivity(), response, e, g.c(R.string.message_tst_get_arranged_lectured_info))) {
                receiver.receiveArray(keepGroup(response.courses), null);
            } else {
                // A failed check reports no rows and wraps the response and the error for the
                // pager.
                receiver.receiveArray(null, new ExceptionWrapper(response, e));
            }
        });
    }

    /**
     * Keeps rows whose group id equals the page's class id, or all rows when the page has no
     * class, and only the first row of each course id, in the original order. For example, rows
     * with ids 7, 7 and 9 in classes A, A and B give [7] for class A and [7, 9] for no class. A
     * null list passes through as null, and a class without an id keeps nothing.
     */
    private List<SArrangedCourse> keepGroup(List<SArrangedCourse> courses) {
        if (courses == null) return null;
        List<SArrangedCourse> kept = new ArrayList<>();
        Set<Long> listed = new HashSet<>();
        for (SArrangedCourse course : courses) {
            boolean inGroup = groupInfo == null || (course.group != null && groupInfo.id != null && groupInfo.id.equals(course.group.id));
            if (inGroup && listed.add(course.id)) {
                kept.add(course);
            }
        }
        return kept;
    }

    @Override
    public View createItemView(ViewGroup parent) {
        return CourseCountCell.newCellView(getInflater(), parent);
    }

    @Override
    public void bindItemView(int position, View view, SArrangedCourse course) {
        // Views without a CourseCountCell tag are left unbound.
        if (!(view.getTag() instanceof CourseCountCell)) return;
        CourseCountCell cell = (CourseCountCell) view.getTag();
        cell.titleView.setText(course.title);
        cell.subtitleView.setText(course.group != null ? course.group.title : "-");
        // Shown as done over total, e.g. 3/10. The status counts as finished only when the total's
        // text equals doneNumber.
        cell.lessonView.setText(course.doneNumber + "/" + course.number);
        cell.timeView.setText(course.startDate == null ? "-" : DateUtils.format(course.startDate, "MM-dd"));
        cell.statusView.setText(g.c(String.valueOf(course.number).equals(course.doneNumber) ? R.string.description_course_finished : R.string.description_course_non_finish));
        cell.deleteIcon.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
        // Set on every bind so that a reused row's icon deletes the course it now shows.
        cell.deleteIcon.setOnClickListener(v -> confirmDelete(course));
    }

    @Override
    public boolean onClickItem(int position, SArrangedCourse course) {
        CourseDetailActivity.start(getActivity(), String.valueOf(course.id));
        return false;
    }

    @Override
    public Class<?> getItemViewClass() {
        return CourseCountCell.class;
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        // Before initView there is no pager, so only the flag changes.
        if (pager != null) pager.notifyDataSetChanged();
    }

    /** Arranges one more course for the class. */
    public void showArrangeMenu(View anchor) {
        // Does nothing on a page without a class.
        if (groupInfo != null) {
            new GroupCourseArranger(getActivity()).arrangeCourse(anchor, groupInfo);
        }
    }

    private void confirmDelete(SArrangedCourse course) {
        // The message is the course title. Cancel has no action; confirm deletes the course by id
        // and reloads only when the deletion passes the check.
        ConfirmDialog.showConfirm(getActivity(), g.c(R.string.title_t_shi), course.title, g.c(R.string.button_q_xiao), null,
                g.c(R.string.button_q_ding), v -> ServiceLocator.socialEventService.deleteCourse(String.valueOf(course.id), (result, e) -> {
                    if (ResponseChecker.check(getActivity(), result, e, g.c(R.string.message_dia_delete))) {
                        pager.refresh();
                    }
                }));
    }

    @Override
    public void onDestroy() {
        if (pager != null) {
            pager.release();
        }
        super.onDestroy();
    }
}
