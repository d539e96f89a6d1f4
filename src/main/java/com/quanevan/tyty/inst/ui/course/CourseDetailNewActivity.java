/*
 * Shows the details of one lecture passed in through the intent and adapts them to the teacher or
 * student role held in the user session. onCreate reads the lecture, its id and its leave
 * duration, binds views and listeners, fills the mostly fixed content in refreshUi, then starts a
 * one-second timer. Each tick runs updateStatus, which works out a displayed status (done,
 * not_start or doing) from the lecture fields and the current time, and applyStatusUi sets the
 * status label, the buttons and the isFinished flag from it. Click handlers lead to lesson
 * editing, group and course pages, textbooks, the live room, remarks, leave requests and recorded
 * videos. The lecture field is shared by all of these: message 118 replaces it, and a successful
 * leave request changes its user status. The timer is cancelled by the header button, by system
 * back and in onDestroy.
 */
package com.quanevan.tyty.inst.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.FinishAggregator;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.route.RouteNavigator;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.course.SArrangedCourse;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.SLectureLeaveArgu;
import com.quanevan.service.social.model.course.eAssignType;
import com.quanevan.service.social.model.course.eClassColorType;
import com.quanevan.service.social.model.course.eCourseOpenType;
import com.quanevan.service.social.model.course.eLectureStatus;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.activity.TxVideoPLayerActivity;
import com.quanevan.tyty.common.activity.listener.VideoPlayerListener;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ActionSheet;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.DateChecker;
import com.quanevan.tyty.common.ui.StringUtils2;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.RemarkDetailWebActivity;
import com.quanevan.tyty.inst.ui.course.courselist.editLecturebook.ShowBooksParameter;
import com.quanevan.tyty.inst.ui.course.dialog.MessageDialog;
import com.quanevan.tyty.inst.ui.course.progress.CourseDetailActivity;
import com.quanevan.tyty.inst.ui.course.progress.LectureDetailActivity;
import com.quanevan.tyty.inst.ui.course.remark.RemarkActivity;
import com.quanevan.tyty.inst.ui.live.helper.LiveRoomJoiner;
import com.quanevan.tyty.inst.ui.lecture.LectureHelper;
import com.quanevan.tyty.inst.ui.opw.beans.LessonEvent;
import com.quanevan.tyty.inst.ui.opw.items.LessonItemLoader;
import solid.ren.skinlibrary.b.g;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情 新页面
 */
public class CourseDetailNewActivity extends BaseActivity {
    /**
     * Intent extra key for the lecture id. start stores it as a string and onCreate reads it back
     * with getStringExtra.
     */
    public static String lessonIdKey = "kLessonId";
    /**
     * Intent extra key for the lecture's leave duration. It is read back as a String and passed
     * unchanged to the leave dialog.
     */
    public static String minLimitDurationKey = "kMinLimitDuration";
    private TextView editView;

    //课程封面
    private RoundImageView coverImage;
    //课程分类
    private TextView styleView;
    private TextView courseStatusView;
    //课程标题
    private TextView lessonTitleView;

    private TextView courseTitleView;
    private ImageView courseTitleArrow;
    private TextView timeView;
    private TextView classView;
    private ImageView classArrow;


    private TextView teacherNameView;
    private ImageView teacherImage;
    private TextView assistantNameView;
    private ImageView assistantImage;
    private EditText descEdit;

    private TextView recordLiveView;
    private View recordLiveLayout;
    private TextView recordLiveArrow;
    //是否允许回看
    private TextView recordAllowView;
    private TextView recordPointLabel;
    private TextView recordPointView;
    private TextView classColorView;
    private ImageView classColorImage;
    private TextView classLayoutView;
    private ImageView classLayoutImage;

    private Button startClassButton;
    private Button textBookButton;
    private Button leaveButton;

    /**
     * The lecture id as text. It is parsed with Long.parseLong only when a leave is requested.
     */
    private String lessonId;
    private String minLimitDuration;
    private SLecture lecture;
    /**
     * Set by applyStatusUi on each tick and read by the start button. It stays false until the
     * first tick has run.
     */
    private boolean isFinished;
    /**
     * Computed once in onCreate. Neither message 118 nor a successful leave recomputes it.
     */
    private boolean canAttend;
    private boolean liveEnabled;
    private AutoLinearLayout assistantLayout;

    /**
     * Null whenever no timer is running, because cancelCountdown clears it after cancelling.
     */
    private CountDownTimer countDownTimer;


    /**
     * Sends the whole lecture object together with its id and leave duration as separate extras.
     * Starting for result lets the caller's callback see the RESULT_OK that is set after a leave
     * succeeds.
     */
    public static void start(ActivityResultHost activity, SLecture lecture, ActivityResultHost.ActivityResultCallback callback) {
        Intent intent = new Intent(activity.getContext(), CourseDetailNewActivity.class);
        IntentExtras.putObject(intent, lecture);
        intent.putExtra(lessonIdKey, String.valueOf(lecture.id));
        intent.putExtra(minLimitDurationKey, lecture.leaveDuration);
        activity.startForResult(intent, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lessonId = getIntent().getStringExtra(lessonIdKey);
        minLimitDuration = getIntent().getStringExtra(minLimitDurationKey);
        lecture = IntentExtras.getObject(getIntent(), SLecture.class);
        liveEnabled = AppInitializer.isLiveEnabled();

        // A student can attend only if live is enabled, DateChecker.isValid accepts
        // studentLectureTime, and the student is not already marked as on leave.
        canAttend = liveEnabled && DateChecker.isValid(lecture.studentLectureTime) && lecture.lectureUserStatus != eLectureStatus.leave;

        setContentView(R.layout.activity_course_detail_new);
        // Views must be bound before listeners are attached and before refreshUi runs, because
        // both use the view fields directly.
        bindViews();
        bindListeners();
        refreshUi();
        // The status label and the start and textbook buttons are set only from timer ticks, so
        // they keep their layout defaults until the first tick runs updateStatus.
        startCountdown();
    }

    private void bindListeners() {
        // Handles message 118 only when it carries an SLecture and ignores other data. The new
        // lecture takes over the previous groupName, which refreshUi shows in the class row, and
        // then the whole UI is refreshed.
        registerEvent(118, (messageId, data) -> {
            if (data instanceof SLecture) {
                SLecture cache = lecture;
                lecture = (SLecture) data;
                lecture.groupName = cache.groupName;
                refreshUi();
            }
        });


        findView(R.id.header_base_btn).setOnClickListener((v) -> {
            // Stops the timer before finishing so that no tick updates views of a closing screen.
            cancelCountdown();
            finish();
        });
        editView.setOnClickListener(v -> {
            // Example: 10 min 59 s left is 659000 ms, and 659000 / 60000 truncates to 10, which is
            // not more than 10, so editing is off. With 11 minutes left the result is 11 and a
            // teacher may edit. Students can never edit.
            long duration = DateUtils.millisUntil(lecture.startTime);
            //开课前10分钟以上老师才可编辑
            boolean editable = isTeacherRole() && duration / 60000L > 10L;
            CourseLessonDetailActivity.startWithLecture(getBaseActivity().getResultHost(), lecture, editable,
                    (resultCode, data) -> onLessonDetailResult(resultCode, data));
        });
        // The class row and its arrow react only for teachers. refreshUi also hides the arrow for
        // everyone else.
        classView.setOnClickListener(v -> {
            if (isTeacherRole()) {
                openLectureDetail();
            }
        });
        classArrow.setOnClickListener(v -> {
            if (isTeacherRole()) {
                openLectureDetail();
            }
        });
        // Teachers open the course page. Other users fetch the arranged course and are taken to
        // its attendance record.
        courseTitleView.setOnClickListener(v -> {
            if (isTeacherRole()) {
                openCourseDetail();
            } else {
                fetchArrangedCourse();
            }
        });
        courseTitleArrow.setOnClickListener(v -> {
            if (isTeacherRole()) {
                openCourseDetail();
            } else {
                fetchArrangedCourse();
            }
        });

        // When the description text is longer than its box, the parent is asked not to intercept
        // touches while the finger is down, so the text scrolls instead of the page. Returning
        // false lets the EditText still handle the event itself.
        descEdit.setOnTouchListener((v, event) -> {
                    if (v.getId() == R.id.et_desc_lesson) {
                        if (isDescOverflow(descEdit)) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                            }
                        }
                    }
                    return false;
                }
        );
        textBookButton.setOnClickListener(v -> {
            openBooks();
        });
        // Once the lecture counts as finished, teachers go to the native remark screen and
        // students to the web remark page. Before that, both roles go through onBook.
        startClassButton.setOnClickListener(v -> {

            if (isTeacherRole()) {
                if (isFinished) {
                    RemarkActivity.start(getBaseActivity(), lecture);
                } else {
                    onBook();
                }
            } else {
                if (isFinished) {
                    openRemarkPage();
                } else {
                    onBook();
                }
            }
        });


        // A student already on leave sees the stored leave comment. Otherwise the leave dialog
        // opens. lessonId must be numeric for parseLong, which it is when it came from start.
        leaveButton.setOnClickListener(v -> {
            if (lecture.lectureUserStatus == eLectureStatus.leave) {
                fetchLeaveComment();
            } else {
                applyLeave(Long.parseLong(lessonId), minLimitDuration);
            }
        });
    }

    private void openRemarkPage() {
        if (lecture != null) {
            // Offline and one-to-one live lectures count as offline here. The negated flag is
            // passed as the first argument to the web page.
            boolean offLine = lecture.lectureType == eLectureType.offline || lecture.lectureType == eLectureType.one_to_one_live;
            RemarkDetailWebActivity.start(currentActivity,
                    !offLine,
                    AppInitializer.userSession.user.userId,
                    AppInitializer.userSession.user.nickname,
                    lecture.courseTitle,
                    String.valueOf(lecture.id),
                    lecture.lessonIndex);
        }
    }

    private void fetchLeaveComment() {
        showLoading();
        // Looks up the comment by lecture id and the current user's id. Loading is hidden on both
        // outcomes, and the dialog appears only when checkWithHint accepts the response.
        ServiceLocator.socialEventService.getLeaveComment(String.valueOf(lecture.id), AppInitializer.userSession.user.userId, (response, exception) -> {
            hideLoading();
            if (ResponseChecker.checkWithHint(getBaseActivity(), response, exception, g.c(R.string.description_hqsj))) {
                showCommentDialog(response.comment);
            }
        });
    }

    /**
     * A read-only message with a single button and no cancel button. Both confirm and cancel just
     * dismiss it.
     */
    private void showCommentDialog(String comment) {
        MessageDialog dialog = new MessageDialog(getBaseActivity());
        dialog.setContent(comment);
        dialog.setEditable(false);
        dialog.setButtonText(g.c(R.string.button_g_bi));
        dialog.setCancelVisible(false);
        dialog.setOnActionListener(new MessageDialog.OnActionListener() {
            @Override
            public void onConfirm(String remark) {
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void applyLeave(long lessonId, String minLimitDuration) {
        // LectureLeaveHelper collects the leave details in its dialog, and its callback hands the
        // resulting argument to leaveLesson.
        LectureLeaveHelper.showLeaveDialog(getBaseActivity(), lessonId, minLimitDuration, argu -> leaveLesson(argu));
    }


    private void leaveLesson(SLectureLeaveArgu argu) {
        showLoading();
        // Loading is hidden whether or not the request succeeds. A failure leaves both the lecture
        // and the button unchanged.
        LectureLeaveHelper.applyLeave(argu, success -> {
            hideLoading();
            if (success) {
                // The local status is updated so the button and later clicks see the leave without
                // a reload. RESULT_OK tells the caller something changed.
                lecture.lectureUserStatus = eLectureStatus.leave;
                setResult(RESULT_OK);
                ToastUtils.show(this, R.string.description_q_jia);
                // With isLeave true the button stays clickable and shows the on-leave text, so the
                // next click goes to fetchLeaveComment.
                updateLeaveButton(true);
            }
        });
    }


    private void onBook() {
        // Offline lectures go to books or to the lesson page. Every other type goes through the
        // live-room checks.
        if (lecture.isOffline()) {
            openOfflineBook(lecture);
        } else {
            onGreViewModeBook(lecture);
        }
    }

    private void openOfflineBook(SLecture lecture) {
        if (lecture.isOffline()) {
            // Teachers of series courses load the lesson item and open the lesson route. Everyone
            // else gets the textbook screen.
            if (isTeacherRole() && isOfflineMultiClass()) {
                LessonItemLoader.getInstance().loadCourse(getBaseActivity(), String.valueOf(lecture.courseId), String.valueOf(lecture.lessonIndex), (lessonEvent -> {
                    openLessonDetail(lecture, lessonEvent);
                }));
            } else {
                // On this branch the lecture is offline and the teacher-and-series test has
                // failed, so openBooks takes its ShowBooksParameter branch.
                openBooks();
            }
        }
    }

    private void openLessonDetail(SLecture lecture, LessonEvent lessonEvent) {
        // A null event from the loader ends here without navigation. Only the lecture ids are used
        // for the route, not the event's contents.
        if (lessonEvent == null) {
            return;
        }
        RouteNavigator.openLesson(getBaseActivity(), String.valueOf(lecture.id), String.valueOf(lecture.courseId), lecture.sourceCourseId, true);
    }

    private boolean isOfflineMultiClass() {
        // Checks only the open type. Callers that also need the lecture to be offline test
        // isOffline separately.
        return lecture.getOpenType() == eCourseOpenType.seriesCourses;
    }

    private void openBooks() {
        if (isTeacherRole() && lecture.isOffline() && isOfflineMultiClass()) {
            LessonItemLoader.getInstance().loadCourse(getBaseActivity(), String.valueOf(lecture.courseId), String.valueOf(lecture.lessonIndex), (lessonEvent) -> {
                openCurrentLessonDetail(lessonEvent);
            });
        } else {
            // Group editing is allowed only when the lecture has a non-empty groupId and
            // allowGroupEdit is set. Content editing is allowed for teachers or when the lecture
            // has hasEditContent.
            ShowBooksParameter.edit(getBaseActivity(), lecture, !StringUtils2.isEmpty(lecture.groupId) && allowGroupEdit, isTeacherRole() || lecture.hasEditContent);
        }
    }

    private void openCurrentLessonDetail(LessonEvent lessonEvent) {
        if (lessonEvent == null) {
            return;
        }
        RouteNavigator.openLesson(getBaseActivity(), String.valueOf(lecture.id), String.valueOf(lecture.courseId), lecture.sourceCourseId, true);
    }


    /**
     * True by default. Subclasses can change it to turn off group editing in the textbook screen.
     */
    protected boolean allowGroupEdit = true;

    private void onGreViewModeBook(SLecture lecture) {
        // The checks run in this order: device support, lecture already over, school-wide live
        // ban, null lecture, and only then entry to the live room.
        if (!AppInitializer.appRuntime.liveSupported) {
            showToast(R.string.message_tst_current_device_not_support_live);
            return;
        }
        //已结束的课节不再进入直播间
        if ((lecture != null && (lecture.lectureStatus == eLectureStatus.done || lecture.lectureStatus == eLectureStatus.doing && isStartingSoon(lecture.endTime)))) {
            return;
        }

        if (!AppInitializer.appRuntime.liveSupported) {
            showToast(R.string.message_tst_current_device_not_support_live);
            return;
        }
        if (AppInitializer.userSession.schoolConfig.hasProhibitLive) {
            showToast(R.string.description_xxdzbgnygt);
            return;
        }
        if (lecture == null) {
            return;
        }
        // The live room's result is passed to onLiveRoomResult, which ignores it.
        LiveRoomJoiner.enterLiveRoom(getBaseActivity(), lecture, (resultCode, data) -> onLiveRoomResult(resultCode, data));
    }

    private void playVideo(String mp4Url) {
        // The second argument is an empty string. The listener only forwards onComplete to its
        // parent class.
        TxVideoPLayerActivity.launch(getBaseActivity(), mp4Url, "", new VideoPlayerListener() {
            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    private boolean isDescOverflow(EditText et) {
        int scrollY = et.getScrollY();
        // The scroll range is the text layout height minus the visible content height. Example:
        // layout 500, view 300, paddings 20 and 20 give 500 - 260 = 240.
        int height = et.getLayout().getHeight() - (et.getHeight() - et.getCompoundPaddingTop() - et.getCompoundPaddingBottom());

        // A range of exactly 0 means the text fits the box exactly, so there is nothing to scroll.
        if (height == 0) {
            return false;
        }

        // With range 240 and scrollY 0, the test 0 < 239 makes this true. Short text, such as
        // layout 100 against content 260, gives -160, and scrollY 0 fails both tests, so the
        // result is false.
        if (scrollY > 0 || scrollY < height - 1) {
            return true;
        }

        return false;
    }

    private void refreshUi() {
        // Runs again whenever message 118 replaces the lecture, so the record entry follows the
        // new lecture's status and records.
        updateRecordEntry();
        if (isTeacherRole()) {
            leaveButton.setVisibility(View.GONE);
        } else {
            if (liveEnabled) {
                // Always passes false here. On the next tick updateStatus switches the button to
                // the on-leave form if lectureUserStatus is leave.
                updateLeaveButton(false);
            } else {
                leaveButton.setVisibility(View.GONE);
            }
        }
        if (isTeacherRole()) {
            // Only made visible for teachers. For other users it keeps its layout visibility.
            editView.setVisibility(View.VISIBLE);
        }

        // Series courses load the cover with the book placeholder and a themed background. Other
        // lectures use center crop, no background and the default course placeholder.
        if (isOfflineMultiClass()) {
            AppInitializer.imageLoader.loadImage(lecture.snapshotUrl, coverImage, R.drawable.img_opw_book_error);
            g.a((View) coverImage, R.drawable.ls_course_opw_course_bg_cover_phone);
        } else {
            coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            coverImage.setBackground(null);
            AppInitializer.imageLoader.loadImage(lecture.snapshotUrl, coverImage, R.drawable.ls_course_default_bg);
        }
        styleView.setText(IntentExtras.getLectureTypeName(lecture.lectureType));
        styleView.setBackground(g.b(
                lecture.isOnline() ? R.drawable.bg_course_style
                        : R.drawable.bg_course_style_theme));
        classArrow.setVisibility(isTeacherRole() ? View.VISIBLE : View.GONE);

        // Each title falls back to the other when it is empty, so both rows show text whenever
        // either title is set.
        courseTitleView.setText(!TextUtils.isEmpty(lecture.courseTitle) ? lecture.courseTitle : lecture.title);
        lessonTitleView.setText(!TextUtils.isEmpty(lecture.title) ? lecture.title : lecture.courseTitle);
        // Example layout: the date as yyyy/MM/dd, a tab, then the start and end times formatted by
        // CourseUtils and joined by a dash.
        String datestr = DateUtils.formatter.format(lecture.startTime, "yyyy/MM/dd") + "\t" + CourseUtils.formatTime(lecture.startTime) + "-" + CourseUtils.formatTime(lecture.endTime);
        timeView.setText(datestr);

        // For public courses with group ids, each group is fetched separately and its title is
        // collected. Titles are appended in the order the responses arrive, each followed by a
        // comma.
        if (lecture.lectureType == eLectureType.public_course && lecture.groupIds != null && lecture.groupIds.size() > 0) {
            FinishAggregator aggregator = new FinishAggregator("groupInfo");
            StringBuilder sb = new StringBuilder();
            //获取班级信息
            for (int i = 0; i < lecture.groupIds.size(); i++) {
                // One waiter is created per group id, and each response reports success or failure
                // to its own waiter.
                FinishCallback callback = aggregator.createWaiter("groupId:" + lecture.groupIds.get(i));
                ServiceLocator.socialNoteService.getGroup(lecture.groupIds.get(i), (response, e) -> {
                    if (ResponseChecker.check(getBaseActivity(), response, e)) {
                        sb.append(response.group.title).append(",");
                        callback.onFinish(true);
                    } else {
                        callback.onFinish(false);
                    }
                });
            }
            aggregator.setCallback((callback -> {
                if (callback) {//获取班级成功
                    // The trailing comma is cut off, so "A,B," becomes "A,B". When the aggregator
                    // reports false, the class row falls back to groupName.
                    String groupString = sb.substring(0, sb.toString().length() - 1);
                    classView.setText(groupString);
                } else {
                    classView.setText(lecture.groupName);
                }
            }));
        } else {
            classView.setText(lecture.groupName);
        }

        // Foreign-teacher offline lectures show the foreign teacher when one is set. All other
        // cases show lecture.teacher.
        SUser teacher = lecture.lectureType == eLectureType.foreign_teacher_offline && lecture.foreignTeacher != null ? lecture.foreignTeacher : lecture.teacher;
        teacherNameView.setText(UserNameFormatter.format(teacher) + "·" + g.c(R.string.description_zjr));
        AppInitializer.imageLoader.loadImage(teacher.photourl, teacherImage, R.drawable.ls_head);

        // Without an assistant the whole assistant row is hidden.
        if (lecture.assistant != null) {
            assistantNameView.setText(UserNameFormatter.format(lecture.assistant) + "·" + g.c(R.string.title_assistant_teacher));
            AppInitializer.imageLoader.loadImage(lecture.assistant.photourl, assistantImage, R.drawable.ls_head);
        } else assistantLayout.setVisibility(View.GONE);

        // An empty description leaves the text alone and shows a placeholder hint instead.
        if (TextUtils.isEmpty(lecture.description)) {
            descEdit.setHint(g.c(R.string.description_zwjj));
        } else {
            descEdit.setText(lecture.description);
        }

        // The recording, color scheme and layout settings are shown only to teachers viewing an
        // online lecture. In every other case all six views are hidden.
        if (lecture.isOnline() && isTeacherRole()) {
            recordAllowView.setText(g.c(lecture.needRecord ? R.string.description_yxsplz : R.string.description_byxsplz));
            recordPointLabel.setTextColor(g.a(lecture.needRecord ? R.color.ls_color_theme : R.color.ls_color_light));
            classColorView.setText(g.c(R.string.description_jsps_sub) + g.c(CourseUtils.getNameRes(lecture.classColorType)));
            classColorImage.setImageDrawable(g.b(lecture.classColorType == eClassColorType.standard ? R.drawable.bg_img_live_phone : R.drawable.bg_live_cartoon));

            // A layout picture appears only for one-to-many live lectures. Layout types not listed
            // in the switch keep the top-layout image.
            if (lecture.lectureType == eLectureType.one_to_many_live) {
                classLayoutView.setText(g.c(R.string.description_jsbj_sub) + g.c(CourseUtils.getNameRes(lecture.classLayoutType)));
                int resId = R.drawable.img_live_video_set_top;
                switch (lecture.classLayoutType) {
                    case top:
                        resId = R.drawable.img_live_video_set_top;
                        break;
                    case list:
                        resId = R.drawable.img_live_multiplayer_mode;
                        break;
                    case around:
                        resId = R.drawable.img_live_surrounded_by_video;
                        break;
                    case speaker:
                        resId = R.drawable.img_live_master_model;
                        break;
                    case video:
                        resId = R.drawable.img_live_all_video;
                        break;
                }
                g.a(classLayoutImage, resId);
            } else {
                classLayoutView.setVisibility(View.GONE);
                classLayoutImage.setVisibility(View.GONE);
            }
        } else {
            recordAllowView.setVisibility(View.GONE);
            recordPointView.setVisibility(View.GONE);
            classColorView.setVisibility(View.GONE);
            classColorImage.setVisibility(View.GONE);
            classLayoutView.setVisibility(View.GONE);
            classLayoutImage.setVisibility(View.GONE);
        }
    }

    private void bindViews() {
        // Every lookup is cast to its view type, so the layout has to contain each of these ids
        // with a matching view class.
        editView = (TextView) findView(R.id.course_detail_edit);
        coverImage = (RoundImageView) findView(R.id.course_cover);
        styleView = (TextView) findView(R.id.course_style);
        lessonTitleView = (TextView) findView(R.id.lesson_title);
        courseTitleView = (TextView) findView(R.id.course_title);
        courseTitleArrow = (ImageView) findView(R.id.img_course_title_arrow);
        timeView = (TextView) findView(R.id.course_time);
        classView = (TextView) findView(R.id.course_class);
        classArrow = (ImageView) findView(R.id.img_class_arrow);
        teacherNameView = (TextView) findView(R.id.tv_teacher_name);
        teacherImage = (ImageView) findView(R.id.img_teacher);
        assistantNameView = (TextView) findView(R.id.tv_teacher_assistant_name);
        assistantImage = (ImageView) findView(R.id.img_teacher_assistant);
        assistantLayout = (AutoLinearLayout) findView(R.id.ll_assistant_teacher);
        descEdit = (EditText) findView(R.id.et_desc_lesson);
        recordAllowView = (TextView) findView(R.id.tv_record_allow);
        recordPointView = (TextView) findView(R.id.record_point);
        classColorView = (TextView) findView(R.id.class_color);
        classColorImage = (ImageView) findView(R.id.img_class_color);
        classLayoutView = (TextView) findView(R.id.class_layout);
        classLayoutImage = (ImageView) findView(R.id.img_class_layout);

        courseStatusView = (TextView) findView(R.id.course_status);
        startClassButton = (Button) findView(R.id.button_start_class);
        textBookButton = (Button) findView(R.id.button_text_book);
        leaveButton = (Button) findView(R.id.button_leave);

        //回放
        recordLiveView = (TextView) findView(R.id.tv_record_live);
        recordPointLabel = (TextView) findView(R.id.record_point);
        recordLiveLayout = findView(R.id.cl_record_live);
        recordLiveArrow = (TextView) findView(R.id.tv_record_live_arrow);

    }

    /**
     * Runs on every timer tick with the role read at that moment.
     */
    private void updateStatus(boolean isTeacher) {
        String now = getCurrentTime();
        boolean isLeave = lecture.lectureUserStatus == eLectureStatus.leave;
        if (!isTeacher) {
            // Keeps a student's leave button in its on-leave form on every tick.
            if (isLeave) updateLeaveButton(true);
        }

        eLectureStatus status;
        // An online lecture in progress is shown as done once isStartingSoon reports true for its
        // end time. Otherwise it is shown as doing.
        if (lecture.isOnline() && lecture.lectureStatus == eLectureStatus.doing) {
            boolean ishourFlag = isStartingSoon(lecture.endTime);
            status = ishourFlag ? eLectureStatus.done : eLectureStatus.doing;
        } else if (lecture.isOnline() && lecture.lectureStatus == eLectureStatus.done) {
            status = eLectureStatus.done;
        } else {
            // Offline lectures, and online ones in any other state, are shown as done once endTime
            // is before now and as not_start before that. This path never yields doing.
            boolean ended = DateUtils.comparator.isBefore(lecture.endTime, now);
            status = ended ? eLectureStatus.done : eLectureStatus.not_start;
        }
        applyStatusUi(status, isTeacher);
    }

    private void applyStatusUi(eLectureStatus status, boolean isTeacher) {
        // The textbook button's text and visibility are reset on every tick before the status
        // branches change them.
        textBookButton.setText(g.c(R.string.description_add_lecturebooks_desc));
        textBookButton.setVisibility(View.VISIBLE);
        // A null status hides the label, clears isFinished and sets the start button text
        // according to LectureHelper.isLectureEnabled.
        if (status == null) {
            cancelCountdown();
            isFinished = false;
            courseStatusView.setVisibility(View.GONE);
            startClassButton.setText(g.c(LectureHelper.isLectureEnabled(lecture) ? R.string.button_course_x_ke : R.string.button_ljsk));
        } else {
            courseStatusView.setVisibility(View.VISIBLE);
            switch (status) {
                case done:
                    //已结束
                    isFinished = true;
                    cancelCountdown();
                    courseStatusView.setText(g.c(R.string.description_yjs));
                    startClassButton.setVisibility(View.VISIBLE);
                    if (isTeacher) {
                        textBookButton.setText(g.c(R.string.description_add_lecturebooks_desc));
                        startClassButton.setText(g.c(R.string.button_qdp));
                    } else {
                        textBookButton.setText(g.c(R.string.description_add_lecturebooks_desc));
                        startClassButton.setText(g.c(R.string.button_ktbg));
                    }
                    break;
                case not_start:
                    //还未开始
                    isFinished = false;

                    // Only students who can attend get the leave button shown here. Teachers never
                    // do.
                    if (!isTeacher && canAttend) {
                        leaveButton.setVisibility(View.VISIBLE);
                    }
                    if (isTeacher) {
                        textBookButton.setText(g.c(R.string.button_course_b_ke));
                        startClassButton.setText(g.c(LectureHelper.isLectureEnabled(lecture) ? R.string.button_course_x_ke : R.string.button_ljsk));
                    } else {
                        textBookButton.setText(g.c(R.string.button_yu_x));
                        startClassButton.setText(g.c(R.string.button_ljsk));
                    }
                    String now = getCurrentTime();
                    if (DateUtils.comparator.isBefore(now, lecture.startTime)) {
                        boolean sameDay = DateUtils.formatter.isSameDay(lecture.startTime, DateUtils.formatter.now());
                        long duration = DateUtils.millisUntil(lecture.startTime);
                        //在线上课程 开课前10分钟可以进入  等待上课
                        if (lecture.isOnline()) {
                            if (isTeacher) {
                                if (sameDay) {
                                    startClassButton.setClickable(true);
                                    startClassButton.setAlpha(1.0f);
                                } else {
                                    startClassButton.setClickable(false);
                                    startClassButton.setAlpha(0.6f);
                                }
                            } else {
                                if (duration <= 10 * 60 * 1000) {
                                    startClassButton.setClickable(true);
                                    startClassButton.setAlpha(1.0f);
                                } else {
                                    startClassButton.setClickable(false);
                                    startClassButton.setAlpha(0.6f);
                                }
                            }
                            // On the same day the label shows a live countdown to the start. On
                            // earlier days the timer stops and a fixed label is shown.
                            if (sameDay) {
                                courseStatusView.setText(DateUtils.formatCountdown(this, DateUtils.millisUntil(lecture.startTime)));
                            } else {
                                cancelCountdown();
                                courseStatusView.setText(g.c(R.string.description_wks));
                            }
                        }
                    } else {
                        // The start has passed but updateStatus still found the end ahead, so the
                        // label shows a zero countdown and the timer stops.
                        cancelCountdown();
                        courseStatusView.setText(DateUtils.formatCountdown(this, 0L));
                    }
                    //离线课程依靠lectureStatus判断  done:已结束
                    if (lecture.isOffline()) {
                        cancelCountdown();
                        if (lecture.lectureStatus == eLectureStatus.done) {
                            courseStatusView.setVisibility(View.VISIBLE);
                            courseStatusView.setText(g.c(R.string.description_yjs));
                        } else {
                            courseStatusView.setVisibility(View.GONE);
                            startClassButton.setVisibility(View.GONE);
                            textBookButton.setVisibility(View.VISIBLE);
                        }
                    }

                    //是讲课老师 并且为离线多班课程 隐藏看课本按钮；未结束上课按钮一直可点击
                    if (isTeacherRole() && lecture.isOffline() && isOfflineMultiClass()) {
                        textBookButton.setVisibility(View.GONE);
                        startClassButton.setVisibility(View.VISIBLE);
                        //一直可点击
                        startClassButton.setClickable(true);
                        startClassButton.setAlpha(1.0f);
                        startClassButton.setText(g.c(LectureHelper.isLectureEnabled(lecture) ? R.string.button_course_x_ke : R.string.button_ljsk));
                    }
                    break;
                case doing:
                    //正在上课
                    cancelCountdown();
                    isFinished = false;
                    courseStatusView.setText(g.c(R.string.description_zzsk));
                    if (isTeacher) {
                        startClassButton.setText(g.c(LectureHelper.isLectureEnabled(lecture) ? R.string.button_course_x_ke : R.string.button_ljsk));
                    } else {
                        startClassButton.setText(g.c(R.string.button_ktbg));
                    }
                    break;
            }
        }
    }

    private void updateLeaveButton(boolean isLeave) {
        if (leaveButton != null) {
            leaveButton.setVisibility(View.VISIBLE);
            // The button is dimmed and unclickable only when the student cannot attend and is not
            // on leave. A student on leave can always press it to read the comment.
            if (!canAttend && !isLeave) {
                leaveButton.setClickable(false);
                leaveButton.setAlpha(0.6f);
            } else {
                leaveButton.setClickable(true);
                leaveButton.setAlpha(1.0f);
            }
            leaveButton.setText(g.c(isLeave ? R.string.description_already_leave : R.string.description_q_jia));
        }
    }

    public void updateRecordEntry() {
        // The recording entry needs live support, a lecture that counts as finished (done, or past
        // not_start with isStartingSoon true for its end time), and at least one recorded video
        // according to hasRecordVideo.
        boolean isFinishedLecture = lecture != null && (lecture.lectureStatus == eLectureStatus.done || lecture.lectureStatus != eLectureStatus.not_start && isStartingSoon(lecture.endTime));
        boolean show = AppInitializer.appRuntime.liveSupported && isFinishedLecture && lecture.hasRecordVideo();
        if (show) {
            recordLiveLayout.setVisibility(View.VISIBLE);
            // With exactly one recording the arrow is hidden and a click plays that video
            // directly.
            if (lecture.records.size() == 1) {
                recordLiveArrow.setVisibility(View.GONE);
            } else {
                recordLiveArrow.setVisibility(View.VISIBLE);
            }
            recordLiveLayout.setOnClickListener(v -> {
                if (lecture.records.size() == 1) {
                    playVideo(lecture.records.get(0).videoUrl);
                } else {
                    // With several recordings a popup lists them, numbered from 1 after a label.
                    // The arrow shows ▲ while the popup is open and goes back to ▼ when it is
                    // dismissed.
                    recordLiveArrow.setText("▲");
                    ActionSheet.Builder menuBuilder = new ActionSheet.Builder();
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < lecture.records.size(); i++) {
                        list.add(g.c(R.string.button_s_pin) + (i + 1));
                    }
                    menuBuilder.setItems(list, false, (adapterView, view, i, l) -> {
                        // The tapped row's position i is used as the index into records, so the
                        // list order matches the labels.
                        playVideo(lecture.records.get(i).videoUrl);
                    });

                    // The popup is 180 wide, with padding of 10 and a vertical offset of 265, both
                    // scaled by densityUtil.
                    menuBuilder.build(getBaseActivity(), recordLiveView).setWidth(180)
                            .setItemPadding(AppInitializer.appRuntime.densityUtil.scale(10))
                            .setStyle(LSSheetMenu.Style.itemStyle)
                            .setOnDismissListener((PopupWindow.OnDismissListener) () -> {
                                recordLiveArrow.setText("▼");
                            })
                            .show(0, AppInitializer.appRuntime.densityUtil.scale(265));

                }

            });
        } else {
            recordLiveLayout.setVisibility(View.GONE);
        }

    }

    protected void startCountdown() {
        // Any earlier timer is cancelled first, so at most one timer is ever running.
        cancelCountdown();
        // Runs for 24 hours with one tick per second. A tick updates the status only while the
        // activity reports itself active, and after 24 hours onFinish clears the timer.
        countDownTimer = new CountDownTimer(24 * 60 * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (getBaseActivity() != null && getBaseActivity().isActive()) {
                    updateStatus(isTeacherRole());
                }
            }

            @Override
            public void onFinish() {
                cancelCountdown();
            }
        };
        countDownTimer.start();

    }

    public void cancelCountdown() {
        // Can be called any number of times. It also runs from inside ticks, which stops all later
        // ticks.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public String getCurrentTime() {
        // Returns the current time as a string from the shared time source, in the form used by
        // the DateUtils comparisons in this screen.
        return AppInitializer.commonAppConfig.timeSource.getNow();
    }

    private boolean isStartingSoon(String enddate) {
        String currentDate = getCurrentTime();
        // The millisecond difference is truncated to whole minutes. Example: 1799999 ms gives 29
        // and returns false, while 1800000 ms gives 30 and returns true. The sign of the
        // difference is decided by DateUtils.diffMillis.
        long minutes = DateUtils.diffMillis(currentDate, enddate) / 1000 / 60;
        return minutes >= 30;
    }


    private void openLectureDetail() {
        // Passes the group, the lecture id and type, the assignment type and the lecture times to
        // the lecture detail screen.
        LectureDetailActivity.start(getBaseActivity(), lecture.groupId, lecture.id, lecture.lectureType,
                lecture.assignType, lecture.startTime, lecture.endTime);
    }

    private void openCourseDetail() {
        CourseDetailActivity.start(getBaseActivity(), lecture.courseId);
    }

    private void fetchArrangedCourse() {
        // On success, opens the attendance record for the current user, with a flag that is true
        // when the course's assignType is inst.
        ServiceLocator.socialEventService.getArrangedCourse(lecture.courseId, (response, exception) -> {
            getBaseActivity().hideLoading();
            if (ResponseChecker.checkWithHint(getBaseActivity(), response, exception, g.c(R.string.message_tst_get_arranged_lectured_info))) {
                SArrangedCourse course = response.course;
                AttendanceRecordActivity.start(getBaseActivity(), course, AppInitializer.userSession.user.userId, course.assignType == eAssignType.inst);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Stops the timer after the default back handling has run.
        cancelCountdown();
    }

    private boolean isTeacherRole() {
        // Read from the session on every call, so each check sees the current role.
        return AppInitializer.userSession.isTeacher();
    }

    /**
     * Result handler for the live room. It ignores the result.
     */
    private static void onLiveRoomResult(int resultCode, Intent intent) {
    }

    /**
     * Result handler for the lesson detail screen. It ignores the result.
     */
    private static void onLessonDetailResult(int resultCode, Intent intent) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also cancels here, which covers exits that skip both the header button and system back.
        cancelCountdown();
    }
}
