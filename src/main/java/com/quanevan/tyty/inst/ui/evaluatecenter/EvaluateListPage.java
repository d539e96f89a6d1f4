/*
 * Pages a student's evaluated lessons into a three-column pull-to-refresh list, twenty at a time.
 * The filter button opens a popup whose result stores teacher and dates and reloads from the first
 * page. Each page request sends the current filters, and the rows are built by this class, which
 * also serves as the pager's item factory.
 */
package com.quanevan.tyty.inst.ui.evaluatecenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.common.ui.base.ItemViewFactory;
import com.quanevan.tyty.common.ui.base.PullToRefreshPager;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.CellBuilder;
import com.quanevan.tyty.inst.ui.common.ActionBarItem;
import com.quanevan.tyty.inst.ui.common.BaseSubview;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;

import solid.ren.skinlibrary.b.g;

/**
 * A student's evaluated lessons, newest first, filtered by teacher and dates through the filter
 * popup.
 */
public class EvaluateListPage extends BaseSubview implements DataRequester<SLecture>, ItemViewFactory<SLecture> {
    private final String studentId;
    private PullToRefreshPager<SLecture, ListView> pager;
    /**
     * Filters are kept as empty strings, never null, and all three go with every page request.
     */
    private String teacherId = "";
    private String startDate = "";
    private String endDate = "";

    public EvaluateListPage(BaseActivity activity, String studentId) {
        super(activity);
        this.studentId = studentId;
    }

    @Override
    protected void initView() {
        super.initView();
        ActionBarItem actionBar = new ActionBarItem(g.c(R.string.title_evaluate_list));
        setActionBar(actionBar);
        actionBar.addButton(getActivity(), g.c(R.string.button_filter)).setOnClickListener(this::showFilter);
        // The column weights 3, 2 and 2 match the first argument of the text views in
        // createItemView, so the cells line up under the titles.
        addColumn(g.c(R.string.description_evaluate_lesson), 3);
        addColumn(g.c(R.string.description_evaluate_date), 2);
        addColumn(g.c(R.string.description_l_shi), 2);
        completeHeader();
        PullToRefreshListView listView = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        // The pager asks for pages of 20 through onRequesterData; refresh starts at the first
        // page.
        pager = new PullToRefreshPager<>(getActivity(), this, this, listView, 20);
        pager.refresh();
    }

    private void showFilter(View anchor) {
        new FilterPopup(getActivity(), new FilterPresenter(this, this::onFilterResult)).show(anchor);
    }

    /**
     * Null parts of the popup's result become empty strings, and the list reloads from the first
     * page with the new filters.
     */
    private void onFilterResult(SUser teacher, String start, String end) {
        teacherId = teacher != null ? teacher.userId : "";
        startDate = start != null ? start : "";
        endDate = end != null ? end : "";
        pager.refresh();
    }

    @Override
    public void onRequesterData(int start, int count, ArrayReceiver<SLecture> receiver) {
        // The end index is inclusive: start 0 with count 20 asks for 0 to 19, and the next page
        // for 20 to 39. The three empty strings are sent unchanged with every request.
        ServiceLocator.evaluationService.loadStudentEvaluates(studentId, "", "", "", teacherId, startDate, endDate, start, start + count - 1, (response, e) -> {
            if (ResponseChecker.check(getActivity(), response, e, g.c(R.string.title_evaluate_list), false, true)) {
                // On success the lessons go to the pager with no error; on failure a null list and
                // the wrapped response and exception go instead.
                receiver.receiveArray(response.lectures, null);
            } else {
                receiver.receiveArray(null, new ExceptionWrapper(response, e));
            }
        });
    }

    @Override
    public View createItemView(ViewGroup parent) {
        CellBuilder builder = new CellBuilder(parent.getContext());
        TextView[] views = {builder.addTextView(3, 2), builder.addTextView(2), builder.addTextView(2)};
        // The three text views ride on the row's tag so bindItemView can fill them without
        // lookups; bindItemView depends on this tag.
        builder.getView().setTag(views);
        return builder.getView();
    }

    @Override
    public void bindItemView(int position, View itemView, SLecture lecture) {
        TextView[] views = (TextView[]) itemView.getTag();
        views[0].setText(lecture.title);
        // startTime is shown as received, and a null time shows as empty.
        views[1].setText(lecture.startTime != null ? lecture.startTime : "");
        views[2].setText(lecture.teacher != null ? lecture.teacher.getShowName() : "");
    }
}
