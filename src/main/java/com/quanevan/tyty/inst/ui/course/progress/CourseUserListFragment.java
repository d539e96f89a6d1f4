/*
 * Lists the students enrolled in an arranged course, with pull-to-refresh paging. onInit builds a
 * three-column header, creates the list view and hands it to a PullToRefreshPager that uses this
 * class as its delegate. The pager asks for pages through onRequesterData, builds rows with
 * createCellView and fills them through onItemView. Taps go to onClickCourse, which opens the
 * finish screen and refreshes the list when that screen returns. setSourceCourse should run before
 * any tap, otherwise the finish screen receives the default empty id and title.
 */
package com.quanevan.tyty.inst.ui.course.progress;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.course.CourseUsersResponse;
import com.quanevan.service.social.model.course.SUserCourse;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.common.ui.base.PullListDelegate;
import com.quanevan.tyty.common.ui.base.PullToRefreshPager;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.PullToRefreshListView;
import com.quanevan.tyty.inst.ui.common.BaseSubview;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.course.deal.way.finish.FinishCourseActivity;
import solid.ren.skinlibrary.b.g;

public class CourseUserListFragment extends BaseSubview implements PullListDelegate {

    /**
     * Id of the arranged course, sent as a string to getCourseUsers.
     */
    private final long courseId;
    /** The course (not the arranged course) and its title, for ending or reopening it. */
    private String sourceCourseId = "";
    private String sourceCourseTitle = "";

    public CourseUserListFragment(BaseActivity activity,
                                  long courseId) {
        super(activity);
        this.courseId = courseId;
    }

    private PullToRefreshPager<SUserCourse, ListView> listPresenter;

    public void setSourceCourse(String courseId, String title) {
        this.sourceCourseId = courseId;
        this.sourceCourseTitle = title;
    }

    @Override
    protected void onInit() {
        super.onInit();
        // The three equal header weights match the three equal columns that UserCourseCell builds.
        addHeaderColumn(g.c(R.string.description_x_yuan) , 1.0f);
        addHeaderColumn(g.c(R.string.description_cqcs) , 1.0f);

        addHeaderColumn(g.c(R.string.description_k_hao) , 1.0f);

        endHeader();

        PullToRefreshListView listView = (PullToRefreshListView) createContent(iRightBaseViewListener.eContentStyle.ePullToRefreshList);

        endContent();

        //下拉加载，自动分页加载
        listPresenter = new PullToRefreshPager<>(activity, this, this, listView, -1);
        listPresenter.load();

        // Reload the list when broadcast 110 arrives
        getBroadcastHandler().register(110, (i, data) -> {
            refreshList(i, data);
        });

    }

    /**
     * Both arguments are ignored, and every caller triggers the same full refresh.
     */
    private void refreshList(int action, Object data) {
        listPresenter.refresh();
    }

    @Override
    public void onRequesterData(int start, int count, final ArrayReceiver receiver) {

        ServiceLocator.CourseApi.getCourseUsers(
                String.valueOf(courseId),
                start,
                count,
                new ServiceCallback<CourseUsersResponse>() {

                    @Override
                    public void onFinish(CourseUsersResponse response, Exception e) {
                        if (ResponseChecker.isSuccess(response, e, g.c(R.string.description_hqsj))) {
                            receiver.receiveArray(response.courseUsers, new ExceptionWrapper(response, e));
                        } else {
                            receiver.receiveArray(null, new ExceptionWrapper(response, e));
                        }
                    }
                });
    }

    @Override
    public void onViewState(View view, boolean active) {

    }

    @Override
    public Class<?> getCellClass() {
        return UserCourseCell.class;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return UserCourseCell.newCellView(getLayoutInflater(), parent);
    }

    @Override
    public void onItemView(int idx, View view, Object data) {
        bindItem(idx, view, (SUserCourse) data);
    }

    @Override
    public boolean onClickItem(int idx, Object data) {
        return onClickCourse(idx, (SUserCourse) data);
    }

    public void bindItem(int idx, View view, SUserCourse course) {
        // Views whose tag is not a UserCourseCell are left unbound.
        if (view.getTag() instanceof UserCourseCell) {
            UserCourseCell cell = (UserCourseCell) view.getTag();
            cell.bindData(idx, course, false);
        }
    }

    /**
     * A student's row opens the end / reopen screen of the student's courses (this course
     * preselected); the list reloads when it comes back.
     */
    public boolean onClickCourse(int idx, SUserCourse course) {
        // A missing course or user returns false, meaning the click was not handled. Otherwise the
        // result callback ignores resultCode and data and just refreshes the list.
        if (course == null || course.user == null) return false;
        FinishCourseActivity.startForResult(getActivity(), true, course.user.userId, course.user.nickname,
                sourceCourseId, sourceCourseTitle, (resultCode, data) -> refreshList(0, null));
        return true;
    }

}
