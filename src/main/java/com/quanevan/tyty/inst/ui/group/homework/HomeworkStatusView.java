/*
 * Shows the check-homework table for one workcell, loading assignments page by page through a
 * pull-to-refresh helper in one of two modes chosen by the workcell type. Plan workcells get a
 * plain title bar and load by workcell id. Serial workcells get a calendar header and load the
 * assignments for the selected date, dropping replies that arrive after the date has changed. Each
 * page is numbered through the shared sequence counter, sorted by finished share and added to
 * assignmentItems, which drives both the table and the empty-state group. Each successful load
 * also reports urge and open status to the listener given through setStatusListener.
 */
package com.quanevan.tyty.inst.ui.group.homework;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.media.model.SElement;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.AssignmentsResponse;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.TimeFormatter;
import com.quanevan.tyty.common.ui.common.PullRefreshHelper;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.LSCalendarView;
import com.quanevan.tyty.inst.customView.MultScrollView.MultDirectionView;
import com.quanevan.tyty.inst.ui.adapter.CheckHomeworkRightNewAdapter;
import com.quanevan.tyty.inst.ui.common.ActionBarItem;
import com.quanevan.tyty.inst.ui.common.BaseSubview;
import com.quanevan.tyty.inst.ui.common.CalendarHeaderBar;
import com.quanevan.tyty.inst.ui.common.HeaderBar;
import com.quanevan.tyty.inst.ui.group.homework.model.CheckHomeworkItem;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HomeworkStatusView extends BaseSubview implements ActivityResultHost.ActivityResultCallback {

    private String workcellId;
    /**
     * Receives two flags, urge active and still open, after each successful load.
     */
    private CheckHomeworkStatusActivity.StatusChangeListener statusListener;
    private SmartRefreshLayout refreshLayout;
    private eWorkcellType workcellType;
    /**
     * Rows shown in the table. They are cleared on a fresh load and appended to while loading
     * more.
     */
    private ArrayList<CheckHomeworkItem> assignmentItems;
    private MultDirectionView multDirectionView;
    private Group noContentGroup;
    private HeaderBar headerView;
    private PullRefreshHelper refreshHelper;
    /**
     * 检查作业列表的顺序
     */
    private int sequence = 0;
    /**
     * Stays -1 until showAssignments computes it from the first row's task types; see
     * getContentTypeIndex.
     */
    private int contentTypeIndex = -1;
    /**
     * The date whose assignments serial mode shows. loadSerialAssignments compares it with its own
     * captured copy to discard late replies.
     */
    private String selectedDate;
    private String todayDate;
    /**
     * Set by refreshCalendar and cleared in onItemClick when a date other than today is picked.
     */
    private boolean pendingDateRefresh;
    private CheckHomeworkStatusActivity.DataItem dataItem;
    /**
     * The date the calendar header opens on. When it is empty, the header keeps its own default.
     */
    private String initialDate;

    public HomeworkStatusView(BaseActivity activity, CheckHomeworkStatusActivity.DataItem data) {
        super(activity);
        this.assignmentItems = new ArrayList<>();
        this.workcellId = data.id;
        this.workcellType = data.workcellType;
        this.initialDate = data.dateAtInit;
        dataItem = data;
    }

    @Override
    protected void onSetupViews() {
        super.onSetupViews();
        setContentLayout(R.layout.subview_check_homework_status_view);
        setBackground(findView(R.id.check_homework_parent), R.drawable.bg_rec_half_circle_white);

        // Refresh views must be bound first, because the plan branch below uses refreshLayout and
        // the date listener uses the no-content views set up there.
        bindRefreshViews();
        if (workcellType == eWorkcellType.plan) {
            headerView = new ActionBarItem("");
            setHeader(headerView);
            refreshLayout.a(0, 10, 1.1F, false);
        } else {
            // Serial mode needs todayDate to tell whether the picked date is today, both here and
            // in loadSerialAssignments.
            initToday();
            selectedDate = TimeFormatter.format("yyyy-MM-dd");
            headerView = new CalendarHeaderBar();
            if (!TextUtils.isEmpty(initialDate)) {
                ((CalendarHeaderBar) headerView).setDate(initialDate);
            }
            setHeader(headerView);
            ((CalendarHeaderBar) headerView).setOnClickItemListener(new LSCalendarView.OnClickItemListener() {
                @Override
                public void onItemClick(String date, int position) {
                    // A new date restarts row numbering at 1.
                    sequence = 0;
                    selectedDate = date;
                    if (!TextUtils.equals(selectedDate, todayDate)) {
                        pendingDateRefresh = false;
                    }
                    if (!pendingDateRefresh || (pendingDateRefresh && TextUtils.equals(selectedDate, todayDate))) {
                        if (refreshLayout != null) {
                            // Old rows are cleared and the empty table is shown at once, so the
                            // previous date's assignments do not stay on screen while the new date
                            // loads.
                            assignmentItems.clear();
                            showAssignments(assignmentItems);
                            if (noContentGroup.getVisibility() == View.VISIBLE) {
                                noContentGroup.setVisibility(View.GONE);
                                multDirectionView.setVisibility(View.VISIBLE);
                            }
                            //                            手动设置下拉刷新，
                            if (refreshLayout.getState() != RefreshState.None) {
                                // When the refresh layout is in any state other than None, the
                                // helper's page is reset to its start and loadAssignments is
                                // called directly. Otherwise the refresh layout itself is driven
                                // instead.
                                refreshHelper.resetPage();
                                loadAssignments(refreshHelper.pageIndex, refreshHelper.pageSize);
                            } else {
                                refreshLayout.a(0, 10, 1.1F, false);
                            }
                        }
                    }
                }
            });

        }
    }

    @Override
    public void onActivityForResult(int requestCode, Intent data) {
        // Coming back from a screen started from this view reloads the list.
        refresh();
    }

    private void bindRefreshViews() {
        multDirectionView = (MultDirectionView) findView(R.id.check_homework_main_view);
        refreshLayout = multDirectionView.getRefreshLayout();
        CheckHomeworkRightNewAdapter rightNewAdapter = new CheckHomeworkRightNewAdapter(activity,
            multDirectionView.getTitleRecyclerView());
        multDirectionView.setRightContentAdapter(rightNewAdapter);
        // This view receives the adapter's activity-result callbacks, which land in
        // onActivityForResult.
        rightNewAdapter.setListener(this);

        // Refresh and load-more both call loadAssignments with the helper's current page. The
        // helper tracks which page that is, and the loaders use its loadingMore flag to decide
        // whether to keep or clear the existing rows.
        this.refreshHelper = new PullRefreshHelper(this.refreshLayout, new PullRefreshHelper.Listener() {

            @Override
            public void onRefresh(j refreshlayout) {
                loadAssignments(refreshHelper.pageIndex, refreshHelper.pageSize);
            }

            @Override
            public void onLoadMore(j refreshlayout) {
                loadAssignments(refreshHelper.pageIndex, refreshHelper.pageSize);
            }
        });
        initNoContentView();
    }

    public void loadAssignments(int pageIndex, int pageSize) {
        // Page 0 is a fresh load, so row numbering restarts. Later pages continue from the last
        // number: after a first page of 10 rows, a second page of 10 is numbered 11 to 20.
        if (pageIndex == 0) {
            this.sequence = 0;
        }
        // Only plan and serial workcells load anything; any other type leaves the list untouched.
        if (workcellType == eWorkcellType.plan) {
            loadPlanAssignments(pageIndex, pageSize);
        } else if (workcellType == eWorkcellType.serial) {
            loadSerialAssignments(pageIndex, pageSize);
        }
    }

    private void initNoContentView() {
        noContentGroup = findView(R.id.group_no_content);
        ImageView noContentImg = findView(R.id.img_no_content);
        TextView noContentText = findView(R.id.tv_no_content);
        // The empty-state image and text depend on the mode.
        noContentImg.setImageDrawable(solid.ren.skinlibrary.b.g.b(workcellType == eWorkcellType.plan ? R.drawable.ls_default_class_icon : R.drawable.ls_default_homework_icon));
        noContentText.setText(solid.ren.skinlibrary.b.g.c(workcellType == eWorkcellType.plan ? R.string.description_dqbjzwxy : R.string.nodata_message_header_no_homework_in_class_yet));
    }

    private void initToday() {
        todayDate = DateUtils.instance.getToday();
    }

    private void updateContentVisibility() {
        // Shows the empty-state group exactly when there are no rows and hides the table then;
        // otherwise it does the reverse.
        if (assignmentItems != null && assignmentItems.size() > 0) {
            noContentGroup.setVisibility(View.GONE);
            multDirectionView.setVisibility(View.VISIBLE);
        } else {
            noContentGroup.setVisibility(View.VISIBLE);
            multDirectionView.setVisibility(View.GONE);
        }
    }

    /**
     * 加载单元作业检查内容
     */
    private void loadPlanAssignments(int pageIndex, int pageSize) {
        ServiceLocator.socialCircleService.getAssignments(this.workcellId, pageIndex, pageSize, new ServiceCallback<AssignmentsResponse>() {
            @Override
            public void onFinish(AssignmentsResponse response, Exception e) {
                if (ResponseChecker.check(response, e, solid.ren.skinlibrary.b.g.c(R.string.description_hqsj))) {
                    // The urge counts as active only when the response carries a non-empty urge
                    // date that DateUtils does not consider expired.
                    boolean endUrged = response.urgeWorkcellDate != null && !TextUtils.isEmpty(response.urgeWorkcellDate) && !DateUtils.instance.isExpired(response.urgeWorkcellDate);
                    // The second flag tells whether the workcell's end date has not yet passed.
                    statusListener.onStatusChanged(endUrged, !DateUtils.instance.isExpired(dataItem.endDate));
                    ArrayList<CheckHomeworkItem> tempItems = new ArrayList<>();

                    // A refresh replaces the rows, while a load-more appends to them.
                    if (!refreshHelper.loadingMore) {
                        assignmentItems.clear();
                    }

                    if (response.assignments != null) {
                        // Each assignment's elements are reordered by task type before rows are
                        // built from them.
                        for (int i = 0; i < response.assignments.size(); i++) {
                            sortElementsByType(response.assignments.get(i).elements);
                        }

                        for (int i = 0; i < response.assignments.size(); i++) {
                            CheckHomeworkItem assignmentItem = new CheckHomeworkItem(response.assignments.get(i));
                            // Numbers are assigned in server order before sorting, so a row keeps
                            // its original position number after it moves.
                            assignmentItem.sequence = ++sequence;
                            tempItems.add(assignmentItem);

                        }
                        // Sorts this page by finished share, highest first. Collections.sort is
                        // stable, so rows with equal shares keep server order. Sorting is per
                        // page, so rows from a later page are always appended after rows from
                        // earlier pages.
                        Collections.sort(tempItems, new Comparator() {
                            @Override
                            public int compare(Object o1, Object o2) {
                                return compareItems((CheckHomeworkItem) o1, (CheckHomeworkItem) o2);
                            }

                            public int compareItems(CheckHomeworkItem o1, CheckHomeworkItem o2) {
                                return finishedShare(o2) - finishedShare(o1);
                            }
                        });
                        assignmentItems.addAll(tempItems);
                        showAssignments(assignmentItems);
                    }
                    // Visibility is recomputed even when the response had no assignment list and
                    // the rows were left as they were.
                    updateContentVisibility();
                    // The helper is told there is no more data when the page came back null or
                    // empty.
                    refreshHelper.finishLoading(true, response.assignments == null || response.assignments.size() <= 0);
                } else {
                    // On failure, loading stops and is marked as having no more data.
                    refreshHelper.finishLoading(false, true);
                }
            }
        });
    }

    //将elements到按照指定顺序排放
    private void sortElementsByType(List<SElement> elements) {
        // A null list is left alone.
        if (elements == null) {
            return;
        }
        List<SElement> recordElements = new ArrayList<>();
        List<SElement> customElements = new ArrayList<>();
        List<SElement> videoElements = new ArrayList<>();
        List<SElement> examElements = new ArrayList<>();
        List<SElement> paperElements = new ArrayList<>();
        List<SElement> practiceElements = new ArrayList<>();
        List<SElement> dubbingElements = new ArrayList<>();
        List<SElement> spellElements = new ArrayList<>();
        List<SElement> listenElements = new ArrayList<>();
        List<SElement> readElements = new ArrayList<>();
        List<SElement> wordElements = new ArrayList<>();
        // Elements are sorted into buckets by task type. Elements with a null task, or with a type
        // not listed here, go into no bucket.
        for (SElement element : elements) {
            if (element.task != null) {
                switch (element.task.taskType) {
                    case record:
                        recordElements.add(element);
                        break;
                    case custom:
                        customElements.add(element);
                        break;
                    case video:
                        videoElements.add(element);
                        break;
                    case exam:
                        examElements.add(element);
                        break;
                    case examinationPaper:
                        paperElements.add(element);
                        break;
                    case practice:
                        practiceElements.add(element);
                        break;
                    case dubbing:
                        dubbingElements.add(element);
                        break;
                    case spell:
                        spellElements.add(element);
                        break;
                    case listen:
                        listenElements.add(element);
                        break;
                    case read:
                        readElements.add(element);
                        break;
                    case word:
                        wordElements.add(element);
                        break;
                    default:
                        break;
                }


            }
        }
        if (elements != null) {
            // The list is rebuilt in place in a fixed order: record, custom, video, exam,
            // examination paper, practice, dubbing, spell, listen, read, word. Order within each
            // type is kept, and elements that went into no bucket are dropped. For example [read,
            // video, record] becomes [record, video, read].
            elements.clear();
            elements.addAll(recordElements);
            elements.addAll(customElements);
            elements.addAll(videoElements);
            elements.addAll(examElements);
            elements.addAll(paperElements);
            elements.addAll(practiceElements);
            elements.addAll(dubbingElements);
            elements.addAll(spellElements);
            elements.addAll(listenElements);
            elements.addAll(readElements);
            elements.addAll(wordElements);
        }
    }

    /**
     * 加载串联作业检查内容
     */
    private void loadSerialAssignments(int pageIndex, int pageSize) {
        // The requested date is captured so the reply can be matched against the date that is
        // selected when it arrives.
        final String date = selectedDate;
        ServiceLocator.socialCircleService.getSerialAssignments(this.workcellId, this.selectedDate, pageIndex, pageSize, new ServiceCallback<AssignmentsResponse>() {
            @Override
            public void onFinish(AssignmentsResponse response, Exception e) {
                // If another date was picked in the meantime, this reply is ignored entirely,
                // including the paging state.
                if (!TextUtils.equals(date, selectedDate)) {
                    // 日期过期
                    return;
                }
                if (ResponseChecker.check(response, e, solid.ren.skinlibrary.b.g.c(R.string.description_hqsj))) {
                    boolean endUrged = false;
                    if (response.urgeWorkcellDate != null && !TextUtils.isEmpty(response.urgeWorkcellDate) && !DateUtils.instance.isExpired(response.urgeWorkcellDate)) {
                        endUrged = true;
                    }
                    // The open flag is true only when the selected date is today.
                    if (!selectedDate.equals(todayDate)) {
                        if (statusListener != null) {
                            statusListener.onStatusChanged(endUrged, false);
                        }
                    } else {
                        if (statusListener != null) {

                            statusListener.onStatusChanged(endUrged, true);
                        }
                    }

                    if (!refreshHelper.loadingMore) {
                        assignmentItems.clear();
                    }

                    ArrayList<CheckHomeworkItem> tempItems = new ArrayList<>();
                    if (response.assignments != null) {
                        for (int i = 0; i < response.assignments.size(); i++) {
                            CheckHomeworkItem assignmentItem = new CheckHomeworkItem(response.assignments.get(i));
                            assignmentItem.sequence = ++sequence;
                            tempItems.add(assignmentItem);

                        }
                        Collections.sort(tempItems, new Comparator() {
                            @Override
                            public int compare(Object o1, Object o2) {
                                return compareItems((CheckHomeworkItem) o1, (CheckHomeworkItem) o2);
                            }

                            public int compareItems(CheckHomeworkItem o1, CheckHomeworkItem o2) {
                                return finishedShare(o2) - finishedShare(o1);
                            }
                        });
                        assignmentItems.addAll(tempItems);
                        showAssignments(assignmentItems);
                    }
                    updateContentVisibility();
                    // No more data is reported when this page produced no rows.
                    refreshHelper.finishLoading(true, tempItems.size() > 0 ? false : true);
                } else {
                    refreshHelper.finishLoading(false, true);
                }
            }
        });
    }

    public void refresh() {
        // Does nothing before the refresh views have been bound.
        if (refreshLayout != null) {
            refreshLayout.a(0, 10, 1.1F, false);
        }
    }

    public void showAssignments(List<CheckHomeworkItem> items) {
        // An empty list hides the table's title row and left title column. A non-empty list
        // recomputes contentTypeIndex and hands the rows to the table.
        if (items != null && items.size() == 0) {
            setContentVisible(false);
        } else {
            contentTypeIndex = getContentTypeIndex(items);
            setContentVisible(true);
            multDirectionView.setItems(items);
            multDirectionView.setAssignmentList(items);
            // In plan mode the title bar text is set once there are rows.
            if (workcellType == eWorkcellType.plan && headerView instanceof ActionBarItem) {
                ((ActionBarItem) headerView).setTitle(solid.ren.skinlibrary.b.g.c(R.string.title_jczy));
            }
        }
    }

    /**
     * Only the first row's elements are inspected. Listen only gives 0, read only gives 1, both
     * give 2, and neither gives -1; an empty list also gives -1.
     */
    public int getContentTypeIndex(List<CheckHomeworkItem> items) {
        boolean hasListen = false;
        boolean hasRead = false;
        if (items.size() > 0 && items.get(0).assignment.elements != null) {
            for (SElement element : items.get(0).assignment.elements) {
                if (element.task != null && element.task.taskType == eTaskType.listen) {
                    hasListen = true;
                }
                if (element.task != null && element.task.taskType == eTaskType.read) {
                    hasRead = true;
                }
            }
        }
        if (hasListen && !hasRead) {
            return 0;
        } else if (!hasListen && hasRead) {
            return 1;
        }
        if (!hasListen && !hasRead) {
            return -1;
        } else {
            return 2;
        }

    }

    private void setContentVisible(boolean visible) {
        multDirectionView.getTitleRecyclerView().setVisibility(visible ? View.VISIBLE : View.GONE);
        multDirectionView.getLeftTitleContainer().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void refreshCalendar() {
        if (headerView instanceof CalendarHeaderBar) {
            // Marks a calendar refresh as pending before asking the header to refresh. onItemClick
            // clears the mark once a date other than today is picked.
            pendingDateRefresh = true;
            ((CalendarHeaderBar) headerView).refresh();
        }
    }

    /**
     * The calendar goes back to today's week with today selected.
     */
    public void backToToday() {
        if (headerView instanceof CalendarHeaderBar) {
            ((CalendarHeaderBar) headerView).backToToday();
        }
    }

    public String getSelectedDate() {
        return selectedDate;
    }

    public void setStatusListener(CheckHomeworkStatusActivity.StatusChangeListener listener) {
        this.statusListener = listener;
    }

    /**
     * The item's finished share in thousandths; an item with no tasks counts as 0.
     */
    private static int finishedShare(CheckHomeworkItem item) {
        // For example, 3 finished out of 4 gives 3 * 1000 / 4 = 750. Integer division drops the
        // remainder, so 2 out of 3 gives 666.
        return item.totalCount == 0 ? 0 : item.finishedCount * 1000 / item.totalCount;
    }
}
