/*
 * Shows the lectures of one arranged course as a paged pull-to-refresh list under a row of column
 * headers, and lets the user open, edit, add and delete lectures. initContent builds the headers,
 * creates the pager with this object as its data source, row binder and click listener, and starts
 * the first load. onRequesterData fetches each page from the social event service, keeps the
 * course from the response, and rebuilds lectureIds from the pager's rows. bindLectureView wires
 * each row's buttons, and edit-mode changes rebind the rows. Adding or deleting a lecture goes
 * through the service, then reloads the pager and posts event 40 on the app event bus.
 */
package com.quanevan.tyty.inst.ui.course.progress;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.app.eLan;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.common.route.RouteNavigator;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.social.model.course.ArrangeTime;
import com.quanevan.service.social.model.course.SArrangedCourse;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.SLectureArgu;
import com.quanevan.service.social.model.course.eArrangeTimeType;
import com.quanevan.service.social.model.course.eCourseOpenType;
import com.quanevan.service.social.model.course.eLectureStatus;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.base.PagerItemListener;
import com.quanevan.tyty.common.ui.base.PullToRefreshPager;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.PullToRefreshListView;
import com.quanevan.tyty.inst.ui.common.BaseSubview;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.course.CourseConfirmDialog;
import com.quanevan.tyty.inst.ui.course.CourseLessonDetailActivity;
import com.quanevan.tyty.inst.ui.course.courselist.editLecturebook.ShowBooksParameter;
import com.quanevan.tyty.inst.ui.course.dialog.ArrangeTimePickerDialog;
import com.quanevan.tyty.inst.ui.course.remark.RemarkActivity;
import com.quanevan.tyty.inst.ui.opw.beans.LessonEvent;
import com.quanevan.tyty.inst.ui.opw.items.LessonItemLoader;

import java.util.ArrayList;
import java.util.List;

public class CourseLectureList extends BaseSubview implements PagerItemListener {

    /**
     * Eight column widths, read by index in initContent in header order; index 5 is only used when
     * the lecture book column is shown. The array is public and static, so changing it affects
     * every list.
     */
    public static float[] headerWidths = {3, 12, 5, 5, 5, 5, 5, 2.5f};
    private final long courseId;
    /**
     * Lecture ids as strings, in the pager's row order; they are handed with a row position to the
     * detail and book screens, so index i must match row i.
     */
    private final List<String> lectureIds = new ArrayList<>();
    private PullToRefreshPager<SLecture, ListView> lectureAdapter;
    public boolean editMode;
    /**
     * Replaced by the course in each successful response, so the deletion rules and new lecture
     * arguments use the latest arrangement settings.
     */
    private SArrangedCourse course;
    private LectureCountListener countListener;


    public void setLectureCountListener(LectureCountListener countListener) {
        this.countListener = countListener;
    }

    public CourseLectureList(BaseActivity context, SArrangedCourse course) {
        super(context);
        this.course = course;
        this.courseId = course.id;
    }

    @Override
    protected void initContent() {
        super.initContent();
        // Headers are added in the same order as the row columns and read headerWidths by matching
        // index.
        applyHeaderTextSize(addHeader(solid.ren.skinlibrary.b.g.c(R.string.description_k_jie), headerWidths[0]));
        applyHeaderTextSize(addHeader(solid.ren.skinlibrary.b.g.c(R.string.description_sksj), headerWidths[1]));
        applyHeaderTextSize(addHeader(solid.ren.skinlibrary.b.g.c(R.string.description_z_tai), headerWidths[2]));
        applyHeaderTextSize(addHeader(solid.ren.skinlibrary.b.g.c(R.string.description_cql), headerWidths[3]));
        applyHeaderTextSize(addHeader(solid.ren.skinlibrary.b.g.c(R.string.description_x_qing), headerWidths[4]));
        // The lecture book column follows the same session flag that decides in bindLectureView
        // whether viewButton is wired.
        if (!AppInitializer.userSession.isLectureBookHidden()) {
            applyHeaderTextSize(addHeader(solid.ren.skinlibrary.b.g.c(R.string.description_lecture_book), headerWidths[5]));
        }
        applyHeaderTextSize(addHeader(solid.ren.skinlibrary.b.g.c(R.string.description_khdp), headerWidths[6]));
        // A trailing header with empty text reserves the last width, so the header row lines up
        // with the row's final column.
        applyHeaderTextSize(addHeader("", headerWidths[7]));

        // layoutHeaders runs after the content view exists, and the pager is built on that list
        // view; loading starts only after the click listener is set.
        PullToRefreshListView lv = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        layoutHeaders();
        lectureAdapter = new PullToRefreshPager<>(getActivity(), this, this, lv, 20);
        lectureAdapter.setItemClickListener(this);
        lectureAdapter.startRefresh();

        // event 41 redraws the current rows
        addEventListener(41, (eventId, data) -> refreshList(eventId, data));
    }


    /**
     * Ignores the event id and data and just redraws the rows; the null check covers an event that
     * arrives before initContent has built the pager.
     */
    private void refreshList(int eventId, Object data){
        if(lectureAdapter!=null){
            lectureAdapter.notifyDataSetChanged();
        }
    }

    private void applyHeaderTextSize(TextView headerTextView) {
        // Sizes are in pixels; English uses font_text_t14 and other languages use the list header
        // size.
        headerTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getActivity(), AppInitializer.kidsSetting.language == eLan.en ? R.dimen.font_text_t14 : R.dimen.text_list_header_font));
    }

    @Override
    public void onRequesterData(int start, final int size, final ArrayReceiver receiver) {
        // get arranged courses
        ServiceLocator.socialEventService.getArrangedLectures(String.valueOf(courseId), start, size, (response, exception) -> {
            if (ResponseChecker.check(getActivity(), response, exception, solid.ren.skinlibrary.b.g.c(R.string.message_tst_get_arranged_lectured_info))) {
                // The course from the response replaces the held one, including fields used later
                // by deleteLecture and showNewLectureDialog.
                course = response.course;
                receiver.receiveArray(response.course.lectures, null);
                if (countListener != null) {
                    // Reports the total from the response, not the number of rows in this page.
                    countListener.getLectureNumber(response.total);
                }
                // The ids are taken again from the rows the pager kept, so positions stay aligned
                // with the rows after a reload, and after a page the pager drops as outdated.
                lectureIds.clear();
                for (SLecture item : lectureAdapter.getItems()) {
                    lectureIds.add(String.valueOf(item.id));
                }

            } else {
                // On failure no rows are added and the exception is passed to the pager instead;
                // the rows and their ids stay as they were.
                receiver.receiveArray(null, new ExceptionWrapper(exception));
            }
        });

    }

    /**
     * Always opens the lecture detail screen and always returns false.
     */
    public boolean handleItemClick(int position, SLecture item) {
        openLectureDetail(item);
        return false;
    }

    @Override
    public View createItemView(ViewGroup parent) {
        // Rows come from ArrangedCourseCell.createEditRow; bindLectureView only fills a row whose
        // tag is an ArrangedCourseCell.
        return ArrangedCourseCell.createEditRow(LayoutInflater.from(getActivity()), parent);
    }

    @Override
    public Class<?> getViewHolderClass() {
        return ArrangedCourseCell.class;
    }

    @Override
    public void onItemSelected(View convertView, boolean selected) {

    }

    @Override
    public void bindItemView(int position, View convertView, Object item) {
        // The pager's item is assumed to be an SLecture; any other type fails the cast.
        bindLectureView(position, convertView, (SLecture) item);
    }

    @Override
    public boolean onClickItem(int index, Object data) {
        return handleItemClick(index, (SLecture) data);
    }

    /**
     * Fills one row: the 1-based number (position 0 shows "1"), the time range, and the status
     * text. For started lectures timeView shows attendance over sdutentNumber, for example
     * "12/15"; for lectures not yet started it shows "-".
     */
    public void bindLectureView(final int position, View convertView, final SLecture item) {
        if (convertView.getTag() instanceof ArrangedCourseCell) {
            ArrangedCourseCell cell = (ArrangedCourseCell) convertView.getTag();
            cell.titleView.setText((position + 1) + "");
            cell.subtitleView.setText(DateUtils.formatTimeRange(item.startTime, item.endTime, true));
            cell.priceView.setText(item.lectureStatus.getStatusString());

            cell.timeView.setTextColor(cell.timeView.getContext().getResources().getColor(R.color.text_stress_color));
            if (item.lectureStatus != eLectureStatus.not_start) {
                cell.timeView.setText(item.attendanceNumber + "/" + item.sdutentNumber);
            } else {
                cell.timeView.setText("-");
            }


            // playback is offered once the lecture is over and a recording exists
            boolean showPlaybackButton = (true == item.lectureStatus.equals(eLectureStatus.done) || DateUtils.timeHelper.isBefore(item.endTime, DateUtils.timeHelper.now())) && item.hasRecordVideo();

            cell.editButton.setText(solid.ren.skinlibrary.b.g.c(showPlaybackButton?R.string.button_has_playback:R.string.button_b_ji_bian));
            // English rows with a recording use font_text_px_20 for the button; all others use the
            // normal content size.
            cell.editButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ViewUtils.getTextDimension(cell.editButton.getContext(),
                            (item.hasRecordVideo() && AppInitializer.kidsSetting.language == eLan.en) ? R.dimen.font_text_px_20 : R.dimen.text_content_normal_font));

            cell.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // start is milliseconds until the lecture begins, negative once it has
                    // started. The last flag is true only with manage permission and more than 10
                    // whole minutes left. For example, 690000 ms gives 11, so true; 659000 ms
                    // gives 10, so false.
                    long start = DateUtils.millisUntil(item.startTime);
                    CourseLessonDetailActivity.startWithLesson(getActivity().getActivityListener(), position, lectureIds, item, AppInitializer.userSession.hasManagePermission() && ((start / (60000)) > 10), null);
                }
            });

            // viewButton gets its text and click handler only when the lecture book column is
            // shown.
            if (!AppInitializer.userSession.isLectureBookHidden()) {
                if (item.openType == eCourseOpenType.seriesCourses) {
                    cell.viewButton.setText(solid.ren.skinlibrary.b.g.c(R.string.button_course_s_ke));
                } else {
                    cell.viewButton.setText(solid.ren.skinlibrary.b.g.c(R.string.description_c_kan));
                }

                cell.viewButton.setOnClickListener(v -> {
                    showLectureBooks(item, position, v);
                });
            }

            cell.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteLecture(item);
                }
            });

            // Delete icons appear only in edit mode; toggleEditMode rebinds the rows to update
            // them.
            cell.deleteIcon.setVisibility(editMode ? View.VISIBLE : View.GONE);


            ((ViewGroup) cell.countButton.getParent()).setVisibility(item.lectureStatus == eLectureStatus.done ? View.VISIBLE : View.GONE);

            cell.countView.setVisibility(item.lectureStatus == eLectureStatus.done ? View.GONE : View.VISIBLE);
            cell.countView.setTextColor(cell.countView.getContext().getResources().getColor(R.color.text_stress_color));
            cell.countView.setText("-");
            cell.countButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RemarkActivity.start(getActivity(), item);
                }
            });
        }
        // Runs for every row view, including one whose tag is not an ArrangedCourseCell.
        solid.ren.skinlibrary.b.g.a(convertView, R.drawable.bg_btn_press);
    }

    private void showLectureBooks(final SLecture item, int position, View v) {
        // Series lectures first load the lesson and open the series lecture only if the loader
        // returns a non-null result. Other lectures open the book editor with the course id, this
        // row's position and the full id list.
        if (item.getOpenType() == eCourseOpenType.seriesCourses) {
            LessonItemLoader.getInstance().loadCourse(getActivity(), String.valueOf(item.courseId), String.valueOf(item.lessonIndex), new FinishCallback2<LessonEvent>() {
                @Override
                public void onFinish(LessonEvent result) {
                    if (result == null) return;
                    RouteNavigator.openSeriesLecture(getActivity(), String.valueOf(item.id), item.courseId, item.sourceCourseId, true);
                }
            });
        } else {
            ShowBooksParameter.edit(getActivity(), String.valueOf(course.id), position, lectureIds);
        }
    }

    public void toggleEditMode() {
        // Redraws all rows so each delete icon's visibility follows the new mode.
        editMode = !editMode;
        lectureAdapter.notifyDataSetChanged();
    }

    private void openLectureDetail(SLecture item) {
        LectureDetailActivity.start(getActivity(), item.groupId, item.id, item.lectureType, item.assignType, item.startTime, item.endTime);
    }

    /**
     * Turns the service result into a boolean for the callback: true only when ResponseChecker
     * accepts the result.
     */
    private void addLecture(SLectureArgu lectureArgu, final FinishCallback callback) {
        ServiceLocator.socialEventService.addLecture(lectureArgu, new ServiceCallback<ServiceResult>() {
            @Override
            public void onFinish(ServiceResult serviceResult, Exception e) {
                if (ResponseChecker.check(serviceResult, e, solid.ren.skinlibrary.b.g.c(R.string.message_tst_add))) {
                    callback.onFinish(true);
                } else {
                    callback.onFinish(false);
                }
            }
        });
    }

    /**
     * Picks one of two confirmations. A plain dialog deletes only this lecture when it is a series
     * lecture without an arrange type, when the course is arranged by calendar, or when the course
     * has no arrange times. Otherwise CourseConfirmDialog decides: true deletes this lecture and
     * the ones after it, and false deletes only this one.
     */
    private void deleteLecture(final SLecture lecture) {

        String confirmMessage = DateUtils.formatTimeRange(lecture.startTime, lecture.endTime, false);

        if ((lecture.isSeriesCourses() && course.arrangeTimeType == null) || course.arrangeTimeType == eArrangeTimeType.calendar
                || course.arrangeTimes == null || course.arrangeTimes.size() == 0) {

            ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
            confirmDialog.setTitle(solid.ren.skinlibrary.b.g.c(R.string.title_t_shi))

                    .setMessage(String.format(solid.ren.skinlibrary.b.g.c(R.string.message_sckj) + "：\n%s?", confirmMessage))
                    .setTip(solid.ren.skinlibrary.b.g.c(R.string.message_dig_the_deletion_will_return_students_in_this_section_of_the_class_consumption))
                    .setGravity(Gravity.CENTER)
                    .setNegativeButton(R.string.button_q_xiao)
                    .setPositiveButton(R.string.button_q_ding, new ConfirmDialog.DialogClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only this path shows progress. It reloads the pager and posts event
                            // 40 only on success, and hides the progress either way.
                            if (progressView != null) {
                                progressView.showProgress();
                            }
                            ServiceLocator.socialEventService.deleteLecture(String.valueOf(lecture.id), new ServiceCallback<ServiceResult>() {
                                @Override
                                public void onFinish(ServiceResult serviceResult, Exception e) {
                                    if (ResponseChecker.check(getActivity(), serviceResult, e, "")) {
                                        lectureAdapter.reload();

                                        AppInitializer.appRuntime.eventBus.sendEvent(40, null, 1000);
                                    }

                                    if (progressView != null) {
                                        progressView.hideProgress();
                                    }
                                }
                            });
                        }
                    }).show();
        } else {
            CourseConfirmDialog.show(getActivity(), confirmMessage, new CourseConfirmDialog.ConfirmListener() {
                @Override
                public void onResult(boolean confirm) {
                    if (confirm) {
                        ServiceLocator.socialEventService.deleteLectureAndFollowing(String.valueOf(lecture.id), new ServiceCallback<ServiceResult>() {
                            @Override
                            public void onFinish(ServiceResult serviceResult, Exception e) {
                                // The pager is reloaded whether or not the deletion succeeded;
                                // event 40 is posted only on success.
                                if (ResponseChecker.check(getActivity(), serviceResult, e, solid.ren.skinlibrary.b.g.c(R.string.message_sckj), false, true)) {
                                    AppInitializer.appRuntime.eventBus.sendEvent(40, null, 1000);
                                }

                                lectureAdapter.reload();
                            }
                        });

                    } else {
                        ServiceLocator.socialEventService.deleteLecture(String.valueOf(lecture.id), new ServiceCallback<ServiceResult>() {
                            @Override
                            public void onFinish(ServiceResult serviceResult, Exception e) {
                                if (ResponseChecker.check(getActivity(), serviceResult, e, solid.ren.skinlibrary.b.g.c(R.string.message_sckj), false, true)) {
                                    AppInitializer.appRuntime.eventBus.sendEvent(40, null, 1000);
                                }

                                lectureAdapter.reload();
                            }
                        });
                    }
                }
            });

        }
    }

    public View.OnClickListener createAddClickListener() {
        // Returns a listener for an add control; each click opens a new time picker dialog.
        return view -> showNewLectureDialog(view);
    }

    private void showNewLectureDialog(final View v) {
        ArrangeTimePickerDialog dialog = new ArrangeTimePickerDialog(getActivity(), solid.ren.skinlibrary.b.g.c(R.string.title_new_lecture));
        dialog.setCallback(new FinishCallback2<List<ArrangeTime>>() {
            @Override
            public void onFinish(List<ArrangeTime> result) {
                // Builds the new lecture from the picked times and the current course's id, title
                // and record flag. teacherId stays unset when the course has no teacher.
                SLectureArgu arg = new SLectureArgu();
                arg.arrangeTimes = result.toArray(new ArrangeTime[0]);
                arg.arrangeCourseId = course.id;
                if (course.teacher != null) {
                    arg.teacherId = course.teacher.getID();
                }
                arg.title = course.title;
                arg.needRecord = course.needRecord;
                if (progressView != null) {
                    progressView.showProgress();
                }
                addLecture(arg,
                        new FinishCallback() {
                            @Override
                            public void onFinish(boolean success) {
                                if (success) {
                                    // On success the list reloads and event 40 is posted; progress
                                    // is hidden whatever the outcome.
                                    lectureAdapter.reload();

                                    AppInitializer.appRuntime.eventBus.sendEvent(40, null, 1000);
                                }
                                if (progressView != null) {
                                    progressView.hideProgress();
                                }
                            }
                        });
            }
        });
        dialog.show();
    }

    public SArrangedCourse getCourse() {
        return course;
    }

    /**
     * Receives the total lecture count after each successful page load.
     */
    public interface LectureCountListener {
        void getLectureNumber(int value);
    }
}
