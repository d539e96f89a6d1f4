/*
 * Lists one student's tasks of a homework, each marked done or not done, under a summary of how
 * many are done. initView lays out the shared task list, sets the optional title from the builder,
 * binds a BaseAdapter over tasks and calls load. load gets assignments through request, keeps the
 * elements of the assignments addressed to userId and redraws. Subclasses change only request, as
 * SerialHomeworkController does to fetch one day. A sequence number drops replies to loads that a
 * later load has replaced.
 */
package com.quanevan.tyty.inst.ui.group.homework.check;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.media.model.SElement;
import com.quanevan.service.social.model.AssignmentsResponse;
import com.quanevan.service.social.model.SAssignment;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseSubview;
import com.quanevan.tyty.inst.ui.group.homework.model.CheckHomeworkItem;
import com.quanevan.tyty.inst.ui.mine.model.UserRef;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * One student's tasks of a homework (a plan: all of them) with whether each is done.
 */
public class PlanHomeworkController extends BaseSubview {

    public static class Builder {
        protected String title;

        public Builder build() {
            return this;
        }
    }

    protected final String workcellId;
    protected final String userId;
    protected final SUser viewer;
    protected final Builder options;
    private final List<SElement> tasks = new ArrayList<>();
    private BaseAdapter adapter;
    private TextView emptyView;
    private TextView summaryView;
    /**
     * Raised on each load. A reply whose captured number no longer matches belongs to an older
     * request and is dropped, e.g. with loads 1 and 2 in flight, a late reply to 1 is ignored.
     */
    private int loadSeq;

    public PlanHomeworkController(BaseActivity activity, String workcellId, UserRef user, SUser viewer, Builder options) {
        this(activity, workcellId, user.userId, viewer, options);
    }

    protected PlanHomeworkController(BaseActivity activity, String workcellId, String userId, SUser viewer, Builder options) {
        super(activity);
        this.workcellId = workcellId;
        this.userId = userId;
        this.viewer = viewer;
        this.options = options;
    }

    public boolean isActive() {
        return isViewCreated();
    }

    @Override
    protected void initView() {
        super.initView();
        getInflater().inflate(R.layout.subview_task_list, getContentContainer(), true);
        TextView titleView = (TextView) findViewById(R.id.tv_task_list_title);
        titleView.setText(options.title);
        // A null title in the builder hides the title row.
        titleView.setVisibility(options.title == null ? View.GONE : View.VISIBLE);
        summaryView = (TextView) findViewById(R.id.tv_task_list_summary);
        emptyView = (TextView) findViewById(R.id.tv_task_list_empty);
        emptyView.setText(g.c(R.string.nodata_message_header_no_homework_yet));
        ListView listView = (ListView) findViewById(R.id.task_list_view);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return tasks.size();
            }

            @Override
            public Object getItem(int position) {
                return tasks.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView != null ? convertView : getInflater().inflate(R.layout.item_homework_task, parent, false);
                SElement element = tasks.get(position);
                ((TextView) view.findViewById(R.id.tv_homework_task_title)).setText(element.title);
                // Done means a task status is set and is neither doing nor no_start; a null status
                // counts as not done.
                boolean done = CheckHomeworkItem.isDone(element);
                TextView status = (TextView) view.findViewById(R.id.tv_homework_task_status);
                status.setText(g.c(done ? R.string.description_ywc : R.string.description_wwc));
                status.setTextColor(g.a(done ? R.color.ls_color_theme : R.color.text_stress_color));
                return view;
            }
        };
        listView.setAdapter(adapter);
        load();
    }

    public void load() {
        // Before initView this does nothing; initView makes the first load itself.
        if (adapter == null) {
            return;
        }
        final int seq = ++loadSeq;
        request((AssignmentsResponse response, Exception e) -> {
            // Stale replies are dropped before ResponseChecker sees them, so an old failure is not
            // reported.
            if (seq != loadSeq) {
                return;
            }
            if (!ResponseChecker.check(getActivity(), response, e, g.c(R.string.description_hqsj))) {
                return;
            }
            tasks.clear();
            if (response.assignments != null) {
                for (SAssignment assignment : response.assignments) {
                    // Only assignments addressed to userId count, and the elements of several
                    // matches are joined. A null userId matches nothing and leaves the list empty.
                    if (assignment.toUser != null && userId != null && userId.equals(assignment.toUser.userId) && assignment.elements != null) {
                        tasks.addAll(assignment.elements);
                    }
                }
            }
            // Counts done tasks for the summary, e.g. 2 done of 5 fills the format with 2 and then
            // 5.
            int done = 0;
            for (SElement element : tasks) {
                done += CheckHomeworkItem.isDone(element) ? 1 : 0;
            }
            summaryView.setText(String.format(g.c(R.string.description_task_done_count_enq_d), done, tasks.size()));
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(tasks.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    protected void request(ServiceCallback<AssignmentsResponse> callback) {
        // A plan homework is fetched with the bounds 0 and 200 and no date.
        ServiceLocator.socialCircleService.getAssignments(workcellId, 0, 200, callback);
    }

    public void refresh() {
        // Same as load, including the skip before the view exists.
        load();
    }
}
