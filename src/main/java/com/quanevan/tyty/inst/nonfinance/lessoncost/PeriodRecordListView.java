/*
 * Shows one student's consumed periods in a five-column paged list. The student id is the only
 * state. While it is null, requests get an empty list with no server call, and the empty view
 * shows a search hint. toggleSearch sets the id from a name lookup or clears it, then switches the
 * hint and refreshes. Each row's fields come from a PeriodRecordCell read from the row view's tag.
 */
package com.quanevan.tyty.inst.nonfinance.lessoncost;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.course.ConsumePeriodResponse;
import com.quanevan.service.social.model.course.SConsumePeriod;
import com.quanevan.service.social.model.course.SPeriodSearchParam;
import com.quanevan.service.social.model.course.SUserPeriod;
import com.quanevan.service.social.model.course.UserPeriodsResponse;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.common.ui.base.ItemViewFactory;
import com.quanevan.tyty.common.ui.base.PullToRefreshPager;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseSubview;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;

import java.util.ArrayList;

import solid.ren.skinlibrary.b.g;

/**
 * 机构版 学员课程: the lesson records (consumed periods) of one student, found by name with the
 * search button: date, course and lecture, hours, attendance status and remark (PeriodRecordCell).
 */
public class PeriodRecordListView extends BaseSubview implements DataRequester<SConsumePeriod>, ItemViewFactory<SConsumePeriod> {

    private PullToRefreshPager<SConsumePeriod, ListView> recordList;
    /** The student whose records are shown; null until one is searched. */
    private String studentId;

    public PeriodRecordListView(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        super.initView();
        // Widths come from the cell so the header lines up with the row fields. Indexes 0 to 4
        // follow the order in which bindItemView fills them.
        int[] widths = PeriodRecordCell.getColumnWidths();
        addColumn(g.c(R.string.description_evaluate_date), widths[0]);
        addColumn(g.c(R.string.description_k_cheng), widths[1]);
        addColumn(g.c(R.string.description_k_shi), widths[2]);
        addColumn(g.c(R.string.description_z_tai), widths[3]);
        addColumn(g.c(R.string.description_b_zhu), widths[4]);
        completeHeader();

        PullToRefreshListView listView = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        recordList = new PullToRefreshPager<>(getActivity(), this, this, listView, 20);
        // The hint must be set before the first refresh, which returns nothing while no student is
        // chosen.
        showHint();
        recordList.refresh();
    }

    private void showHint() {
        // There are two empty texts: a prompt to search while no student is chosen, and a
        // no-records message once one is.
        if (studentId == null) {
            recordList.setEmptyView(R.drawable.ls_default_teaching_material_icon, g.c(R.string.description_period_record_hint), "");
        } else {
            recordList.setEmptyView(R.drawable.ls_default_teaching_material_icon, g.c(R.string.message_period_record_none), "");
        }
    }

    @Override
    public void onRequesterData(int start, int count, ArrayReceiver<SConsumePeriod> receiver) {
        if (studentId == null) {
            // Without a student the receiver is answered at once with an empty list and no error.
            receiver.receiveArray(new ArrayList<>(), null);
            return;
        }
        // Only the student id filters the search; the paging values pass through from the pager.
        ServiceLocator.socialEventService.getConsumePeriods(new SPeriodSearchParam(studentId, null), start, count,
                (ConsumePeriodResponse response, Exception e) -> {
                    if (ResponseChecker.check(getActivity(), response, e)) {
                        receiver.receiveArray(response.consumePeriods, null);
                    } else {
                        receiver.receiveArray(null, new ExceptionWrapper(e));
                    }
                });
    }

    /**
     * Not selected: asks a student's name and shows the first student found (the button turns to
     * cancel). Selected: back to no student.
     */
    public void toggleSearch(final ColorFiltButton searchButton) {
        if (searchButton == null) {
            return;
        }
        // The button's selected flag tracks whether a student is chosen. Tapping it while selected
        // clears the student and restores the hint.
        if (searchButton.isSelected()) {
            searchButton.setSelected(false);
            g.a(searchButton, R.string.button_s_suo);
            studentId = null;
            showHint();
            recordList.refresh();
            return;
        }
        new InputDialog(getActivity(), "", g.c(R.string.description_qsrxynnjxss), input -> {
            if (TextUtils.isEmpty(input)) {
                return;
            }
            ServiceLocator.CourseApi.queryUserPeriods(input, null, null, 0, 1, (UserPeriodsResponse response, Exception e) -> {
                // On a failed lookup or no match, the button and studentId are left as they were.
                if (!ResponseChecker.check(getActivity(), response, e)) {
                    return;
                }
                if (response.userPeriods == null || response.userPeriods.isEmpty()) {
                    showToast(g.c(R.string.message_period_record_no_student));
                    return;
                }
                // Only the first entry of the reply is used, so with several matches the others
                // are ignored.
                SUserPeriod found = response.userPeriods.get(0);
                // The id, the button state and the hint change together before the refresh. The
                // reload then asks for this student's records, and an empty result shows the
                // no-records text.
                studentId = found.userId;
                searchButton.setSelected(true);
                g.a(searchButton, R.string.button_q_xiao);
                showHint();
                recordList.refresh();
            });
        }).show();
    }

    public String getStudentId() {
        return studentId;
    }

    @Override
    public View createItemView(ViewGroup parent) {
        return new PeriodRecordCell().createView(getInflater(), parent);
    }

    @Override
    public Class<?> getItemViewClass() {
        return PeriodRecordCell.class;
    }

    @Override
    public void bindItemView(int position, View itemView, SConsumePeriod record) {
        PeriodRecordCell cell = (PeriodRecordCell) itemView.getTag();
        cell.dateView.setText(record.getStartDate());
        String lecture = record.getLectureTitle();
        // A lecture title goes on a second line under the course title. For example, course Math
        // with lecture Unit 3 shows Math and Unit 3 on two lines, and an empty lecture shows just
        // Math.
        cell.lessonNameView.setText(TextUtils.isEmpty(lecture) ? record.getCourseTitle() : record.getCourseTitle() + "\n" + lecture);
        cell.scoreView.setText(record.getConsumePeriod());
        // The status name is shown only when a status code exists; otherwise the column is blank.
        cell.statusView.setText(record.getLectureStatus() == null ? "" : record.getLectureStatusName());
        cell.remarkView.setText(record.getRecordMessage());
    }

    @Override
    public void onDestroy() {
        // The pager exists only after initView, so destruction before that skips the release.
        if (recordList != null) {
            recordList.release();
        }
        super.onDestroy();
    }
}
