/*
 * Shows a four-column paged list of lessons whose outcome is leave. The pager calls
 * onRequesterData for each page, createItemView for new rows and bindItemView to fill a row with
 * the lesson's start time, course, class and teacher. The header columns are added in the same
 * order as those row fields.
 */
package com.quanevan.tyty.inst.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.course.SConsumePeriod;
import com.quanevan.service.social.model.course.SPeriodSearchParam;
import com.quanevan.service.social.model.course.eLectureStatus;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.common.ui.base.ItemViewFactory;
import com.quanevan.tyty.common.ui.base.PullToRefreshPager;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.WorkcellHeader;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;

import solid.ren.skinlibrary.b.g;

/**
 * The leave records of the institution's students: the lessons whose outcome is leave, newest
 * page by page.
 */
public class AskOffRecordActivity extends ViewBaseActivity implements DataRequester<SConsumePeriod>, ItemViewFactory<SConsumePeriod> {
    /**
     * Drives refreshing and paging of the list; it is created in onCreate and released in
     * onDestroy.
     */
    private PullToRefreshPager<SConsumePeriod, ListView> pager;

    public static void start(BaseActivity activity) {
        activity.startActivity(new Intent(activity, AskOffRecordActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeader(new WorkcellHeader(g.c(R.string.button_leaverecord)));
        // Four columns of weight 1 each share the header width equally, one per field that
        // bindItemView fills.
        addColumn(R.string.description_sksj, 1);
        addColumn(R.string.description_k_cheng, 1);
        addColumn(R.string.description_b_ji, 1);
        addColumn(R.string.description_l_shi, 1);
        completeHeader();
        PullToRefreshListView listView = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        // This activity serves as both the data requester and the item factory; each page holds 20
        // records.
        pager = new PullToRefreshPager<>(this, this, this, listView, 20);
        pager.setEmptyView(R.drawable.ls_default_teaching_material_icon, g.c(R.string.button_leaverecord), "");
        // Loads the first page as soon as the screen is built.
        pager.refresh();
    }

    /**
     * Filters the consume periods to the leave status and asks the service for count records from
     * start.
     */
    @Override
    public void onRequesterData(int start, int count, ArrayReceiver<SConsumePeriod> receiver) {
        SPeriodSearchParam param = new SPeriodSearchParam();
        param.setLectureStatus(eLectureStatus.leave);
        ServiceLocator.socialEventService.getConsumePeriods(param, start, count, (response, e) -> {
            // The pager gets an answer in both branches: either the records with no error, or no
            // records with the wrapped exception.
            if (ResponseChecker.check(this, response, e, g.c(R.string.button_leaverecord))) {
                receiver.receiveArray(response.consumePeriods, null);
            } else {
                receiver.receiveArray(null, new ExceptionWrapper(e));
            }
        });
    }

    @Override
    public View createItemView(ViewGroup parent) {
        // The row is inflated without being attached; the list view attaches it itself.
        return getLayoutInflater().inflate(R.layout.item_ask_off_record, parent, false);
    }

    /**
     * The time cell joins the start date and start time with one space, so date D and time T show
     * as "D T".
     */
    @Override
    public void bindItemView(int position, View itemView, SConsumePeriod period) {
        ((TextView) itemView.findViewById(R.id.ask_off_time)).setText(period.getStartDate() + " " + period.getStartTime());
        ((TextView) itemView.findViewById(R.id.ask_off_course)).setText(period.getCourseTitle());
        ((TextView) itemView.findViewById(R.id.ask_off_group)).setText(period.getGroupName());
        ((TextView) itemView.findViewById(R.id.ask_off_teacher)).setText(period.getTeacherName());
    }

    @Override
    protected void onDestroy() {
        // Releases the pager before the base class tears the activity down.
        pager.release();
        super.onDestroy();
    }
}
