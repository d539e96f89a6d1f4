/*
 * Provides an institution's lectures for one date to a PullToRefreshPager, acting as both the data
 * source and the row binder. bindListView creates and starts the pager. Each request fetches the
 * lectures for currentDate and passes them, or the wrapped error, to the receiver. Rows use
 * LectureHolder in compact mode and LectureTypeHolder otherwise. Item clicks open the lesson
 * detail, and returning from it refreshes the list.
 */
package com.quanevan.tyty.inst.ui.course.timetable;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.course.LecturesResponse;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.base.PullToRefreshPager;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.CourseLessonDetailActivity;
import com.quanevan.tyty.inst.ui.course.CourseUtils;
import com.quanevan.tyty.inst.ui.course.progress.LectureDetailActivity;

import java.lang.ref.WeakReference;

public class LectureListPresenter implements TimetableListView<SLecture> {

    public PullToRefreshPager<SLecture, ListView> pagedList;
    /**
     * Held weakly so the presenter does not keep the activity alive. Every use therefore goes
     * through get().
     */
    private WeakReference<BaseActivity> activityRef;
    /**
     * The date text sent with each request. It starts as today's text and changes only through
     * showEmptyMessage.
     */
    private String currentDate;
    private boolean useCompactLayout;

    public LectureListPresenter(BaseActivity activity, boolean compactLayout) {
        this.activityRef = new WeakReference<>(activity);
        this.currentDate = DateUtils.Days.todayText();
        this.useCompactLayout = compactLayout;
    }

    @Override
    public void onRequesterData(int pageNumber, int pageSize, final ArrayReceiver<SLecture> receiver) {
        synchronized (this) {
            // Fetches by the session user's institution id and the current date, and
            // deliverLectures handles the answer.
            ServiceLocator.socialEventService.getInstLectures(AppInitializer.userSession.user.instId, this.currentDate, (lectures, e) -> deliverLectures(receiver, lectures, e));
        }
    }

    /**
     * ResponseChecker decides success from the response and the exception. On success the lectures
     * array goes to the receiver unfiltered; otherwise the receiver gets null plus the wrapped
     * exception.
     */
    private void deliverLectures(ArrayReceiver<SLecture> receiver, LecturesResponse lectures, Exception e) {
        boolean isSuccess = ResponseChecker.check(this.activityRef.get(), lectures, e,
                solid.ren.skinlibrary.b.g.c(R.string.description_hqsj));
        if (isSuccess) {
            receiver.receiveArray(lectures.lectures, null);
        } else {
            receiver.receiveArray(null, new ExceptionWrapper(e));
        }
    }

    @Override
    public View createView(ViewGroup parent) {
        // The same flag drives createView and getViewHolderClass, so the created view matches the
        // holder class reported.
        if (this.useCompactLayout) {
            return LectureHolder.createView(this.activityRef.get());
        } else {
            return LectureTypeHolder.createView(this.activityRef.get());
        }
    }

    @Override
    public Class<?> getViewHolderClass() {
        if (this.useCompactLayout) {
            return LectureHolder.class;
        } else {
            return LectureTypeHolder.class;
        }
    }

    @Override
    public void bindView(int position, View convertView, SLecture lecture) {
        // The branch is chosen by the tag's holder type, not by the flag. A row carrying neither
        // holder stays unbound.
        if (convertView.getTag() instanceof LectureTypeHolder) {
            LectureTypeHolder holder = (LectureTypeHolder) convertView.getTag();
            holder.timeView.setText(String.format("%s—%s",
                    CourseUtils.formatTime(lecture.startTime),
                    CourseUtils.formatTime(lecture.endTime)));
            holder.titleView.setText(lecture.title);
            holder.typeView.setText(lecture.lectureType.getTypeName());
            holder.groupNameView.setText(lecture.groupName);
            // The teacher column shows the formatted teacher, with "/" and the formatted assistant
            // appended when an assistant exists.
            holder.teacherView.setText((lecture.assistant == null) ?
                    UserNameFormatter.format(lecture.teacher) :
                    UserNameFormatter.format(lecture.teacher) + "/" + UserNameFormatter.format(lecture.assistant));
            // A new listener is set on every bind, replacing the old one when a reused row shows
            // another lecture.
            holder.viewButton.setOnClickListener(view -> openDetailFromCard(lecture, view));
        } else if (convertView.getTag() instanceof LectureHolder) {
            LectureHolder holder = (LectureHolder) convertView.getTag();
            holder.timeView.setText(String.format("%s—%s",
                    CourseUtils.formatTime(lecture.startTime),
                    CourseUtils.formatTime(lecture.endTime)));
            holder.titleView.setText(lecture.title);
            holder.groupNameView.setText(lecture.groupName);
            holder.teacherView.setText((lecture.assistant == null) ?
                    UserNameFormatter.format(lecture.teacher) :
                    UserNameFormatter.format(lecture.teacher) + "/" + UserNameFormatter.format(lecture.assistant));
            holder.viewButton.setOnClickListener(view -> openDetailFromList(lecture, view));
        }
    }

    /**
     * Opens LectureDetailActivity with the lecture's group, id, both types and time range.
     */
    private void openDetailFromCard(SLecture lecture, View view) {
        LectureDetailActivity.start(this.activityRef.get(),
                lecture.groupId,
                lecture.id,
                lecture.lectureType,
                lecture.assignType,
                lecture.startTime,
                lecture.endTime);
    }

    private void openDetailFromList(SLecture lecture, View view) {
        LectureDetailActivity.start(this.activityRef.get(),
                lecture.groupId,
                lecture.id,
                lecture.lectureType,
                lecture.assignType,
                lecture.startTime,
                lecture.endTime);
    }

    @Override
    public void bindListView(PullToRefreshListView listView) {
        // The presenter is passed twice, filling two of the pager's parameter roles. The pager
        // starts before the empty view is set.
        this.pagedList = new PullToRefreshPager<>(this.activityRef.get(), this, this, listView, -1);
        this.pagedList.setOnItemClickListener((index, lecture) -> onItemClick(index, lecture));
        this.pagedList.start();

        this.pagedList.setEmptyView(R.drawable.ls_default_teaching_material_icon,
                solid.ren.skinlibrary.b.g.c(R.string.nodata_message_header_no_course_today), "");
    }

    private boolean onItemClick(int index, SLecture lecture) {
        long defaultMargin = 10;
        // margin is the number of milliseconds until the start, and integer division gives whole
        // minutes. At 15 minutes away, 900000 / 60000 = 15 > 10, so applying is allowed if
        // canApplyForLecture also holds. At 10 minutes 59 seconds, 659000 / 60000 = 10, so it is
        // not.
        long margin = DateUtils.millisUntil(lecture.startTime);
        ActivityResultHost callBackTarget = this.activityRef.get().getResultHost();
        boolean ret;
        // 距离开课超过10分钟
        if (AppInitializer.userSession.canApplyForLecture() && (margin / 60000L > defaultMargin)) {
            ret = true;
        } else {
            ret = false;
        }
        CourseLessonDetailActivity.startWithLecture(callBackTarget, lecture, ret, (resultCode, data) -> onCourseDetailResult(resultCode, data));
        // Returns false whichever flag was computed.
        return false;
    }

    /**
     * Any return from the detail screen refreshes the list, whatever the result code.
     */
    private void onCourseDetailResult(int resultCode, Intent data) {
        this.pagedList.refresh();
    }

    @Override
    public void onItemSelected(View childView, boolean selected) {
    }

    /**
     * Switches the list to the given date and reloads it. bindListView must have run first, so
     * that pagedList exists.
     */
    @Override
    public void showEmptyMessage(String date) {
        this.currentDate = date;
        this.pagedList.reload();
    }

    /**
     * Releases and drops the pager without creating a new one. bindListView must run again before
     * showEmptyMessage or a detail result uses pagedList.
     */
    @Override
    public void reloadData() {
        if (this.pagedList != null) {
            this.pagedList.release();
            this.pagedList = null;
        }
    }

}
