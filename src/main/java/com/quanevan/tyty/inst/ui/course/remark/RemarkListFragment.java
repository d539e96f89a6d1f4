/*
 * Shows a paged, pull-to-refresh table of lectures with remarks, and fromType picks the extra
 * header column, the service call and what a row tap opens. With fromClass it loads lecturer
 * evaluations, and with fromUserInfo it loads the evaluations of the student given by userId.
 * onInit builds the header, the list and the pager. The pager then calls onRequesterData for each
 * page and createView/bindCell for each row. The filter popup is filled from the public filter
 * fields when it opens and writes its values back through updateLectureInfo, so later requests use
 * them.
 */
package com.quanevan.tyty.inst.ui.course.remark;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.course.RemarkListResponse;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.common.model.user.MyProfile;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.LectureTypeNames;
import com.quanevan.tyty.common.tools.share.ShareUtil;
import com.quanevan.tyty.common.ui.ClickFilter;
import com.quanevan.tyty.common.ui.base.ItemViewFactory;
import com.quanevan.tyty.common.ui.base.PullToRefreshPager;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.PullToRefreshListView;
import com.quanevan.tyty.inst.ui.common.ActionBarItem;
import com.quanevan.tyty.inst.ui.common.BaseSubview;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;

import solid.ren.skinlibrary.b.g;

public class RemarkListFragment extends BaseSubview implements DataRequester<SLecture>, ItemViewFactory<SLecture>, LectureRemarkView {

    /**
     * Picks the header column, the loader and the tap action; a value that is neither fromClass
     * nor fromUserInfo gets no extra column, loads nothing and ignores taps.
     */
    public eRemarkFromType fromType;

    /**
     * Null means no type filter; onRequesterData sends it as an empty string.
     */
    public eLectureType lectureType = null;
    public String courseName;
    public String className;
    public String courseType;
    public String classTime;
    public String teacherId;
    public String teacherName;
    public String lessonTitle;
    public String lessonIndex;
    /**
     * Only lectureType, courseName, classTime, teacherId, lessonTitle and lessonIndex reach the
     * service calls; keyword, className, courseType and teacherName are only handed back to the
     * filter popup.
     */
    public String keyword = "";
    private PullToRefreshPager<SLecture, ListView> lectureListView;
    private RemarkFilterPopup filterPanel;
    /**
     * In fromUserInfo mode this user's evaluations are loaded; the value is also passed to the
     * detail screen and to sharing.
     */
    private final String userId;
    /**
     * Kept apart from the filter field className, which the popup can change; this one is used
     * only for share text and the detail screen.
     */
    private final String givenClassName;
    private final String headerTitle;

    public RemarkListFragment(BaseActivity activity, String userId, String className, String headerTitle, eRemarkFromType fromType) {
        super(activity);
        this.userId = userId;
        this.givenClassName = className;
        this.headerTitle = headerTitle;
        this.fromType = fromType;
    }

    @Override
    protected void onInit() {
        super.onInit();

        ActionBarItem actionBarItem = new ActionBarItem();
        actionBarItem.setTitle(headerTitle);
        setActionBarItem(actionBarItem);

        filterPanel = new RemarkFilterPopup(getActivity(), getContentView(), this);

        // In phase-seven sessions the teacher filter starts as the current user, so the first load
        // is already narrowed to that teacher's lectures.
        if (AppInitializer.userSession.isPhaseSeven()) {
            MyProfile profile = AppInitializer.userSession.profile;
            teacherId = profile.userId;
            teacherName = profile.nickname;
        }

        // Header widths come from the same weight array the row cells use, so the columns line up;
        // indices 0 to 4 are shared, and index 5 or 6 depends on the mode.
        addItem(g.c(R.string.description_k_cheng), RemarkItemCell.getColumnWeights()[0]);
        addItem(g.c(R.string.description_b_ji_ban), RemarkItemCell.getColumnWeights()[1]);
        addItem(g.c(R.string.description_kclx), RemarkItemCell.getColumnWeights()[2]);
        addItem(g.c(R.string.description_sksj), RemarkItemCell.getColumnWeights()[3]);
        addItem(g.c(R.string.description_l_shi), RemarkItemCell.getColumnWeights()[4]);
        if (fromType == eRemarkFromType.fromClass)
            addItem(g.c(R.string.description_wcjd), RemarkItemCell.getColumnWeights()[5]);
        else if (fromType == eRemarkFromType.fromUserInfo)
            addItem(g.c(R.string.button_c_zuo), RemarkItemCell.getColumnWeights()[6]);
        initLayout();

        PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) findContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);

        initList();
        setRootBackground(getListContainer(), R.drawable.bottom_rec_half_circle_white);

        // Each page holds 20 lectures, and this fragment acts as both the data requester and the
        // row factory.
        lectureListView = new PullToRefreshPager<>(getActivity(), this, this, pullToRefreshListView, 20);
        // ClickFilter drops rapid repeat taps, so one tap opens only one screen; the listener
        // always returns false.
        lectureListView.setOnItemClickListener((position, lecture) -> {

            if (ClickFilter.canClick()) {
                if (fromType == eRemarkFromType.fromClass) {
                    RemarkActivity.start(getActivity(), lecture);
                } else if (fromType == eRemarkFromType.fromUserInfo) {
                    openLectureRemarkDetail(lecture);
                }
            }
            return false;
        });
        // Starts the first page load through onRequesterData.
        lectureListView.start();
        lectureListView.setEmptyState(R.drawable.ls_default_teaching_material_icon, g.c(R.string.nodata_message_header_no_course_infomation_yet), "");

        // The popup is filled with the current values each time it opens, so it shows the last
        // filter that was applied.
        actionBarItem.addButton(g.c(R.string.button_shai_xuan)).setOnClickListener(v -> {
            filterPanel.setFilterValues(keyword, lectureType, courseName, className, courseType, classTime, teacherId, teacherName, lessonTitle, lessonIndex);
            filterPanel.show();
        });

        // Event 41 reloads the list; the null check covers an event that arrives after onDestroy
        // has cleared the pager.
        registerEvent(41, (eventId, data) -> {
            if (lectureListView != null) {
                lectureListView.refresh();
            }
        });
    }

    @Override
    public void onRequesterData(int pageOffset, int pageSize, ArrayReceiver<SLecture> receiver) {

        // For example, no chosen type gives "" and a chosen type gives its toString() name.
        String str_lectureType = (lectureType == null) ? "" : lectureType.toString();

        if (fromType == eRemarkFromType.fromClass) {
            // On success the page's lectures go to the receiver; on failure a null list with the
            // wrapped exception lets the pager show an error state.
            ServiceLocator.evaluationService.loadLecturerEvaluations(str_lectureType, courseName, classTime, teacherId, lessonTitle, lessonIndex, pageOffset, pageSize, (RemarkListResponse o, Exception e) -> {
                if (ResponseChecker.check(getActivity(), o, e, g.c(R.string.description_hqsj))) {
                    receiver.receiveArray(o.lectures, null);
                } else {
                    receiver.receiveArray(null, new ExceptionWrapper(e));
                }
            });
        } else if (fromType == eRemarkFromType.fromUserInfo) {
            // Same as the class branch, but userId is sent first so only that student's
            // evaluations are returned.
            ServiceLocator.evaluationService.loadStudentEvaluates(userId, str_lectureType, courseName, classTime, teacherId, lessonTitle, lessonIndex, pageOffset, pageSize, (RemarkListResponse o, Exception e) -> {
                if (ResponseChecker.check(getActivity(), o, e, g.c(R.string.description_hqsj))) {
                    receiver.receiveArray(o.lectures, null);
                } else {
                    receiver.receiveArray(null, new ExceptionWrapper(e));
                }
            });
        }


    }

    @Override
    public Class<?> getCellClass() {
        return RemarkItemCell.class;
    }

    @Override
    public View createView(ViewGroup parent) {
        // The cell is built for the current mode, so the extra column matches the header row.
        return RemarkItemCell.create(LayoutInflater.from(getActivity()), parent, fromType);
    }

    @Override
    public void bindCell(int index, View convertView, SLecture lecture) {
        // Skips views that were not tagged by RemarkItemCell.create.
        if (!(convertView.getTag() instanceof RemarkItemCell)) return;

        RemarkItemCell holder = (RemarkItemCell) convertView.getTag();

        // The holder's field names do not match what they show: dateView gets the group name ("-"
        // when empty), countView the lecture type name, scoreView the time range and statusView
        // the teacher's username.
        holder.titleView.setText(lecture.courseTitle);
        holder.dateView.setText(TextUtils.isEmpty(lecture.groupName) ? "-" : lecture.groupName);
        holder.countView.setText(LectureTypeNames.getName(lecture.lectureType));
        holder.scoreView.setText(DateUtils.formatTimeRange(lecture.startTime, lecture.endTime));

        holder.statusView.setText(lecture.teacher.username);

        if (holder.classView != null) {
            // For example, 12 finished out of 30 students shows "12/30".
            String classStatic = lecture.finishStudentNum + "/" + lecture.sdutentNumber;
            holder.classView.setText(classStatic);
        }

        if (holder.shareButton != null) {
            // The listener is set again on every bind, so a recycled row shares the lecture it now
            // shows.
            holder.shareButton.setOnClickListener(v -> onShareClicked(lecture, v));
        }

        g.a(convertView, R.drawable.bg_btn_press);
    }

    private void onShareClicked(SLecture lecture, View view) {
        shareLecture(lecture);
    }

    private void openLectureRemarkDetail(SLecture lecture) {
        LectureRemarkDetailActivity.start(getActivity(), lecture, userId, givenClassName, false, fromType);

    }

    /**
     * Content takes givenClassName, lecture title and lesson index. Title takes the campus title and
     * givenClassName.
     */
    public void shareLecture(SLecture lecture) {
        String content = String.format(g.c(R.string.description_khdp_share_content), givenClassName, lecture.title, lecture.lessonIndex);

        String title = String.format(g.c(R.string.title_share_class_report), AppInitializer.userSession.campusInfo.title, givenClassName);

        // The lecture id, as a string, identifies the shared item, with the current userId.
        ShareUtil.share(getActivity(), userId, String.valueOf(lecture.id), content, title);
    }

    @Override
    public void onItemSelectChanged(View thisListItemView, boolean isSel) {
    }


    @Override
    public void onDestroy() {
        // Clearing the field makes later refresh events and onPause calls skip the pager.
        if (lectureListView != null) {
            lectureListView.release();
            lectureListView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (lectureListView != null)
            lectureListView.onPause();
    }

    @Override
    public void onReset() {
        // A reset only pauses the pager; the filters and the loaded rows stay.
        onPause();
    }

    @Override
    public void setEditable(boolean editable) {
        // Editing mode only toggles whether the content is visible.
        if (editable) {
            showContent();
        } else {
            hideContent();
        }
    }


    @Override
    public void updateLectureInfo(String keyword, eLectureType lectureType, String courseName, String className, String courseType, String classTime, String teacherId, String teacherName, String lessonTitle, String lessonIndex) {
        // Only stores the values; nothing reloads here, so the list changes on its next request.
        this.keyword = keyword;
        this.lectureType = lectureType;
        this.courseName = courseName;
        this.className = className;
        this.courseType = courseType;
        this.classTime = classTime;
        this.teacherId = teacherId;
        this.teacherName = teacherName;
        this.lessonTitle = lessonTitle;
        this.lessonIndex = lessonIndex;
    }
}
