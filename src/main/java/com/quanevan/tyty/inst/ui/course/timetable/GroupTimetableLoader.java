/*
 * Loads one day's lectures for a single group into the student timetable view it extends, with
 * editing off and each row's class area hidden. Each data request first refreshes the user
 * session, then fetches the group's lectures for currentDate. It drops hidden lectures when the
 * session asks, hands the list to the receiver and updates the placeholder. The inherited day
 * countdown is cleared when the shown day is not today, and restarted after a successful load of
 * today.
 */
package com.quanevan.tyty.inst.ui.course.timetable;

import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.LecturesResponse;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.eLiveLectureType;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

public class GroupTimetableLoader extends StudentTimetableView {
    private SGroupInfo group;

    public GroupTimetableLoader(BaseActivity activity, SGroupInfo group) {
        super(activity, true);
        this.group = group;

        // This is assigned after the super call, so it overrides any value set during
        // construction.
        this.editable = false;
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    public void onRequesterData(int pageNumber, int pageSize, final ArrayReceiver<SLecture> receiver) {
        synchronized (StudentTimetableView.class) {
            showLoading();
            ServiceLocator.userService.refreshSession(new ServiceCallback<ServiceResult>() {

                @Override
                public void onFinish(ServiceResult data, Exception exception) {
                    loadLectures(data, exception);
                }

                public void loadLectures(ServiceResult res, Exception e) {

                    hideLoading();
                    // Only the first load jumps to today; later loads keep whatever day
                    // currentDate holds.
                    if (firstLoad) {
                        currentDate = DateUtils.Days.today();
                        firstLoad = false;
                    }
                    showLoading();

                    // Besides cancelling countdowns, the slot cache is emptied for a day other
                    // than today.
                    if (!DateUtils.Days.isSameDay(currentDate, DateUtils.Days.today())) { //清空历史创建的倒计时
                        cancelDayCountDown();
                        slots.clear();
                    }
                    // Requests lectures of every type for this group on currentDate, for the
                    // session user.
                    ServiceLocator.socialEventService.getGroupLectures(AppInitializer.userSession.user.userId, eLiveLectureType.all, group.id, currentDate, "", (LecturesResponse lectures, final Exception exception) -> {
                        boolean isSuccess = ResponseChecker.check(getActivity(), lectures, exception, solid.ren.skinlibrary.b.g.c(R.string.description_hqsj));
                        // A failed check delivers null with the wrapped exception and marks the
                        // placeholder empty. No countdown starts on this branch.
                        if (!isSuccess) {
                            receiver.receiveArray(null, new ExceptionWrapper(exception));
                            placeholderView.setHasData(false);
                        } else {
                            List<SLecture> ret = new ArrayList<>();
                            // A null lecture list counts as success and delivers an empty list.
                            if (lectures.lectures == null) {
                                receiver.receiveArray(ret, null);
                                placeholderView.setHasData(false);
                            } else {
                                for (SLecture lecture : lectures.lectures) {
                                    // Filtering runs only when the session asks for it, and each
                                    // lecture decides through hide(). For example, 5 lectures with
                                    // 2 hidden send 3 rows and mark the placeholder as having
                                    // data.
                                    if (AppInitializer.userSession.filtersHiddenLectures()) {
                                        if (lecture.hide(AppInitializer.isOrdinaryCourseVersion())) {
                                            continue;
                                        }
                                    }
                                    ret.add(lecture);
                                }
                                receiver.receiveArray(ret, null);
                                placeholderView.setHasData(ret.size() != 0);
                            }
                            if (DateUtils.Days.isSameDay(currentDate, DateUtils.Days.today())) {  //今天的课表才启动倒计时
                                startDayCountDown();
                            }
                        }
                        // Runs on both branches and closes the showLoading issued before the
                        // request.
                        hideLoading();
                    });
                }
            });
        }
    }

    /**
     * Binds as the parent does, then hides the class container on every row.
     */
    @Override
    public void bindViewHolder(StuTimetableViewHolder2 holder, int position, SLecture lecture) {
        super.bindViewHolder(holder, position, lecture);
        holder.classContainer.setVisibility(View.GONE);
    }

}
