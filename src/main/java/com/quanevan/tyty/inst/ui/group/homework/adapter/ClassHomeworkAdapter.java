/*
 * Shows, for each student, how many tasks of one homework are done, and opens that student's task
 * detail on a tap. initView inflates the shared task-list layout, hides its title and summary
 * rows, binds a BaseAdapter over items and calls refresh. refresh fetches the homework's
 * assignments, for one date when the type is serial, and rebuilds items as one CheckHomeworkItem
 * per assignment. workcellId and date are protected, so SerialClassStatusAdapter sets them and
 * calls refresh again.
 */
package com.quanevan.tyty.inst.ui.group.homework.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.AssignmentsResponse;
import com.quanevan.service.social.model.SAssignment;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseSubview;
import com.quanevan.tyty.inst.ui.group.homework.TaskDetailActivity;
import com.quanevan.tyty.inst.ui.group.homework.model.CheckHomeworkItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import solid.ren.skinlibrary.b.g;

/**
 * How the whole class stands on a homework: every student with tasks done out of all; a student
 * opens that student's tasks.
 */
public class ClassHomeworkAdapter extends BaseSubview {

    protected String workcellId;
    protected final eWorkcellType workcellType;
    protected String date;
    private final List<CheckHomeworkItem> items = new ArrayList<>();
    private BaseAdapter adapter;
    private TextView emptyView;

    /**
     * The public constructor always makes a plan view; only the protected constructor can pass
     * another type, as SerialClassStatusAdapter does with serial.
     */
    public ClassHomeworkAdapter(BaseActivity activity, String workcellId, String workcellName) {
        this(activity, workcellId, eWorkcellType.plan);
    }

    protected ClassHomeworkAdapter(BaseActivity activity, String workcellId, eWorkcellType workcellType) {
        super(activity);
        this.workcellId = workcellId;
        this.workcellType = workcellType;
        // Defaults to today; only the serial request and the task detail screen read it.
        this.date = DateUtils.today();
    }

    public boolean isActive() {
        return isViewCreated();
    }

    @Override
    protected void initView() {
        super.initView();
        getInflater().inflate(R.layout.subview_task_list, getContentContainer(), true);
        findViewById(R.id.tv_task_list_title).setVisibility(View.GONE);
        findViewById(R.id.tv_task_list_summary).setVisibility(View.GONE);
        emptyView = (TextView) findViewById(R.id.tv_task_list_empty);
        emptyView.setText(g.c(R.string.description_dqbjzwxy));
        ListView listView = (ListView) findViewById(R.id.task_list_view);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView != null ? convertView : getInflater().inflate(R.layout.item_homework_task, parent, false);
                CheckHomeworkItem item = items.get(position);
                ((TextView) view.findViewById(R.id.tv_homework_task_title)).setText(
                        item.assignment.toUser == null ? "" : UserNameFormatter.format(item.assignment.toUser));
                ((TextView) view.findViewById(R.id.tv_homework_task_status)).setText(String.format(Locale.US, "%d/%d", item.finishedCount, item.totalCount));
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            SAssignment assignment = items.get(position).assignment;
            // A row without a recipient ignores the tap, since the detail screen needs that user's
            // id.
            if (assignment.toUser != null) {
                // The same date used for the fetch is passed on, so a serial homework's detail
                // opens on the day the list shows.
                TaskDetailActivity.start(getActivity(), workcellType, workcellId, assignment.toUser.userId, date);
            }
        });
        refresh();
    }

    public void refresh() {
        // Before initView the adapter is null and the callback would touch it and emptyView, so
        // nothing is requested. Fields set before then are used by the refresh that initView
        // makes.
        if (adapter == null) {
            return;
        }
        ServiceCallback<AssignmentsResponse> callback = (response, e) -> {
            // A rejected reply leaves the current rows untouched.
            if (ResponseChecker.check(getActivity(), response, e, g.c(R.string.description_hqsj))) {
                items.clear();
                if (response.assignments != null) {
                    for (SAssignment assignment : response.assignments) {
                        items.add(new CheckHomeworkItem(assignment));
                    }
                }
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            }
        };
        if (workcellType == eWorkcellType.serial) {
            // Serial homework is fetched per date, with the bounds 0 and 200 and no paging; other
            // types ignore the date.
            ServiceLocator.socialCircleService.getSerialAssignments(workcellId, date, 0, 200, callback);
        } else {
            ServiceLocator.socialCircleService.getAssignments(workcellId, 0, 200, callback);
        }
    }
}
