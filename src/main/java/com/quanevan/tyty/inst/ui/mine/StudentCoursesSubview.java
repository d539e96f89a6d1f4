/*
 * Lists a member's valid courses from the student period record through a PullToRefreshPager. The
 * pager calls onRequesterData to get data, and createItemView and bindItemView to build and fill
 * rows. Each CourseStudentCell reports taps through the OperationListener callbacks here. These
 * callbacks open the switch, finish, deal or lesson-record screens, or show dialogs, and they call
 * listHelper.refresh after a change so the list loads again. listHelper is created in initView, so
 * every callback that refreshes it relies on initView having run first.
 */
package com.quanevan.tyty.inst.ui.mine;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.common.ui.base.ItemViewFactory;
import com.quanevan.tyty.common.ui.base.PullToRefreshPager;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ActionBarItem;
import com.quanevan.tyty.inst.ui.common.BaseSubview;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.course.deal.way.CourseDealActivity;
import com.quanevan.tyty.inst.ui.course.deal.way.SelectGroupToJoin;
import com.quanevan.tyty.inst.ui.course.deal.way.finish.FinishCourseActivity;
import com.quanevan.tyty.inst.ui.course.deal.way.switchto.SwitchCourseActivity;
import com.quanevan.tyty.inst.ui.manage.LessonRecordActivity;

import java.util.ArrayList;
import java.util.Collections;

import solid.ren.skinlibrary.b.g;

/**
 * A member's courses that still have lessons (the student's period record), one CourseStudentCell
 * row each, with the row's actions: its classes, transfer and drop, renewal, ending the course.
 */
public class StudentCoursesSubview extends BaseSubview implements DataRequester<SCourseArgu>, ItemViewFactory<SCourseArgu>,
        CourseStudentCell.OperationListener {
    private final SUser user;
    private final String title;
    private PullToRefreshPager<SCourseArgu, ListView> listHelper;

    public StudentCoursesSubview(BaseActivity activity, SUser user, String title) {
        super(activity);
        this.user = user;
        this.title = title;
    }

    @Override
    protected void initView() {
        super.initView();
        ActionBarItem actionBar = new ActionBarItem("");
        actionBar.setTitle(title);
        setActionBar(actionBar);
        PullToRefreshListView listView = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        // A page size of 20 is passed, but onRequesterData delivers the whole list with the first
        // page.
        listHelper = new PullToRefreshPager<>(getActivity(), this, this, listView, 20);
        // This first refresh triggers the initial call to onRequesterData with start 0.
        listHelper.refresh();
    }

    @Override
    public void onRequesterData(int start, int count, ArrayReceiver<SCourseArgu> receiver) {
        // Only the first page, start 0, asks the server. Any later page receives an empty list,
        // which ends paging because the whole course list already arrived.
        if (start > 0) {
            receiver.receiveArray(new ArrayList<>(), null);
            return;
        }
        ServiceLocator.socialNoteService.getStudentPeriod(user.userId, (response, e) -> {
            if (ResponseChecker.check(getActivity(), response, e, g.c(R.string.message_tst_get_data)) && response.studentPeriod != null) {
                // The vaildCourseList is handed to the receiver as it is.
                receiver.receiveArray(response.studentPeriod.vaildCourseList, null);
            } else {
                // A failed check or a missing studentPeriod passes null data together with an
                // ExceptionWrapper of the response and the error.
                receiver.receiveArray(null, new ExceptionWrapper(response, e));
            }
        });
    }

    @Override
    public View createItemView(ViewGroup parent) {
        // Each row gets its own cell with this subview as its listener; bindItemView reads the
        // cell back from the view's tag.
        return new CourseStudentCell(true, this).createView(getInflater(), parent);
    }

    @Override
    public void bindItemView(int position, View itemView, SCourseArgu course) {
        ((CourseStudentCell) itemView.getTag()).bindData(position, course, false);
    }

    @Override
    public void onSwitchClick(SCourseArgu course) {
        // Opens the switch screen with the member and this one course.
        SwitchCourseActivity.Companion.startWithResidueCourses(getActivity(), user, course);
    }

    /** The course's classes are listed (a tap on its class). */
    @Override
    public void onCourseClick(SCourseArgu course) {
        onClassMoreClick(course);
    }

    @Override
    public void onClassMoreClick(SCourseArgu course) {
        // Class titles are joined by newlines with no leading separator, so classes A and B give
        // "A\nB". A course with no groups shows an empty body.
        StringBuilder titles = new StringBuilder();
        for (SGroupInfo group : course.groups) {
            titles.append(titles.length() > 0 ? "\n" : "").append(group.title);
        }
        ConfirmDialog.showTip(getActivity(), course.title, titles, g.c(R.string.button_q_ding), null, Gravity.CENTER);
    }

    /** The member leaves the course's one class, once the user confirms. */
    @Override
    public void onDeleteClass(SCourseArgu course) {
        // Only the first group is used, and groups.get(0) is read before the dialog shows, so the
        // course must have at least one group.
        SGroupInfo group = course.groups.get(0);
        ConfirmDialog.showConfirm(getActivity(), course.title, String.format(g.c(R.string.message_dia_remove_member_enq_s), user.nickname),
                g.c(R.string.button_q_xiao), null, g.c(R.string.button_q_ding), v -> {
                    getActivity().showLoading();
                    // A null group type is sent as null and any other as its enum name. The list
                    // reloads only when the removal passes the check.
                    ServiceLocator.socialNoteService.removeGroupUser(group.id, user.userId, group.groupType == null ? null : group.groupType.name(), (response, e) -> {
                        getActivity().hideLoading();
                        if (ResponseChecker.check(getActivity(), response, e, g.c(R.string.button_ycbj))) {
                            listHelper.refresh();
                        }
                    });
                });
    }

    /** The member joins a class picked for the course. */
    @Override
    public void onSelectClass(SCourseArgu course) {
        SelectGroupToJoin.start(user, course, Collections.singletonList(course), getActivity(), selection -> {
            // The selection is cast to GroupSelection. The member is then assigned to that one
            // group, with an empty list as the first argument.
            SGroupInfo group = ((SelectGroupToJoin.GroupSelection) selection).group;
            ServiceLocator.socialNoteService.assignGroups(user.userId, new ArrayList<>(), Collections.singletonList(group.id), (response, e) -> {
                if (ResponseChecker.check(getActivity(), response, e, g.c(R.string.button_select_class))) {
                    listHelper.refresh();
                }
            });
        });
    }

    @Override
    public void onCheckBeyond(int beyond, SCourseArgu course) {
        // The course is ignored here, so this leads to the same lesson-record screen as
        // onLookPeriod.
        onLookPeriod(beyond);
    }

    /** Dropping the course goes through the transfer of its remaining hours (refund side). */
    @Override
    public void onDropClick(SCourseArgu course) {
        // Opens the same switch screen as onSwitchClick.
        SwitchCourseActivity.Companion.startWithResidueCourses(getActivity(), user, course);
    }

    /** Where the member's hours (0) or days (1) went: the member's lesson records. */
    @Override
    public void onLookPeriod(int beyond) {
        // Whatever beyond is, the member's lesson records are opened.
        LessonRecordActivity.start(getActivity(), user.userId);
    }

    /**
     * Exceeded hours (0) or days (1) are handled by buying the course again (a renewal); 2 ends
     * the course, 3 takes its end back.
     */
    @Override
    public void onHandleBeyond(int beyond, SCourseArgu course) {
        // A value of 2 opens the finish screen in end mode and 3 in undo mode, since the flag
        // passed is beyond == 2. Any other value, such as 0 or 1, opens the deal screen for this
        // single course. In every case the list refreshes on return, whatever the result.
        if (beyond == 2 || beyond == 3) {
            FinishCourseActivity.startForResult(getActivity(), beyond == 2, user.userId, user.nickname, course.id, course.title,
                    (resultCode, data) -> listHelper.refresh());
        } else {
            CourseDealActivity.start(getActivity(), user, true, null, Collections.singletonList(course), ok -> listHelper.refresh());
        }
    }
}
