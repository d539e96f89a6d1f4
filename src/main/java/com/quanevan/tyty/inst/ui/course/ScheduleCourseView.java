/*
 * Collects the settings for scheduling a course for one class, several classes or the whole
 * school, and submits them as one SCourseArrangeArgu. The constructor picks the layout and stores
 * the launch parameters. setGroupInfo or setGroupInfos must supply the class target and lecture
 * count before initView runs, because initLessonInputs parses lectureCount. In Regular mode the
 * user builds weekly slots in a three-column picker; they are kept in weeklyTimes, with matching
 * text in lessonLabels for the grid. In Calendar mode, date and time dialogs fill calendarTimes.
 * onSubmit validates the form, and arrangeCourse builds the request, optionally creating a new
 * group and adding its students one at a time first. submitArrange then sends the request, and
 * success closes the activity.
 */
package com.quanevan.tyty.inst.ui.course;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.BaseMusicPlayerView;
import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.SystemUtils;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.app.eLan;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.mars.model.ClassRoomResponse;
import com.quanevan.service.social.model.GetGroupResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.ArrangeTime;
import com.quanevan.service.social.model.course.ArrangedCourseResponse;
import com.quanevan.service.social.model.course.SCourseArrangeArgu;
import com.quanevan.service.social.model.course.eArrangeTimeType;
import com.quanevan.service.social.model.course.eAssignType;
import com.quanevan.service.social.model.course.eClassColorType;
import com.quanevan.service.social.model.course.eClassLayoutType;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.social.model.course.eScheduleCourseType;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.social.model.eResolution;
import com.quanevan.service.social.model.offlineCourse.CourseBookListResponse;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.user.model.UserIdsArgu;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.customView.LayoutRadioButton;
import com.quanevan.tyty.common.customView.OptionDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.tools.ButtonDrawableUtil;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.HighlightText;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.base.AddItemFooter;
import com.quanevan.tyty.common.ui.base.ItemViewFactory;
import com.quanevan.tyty.common.ui.base.PullToRefreshPager;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.InputFilters;
import com.quanevan.tyty.inst.customView.ImageTextContainer;
import com.quanevan.tyty.inst.customView.pickerView.ThreeColumnPicker;
import com.quanevan.tyty.inst.customView.pickerView.TimePickerDialog;
import com.quanevan.tyty.inst.customView.pickerView.TimePickerView;
import com.quanevan.tyty.inst.ui.course.dialog.ArrangeTimeListDialog;
import com.quanevan.tyty.inst.ui.course.dialog.ArrangeTimePickerDialog;
import com.quanevan.tyty.inst.ui.course.dialog.DatePickerDialog;
import com.quanevan.tyty.inst.ui.course.dialog.PickScheduleCourseTime;
import com.quanevan.tyty.inst.ui.course.dialog.ResolutionTipDialog;
import com.quanevan.tyty.inst.ui.course.model.ScheduleCourseParam;
import com.quanevan.tyty.inst.ui.group.addUser.AddTeacherPage;
import com.quanevan.tyty.inst.ui.group.addUser.AddTeachersActivity;
import com.quanevan.tyty.inst.ui.group.content.SelectClassRoomActivity;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;
import solid.ren.skinlibrary.b.g;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 排课 (定时) VIEW层
 */
public class ScheduleCourseView extends BaseMusicPlayerView implements DataRequester<String>, ItemViewFactory<String> {
    /**
     * Only assigned when the layout contains the classroom row; an empty text means no classroom
     * is chosen, which showClassRoomMenu relies on.
     */
    private TextView classRoomNameText;
    private TextView selectCourseText;
    /**
     * Null means no assistant; arrangeCourse rejects an assistant whose userId equals the main
     * teacher's.
     */
    private SUser assistantUser;
    /**
     * Defaults to the signed-in user in initView and is replaced by the teacher picker; onSubmit
     * refuses to continue while it is null.
     */
    private SUser teacherUser;
    private TextView assistantTeacherText;
    private TextView courseNameText;
    private TextView classNameText;
    private TextView teacherNameText;
    /**
     * Raw text of lessonPerEdit captured in onSubmit; arrangeCourse turns an empty value into "0"
     * before sending it as classPeriod.
     */
    private String lessonsPerPeriod;
    private TextView startDateText;
    private ImageTextContainer addButton;
    private OptionDialog actionDialog;
    /**
     * Stored as "yyyy-MM-dd" by showDatePicker; required in Regular mode and used by
     * showDefaultTimePicker to preselect the weekday column.
     */
    private String startDate;
    private EditText lessonPerEdit;
    private EditText lessonTotalEdit;
    private RadioButton allowAddBooksRadio;
    private RadioButton notAllowAddBooksRadio;
    private TextView classNameDescText;
    /**
     * Total lesson count as a string: typed into lessonTotalEdit in Regular or smart Calendar
     * mode, otherwise the size of calendarTimes.
     */
    private String lessonNumber;
    private PullToRefreshGridView timeGrid;
    /**
     * Grid adapter whose rows come from lessonLabels through onRequesterData and are drawn through
     * createView and bindView.
     */
    private PullToRefreshPager<String, GridView> timeAdapter;

    /**
     * The start-time column runs from startHour*60 to endHour*60 minutes in timeStep steps, i.e.
     * 240 to 1410 inclusive, giving 235 entries.
     */
    private int startHour = 4;
    private double endHour = 23.5;
    private int timeStep = 5;
    private ThreeColumnPicker timePicker;
    /**
     * Kept as a field because showDefaultTimePicker scans it to find the first start time after
     * the current clock time.
     */
    private ArrayList<PickScheduleCourseTime> timeSlots;
    /**
     * Parallel to weeklyTimes: entry i is the display text of weeklyTimes entry i, so additions
     * and removals must touch both lists at the same index.
     */
    private final ArrayList<String> lessonLabels = new ArrayList<>();
    /**
     * A weekday value of -7 comes from the picker's first row; arrangeCourse either sends such
     * entries as a daily cycle or expands them into seven weekly entries.
     */
    private List<ArrangeTime> weeklyTimes = new ArrayList<>();       //周排课时间列表
    private List<SUser> groupUsers;                                //如果班级学生不为空，则建完班成功后为其添加班级学生
    private String groupId;                                         //班级ID
    private String className;                                       //班级名称
    private String courseId;
    private String courseName;
    private String classroomId;
    /**
     * Students whose addition to a newly created group failed; when non-empty, a success still
     * shows an extra warning toast.
     */
    private List<SUser> failedUsers = new ArrayList<>();
    private boolean isFixedGroup;
    /**
     * String form of an int set by setGroupInfo or setGroupInfos; parsed both when the form is
     * built and on submit, so it must hold a number.
     */
    private String lectureCount;
    /**
     * Cached after the first successful loadCourseBook; while non-null, the lesson picker opens
     * without another request.
     */
    private CourseBookListResponse courseBook;
    private DatePickerDialog lessonDialog;
    /**
     * Calendar-mode times; the time dialog appends to it, while the list dialog replaces it with
     * its edited selection.
     */
    private List<ArrangeTime> calendarTimes = new ArrayList<>();
    /**
     * Lesson ids sent for smart classrooms: every lesson of the course book after a load, or the
     * subset chosen in ArrangeByLessonActivity. Its length becomes the total lesson count.
     */
    private String[] lectureIdsList;
    private ArrangeTimePickerDialog timeDialog;
    private ArrangeTimeListDialog timeListDialog;
    /**
     * Set only through the student-material radio group; it starts false because that group gets
     * no initial selection.
     */
    private boolean editCourseAllowed;
    private boolean isPublic;
    /**
     * Starts true and the recording radio group is initialised from it, so recording is selected
     * by default.
     */
    private boolean needRecord = true;
    /**
     * Stays false unless the HD radio is chosen, so requests default to eResolution.SD.
     */
    private boolean isHighDefinition = false;
    /**
     * Starts from the shared setting; pickClassColor writes the choice back, so the next schedule
     * starts with the last colour used.
     */
    private eClassColorType classColorType = AppInitializer.kidsSetting.classColorType;
    /**
     * One-element array reused for every addGroupMembers request; this works because addStudents
     * only issues the next request after the previous one answers.
     */
    String[] userIdHolder = new String[1];
    private boolean isSmartClassroom;
    private eClassLayoutType classLayoutType;
    /**
     * When true, a public course is assigned to the whole institution (eAssignType.inst) and no
     * group id list is sent.
     */
    private boolean isSchedule2AllSchool;
    private boolean hasGratis;
    private List<SGroupInfo> groupInfos;
    private boolean hasLiveBroadcast;
    /**
     * Regular means weekly recurring slots from a start date; Calendar means explicitly chosen
     * dates and times.
     */
    private eScheduleCourseType scheduleType;
    private eLectureType lectureType;

    private ImageView selectLessonIcon;
    private AutoRelativeLayout calendarTimeLayout;
    private AutoRelativeLayout listContainer;
    private TextView lookCourseText;


    /**
     * The layout id is computed statically from the parameters because super needs it before any
     * field of this view is set.
     */
    public ScheduleCourseView(BaseActivity aty, ScheduleCourseParam param) {
        super(aty, getLayoutId(param.mLectureType, param.mScheduleCourseType, param.isSmartClassroom));

        this.scheduleType = param.mScheduleCourseType;
        this.courseId = param.mCourseId;
        this.courseName = param.mCourseName;
        this.lectureType = param.mLectureType;
        this.isSmartClassroom = param.isSmartClassroom;
        // Fills in a default classroom layout once for the shared setting when none was saved: top
        // when the whiteboard opens by default, otherwise video.
        if (AppInitializer.kidsSetting.classLayoutType == null) {
            AppInitializer.kidsSetting.classLayoutType = AppInitializer.subjectModelConfig.isLiveOpenWhiteboardByDefault() ? eClassLayoutType.top : eClassLayoutType.video;
        }

        this.classLayoutType = AppInitializer.kidsSetting.classLayoutType;

        // These values can be overwritten later by setGroupInfo or setGroupInfos before the form
        // is built.
        this.isPublic = param.mIsPublic;
        this.isSchedule2AllSchool = param.mIsSchedule2AllSchool;
        this.hasGratis = param.hasGratis;
        this.hasLiveBroadcast = param.hasLiveBroadcast;
        this.groupInfos = param.mGroupInfoLists;
    }

    /**
     * Chooses the layout from schedule mode, lecture type, smart-classroom flag and whether the
     * institution has HD live. Each branch picks a _vr layout when HD is on and an o2o layout for
     * one-to-one live. Combinations no branch returns for fall through to the Regular default at
     * the end. Example: Calendar, smart classroom, lecture type live is none of offline,
     * one-to-one, one-to-many or public course, so it ends at the final two returns.
     */
    private static int getLayoutId(eLectureType lectureType, eScheduleCourseType scheduleCourseType, boolean isSmartClassroom) {
        if (scheduleCourseType == eScheduleCourseType.Regular) {
            if (AppInitializer.userSession.institution.instExtendConfig.hasLiveHD) {
                return (lectureType == eLectureType.one_to_one_live) ? R.layout.activity_schedule_course_to_class_o2o_vr : R.layout.activity_schedule_course_to_class_vr;
            }

            return (lectureType == eLectureType.one_to_one_live) ? R.layout.activity_schedule_course_to_class_o2o : R.layout.activity_schedule_course_to_class;


        } else if (scheduleCourseType == eScheduleCourseType.Calendar) {
            // Non-smart Calendar mode uses the calendar layout only for one-to-one live; other
            // lecture types reuse the Regular layouts.
            if (!isSmartClassroom) {
                if (lectureType == eLectureType.one_to_one_live)
                    return AppInitializer.userSession.institution.instExtendConfig.hasLiveHD ? R.layout.activity_schedule_course_to_class_calendar_o2o_vr : R.layout.activity_schedule_course_to_class_calendar_o2o;
                else
                    return AppInitializer.userSession.institution.instExtendConfig.hasLiveHD ? R.layout.activity_schedule_course_to_class_vr : R.layout.activity_schedule_course_to_class;
            } else {
                // Smart classrooms use one layout for offline lectures and separate calendar
                // layouts per live type.
                if (lectureType.isOffline())
                    return R.layout.activity_schedule_course_to_class_opw;
                else {
                    if (lectureType == eLectureType.one_to_one_live)
                        return AppInitializer.userSession.institution.instExtendConfig.hasLiveHD ? R.layout.activity_schedule_course_to_class_calendar_smart_o2o_vr : R.layout.activity_schedule_course_to_class_calendar_smart_o2o;
                    else if (lectureType == eLectureType.one_to_many_live)
                        return AppInitializer.userSession.institution.instExtendConfig.hasLiveHD ? R.layout.activity_schedule_course_to_class_calendar_smart_o2m_vr : R.layout.activity_schedule_course_to_class_calendar_smart_o2m;
                    else if (lectureType == eLectureType.public_course)
                        return AppInitializer.userSession.institution.instExtendConfig.hasLiveHD ? R.layout.activity_schedule_course_to_class_calendar_smart_public_vr : R.layout.activity_schedule_course_to_class_calendar_smart_public;
                }
            }
        }

        // Fallback for other schedule types and for smart live types not matched above.
        if (AppInitializer.userSession.institution.instExtendConfig.hasLiveHD) {
            return (lectureType == eLectureType.one_to_one_live) ? R.layout.activity_schedule_course_to_class_o2o_vr : R.layout.activity_schedule_course_to_class_vr;
        }

        return (lectureType == eLectureType.one_to_one_live) ? R.layout.activity_schedule_course_to_class_o2o : R.layout.activity_schedule_course_to_class;
    }


    /**
     * Sets the single-class target. In non-smart Calendar mode the count is forced to 0, because
     * the total there is the number of picked times. That makes initLessonInputs show "1" and
     * keeps onSubmit's reduced-count warning from firing.
     */
    public void setGroupInfo(String groupId, String className, boolean isFixedGroup, List<SUser> users, int lectureCount, boolean isPublic) {
        if (eScheduleCourseType.Calendar == scheduleType && (!isSmartClassroom)) {
            lectureCount = 0;
        }

        this.groupId = groupId;
        this.className = className;
        this.groupUsers = users;
        this.isFixedGroup = isFixedGroup;
        this.isPublic = isPublic;
        this.lectureCount = String.valueOf(lectureCount);
    }

    /**
     * Sets the target for a public course given to several classes or the whole school; isPublic
     * is forced to true so arrangeCourse fills groupIds or uses the institution assignment.
     */
    public void setGroupInfos(boolean schedule2AllSchool, List<SGroupInfo> list, int lectureCount) {
        if (eScheduleCourseType.Calendar == scheduleType && (!isSmartClassroom)) {
            lectureCount = 0;
        }

        this.isSchedule2AllSchool = schedule2AllSchool;
        this.groupInfos = list;
        this.isPublic = true;
        this.lectureCount = String.valueOf(lectureCount);

    }


    /**
     * Binds views and listeners in an order the later steps depend on: the lesson-selection icon
     * and schedule mode are set up before the inputs, titles and text sizes. The teacher name is
     * written after updateTextSizes so it replaces the placeholder that method sets. The time
     * picker is built last; the footer only uses it when tapped.
     */
    @Override
    protected void initView() {
        assistantTeacherText = (TextView) findView(R.id.schedule_assistant_teacher_name);
        courseNameText = (TextView) findView(R.id.schedule_course_name);
        classNameText = (TextView) findView(R.id.schedule_class_name);
        teacherNameText = (TextView) findView(R.id.schedule_course_teacher_name);
        startDateText = (TextView) findView(R.id.schedule_course_start_date_tv);
        lessonTotalEdit = (EditText) findView(R.id.schedule_course_lesson_total);
        lessonPerEdit = (EditText) findView(R.id.schedule_course_lesson_per);
        calendarTimeLayout = (AutoRelativeLayout) findView(R.id.schedule_calendar_time);
        listContainer = (AutoRelativeLayout) findView(R.id.pulltorefresh_container);
        addButton = (ImageTextContainer) findView(R.id.btn_add);
        selectCourseText = (TextView) findView(R.id.tv_select_course);
        lookCourseText = (TextView) findView(R.id.tv_look_course);

        //允许学生共享资料
        View layoutStuAddMaterial = findView(R.id.schedule_class_stu_permission_container);
        // The student-material option appears only when the subject configuration enables that
        // control.
        layoutStuAddMaterial.setVisibility(AppInitializer.subjectModelConfig.hasStuUpMaterialControl ? View.VISIBLE : View.GONE);

        notAllowAddBooksRadio = (RadioButton) findView(R.id.schedule_class_not_allow_stu_addbooks);
        allowAddBooksRadio = (RadioButton) findView(R.id.schedule_class_allow_stu_addbooks);

        //修改radio的按钮样式
        ButtonDrawableUtil.setButtonDrawable(notAllowAddBooksRadio, R.drawable.ls_alone_select_n, R.drawable.ls_alone_select_p);
        ButtonDrawableUtil.setButtonDrawable(allowAddBooksRadio, R.drawable.ls_alone_select_n, R.drawable.ls_alone_select_p);

        // Maps each radio to a Boolean tag so the change listener receives the meaning directly
        // instead of a view.
        LayoutRadioButton.RadioGroupManager<Boolean> fileAddRadioManager = new LayoutRadioButton.RadioGroupManager<>();
        fileAddRadioManager.addOption(notAllowAddBooksRadio, false);
        fileAddRadioManager.addOption(allowAddBooksRadio, true);

        fileAddRadioManager.setOnChangeListener(tag -> setEditCourseAllowed(tag));

        initLessonSelect();             //绘制智慧教室的按课选择
        updateScheduleMode();
        initLessonInputs();

        // Filters from InputFilters are applied to the per-lesson field only; the total field
        // keeps just the limit set in initLessonInputs.
        InputFilter[] inputFilters = InputFilters.createFilters(getActivity());
        lessonPerEdit.setFilters(inputFilters);

        //更新显示字号
        updateTitles();
        updateTextSizes();

        timeGrid = (PullToRefreshGridView) findView(R.id.gridview_fbr);
        // This view acts as both the data requester and the item view factory for the grid of
        // weekly slots.
        timeAdapter = new PullToRefreshPager<String, GridView>(getActivity(), this, this, timeGrid, -1);
        timeAdapter.init();
        timeAdapter.loadData();

        //设置添加时间栏
        timeAdapter.setFooter(new AddItemFooter(), (integer, s) -> {
            if (timeAdapter.getCount() == 0) {
                showDefaultTimePicker();
            } else {
                timePicker.show(true);
            }
            return false;
        });


        //选择主讲老师
        ((ColorFiltButton) findView(R.id.schedule_course_select_teacher_iv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTeacherPicker();
            }
        });
        teacherNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTeacherPicker();
            }
        });
        // The signed-in user is preselected as main teacher, so submitting without opening the
        // picker is allowed.
        teacherUser = AppInitializer.userSession.user.toSUser();
        teacherNameText.setText(teacherUser.nickname);

        //选择助教
        if (lectureType != eLectureType.one_to_one_live) {
            ((ColorFiltButton) findView(R.id.schedule_select_assistant_teacher_iv)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAssistantClick();
                }
            });
            assistantTeacherText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAssistantClick();
                }
            });

            ((ColorFiltImageView) findView(R.id.schdule_assistant_teacher_help)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfirmDialog.showTip(getActivity(), g.c(R.string.title_t_shi), g.c(R.string.message_assist_teacher_help_desc), g.c(R.string.button_q_ding), new ConfirmDialog.DialogClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }, 3);
                }
            });
        }

        //选择开课日期
        ((ColorFiltButton) findView(R.id.schedule_course_select_start_date_iv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
        startDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        ((ColorFiltImageView) findView(R.id.schdule_course_total_lesson_help)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog.showTip(getActivity(), g.c(R.string.title_t_shi), g.c(R.string.message_ke_jie_desc), g.c(R.string.button_q_ding), new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }, 3);
            }
        });

        //课时说明
        ((ColorFiltImageView) findView(R.id.schdule_course_use_lesson_help)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog.showTip(getActivity(), g.c(R.string.title_t_shi), g.c(R.string.message_ke_shi_desc), g.c(R.string.button_q_ding), new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }, 3);
            }
        });


        //云端存取控制

        View layoutVideoRecordContainer = findView(R.id.schedule_course_record_video_container);
        // Cloud recording only applies to live classes; the needRecord flag is still sent for
        // other types with its default value.
        layoutVideoRecordContainer.setVisibility(isLiveClass() ? View.VISIBLE : View.GONE);

        RadioButton mRadioAllowVideo = (RadioButton) findView(R.id.schedule_lesson_detail_allow_video);
        RadioButton mRadioNoAllowVideo = (RadioButton) findView(R.id.schedule_lesson_detail_no_allow_video);
        //修改radio的按钮样式
        ButtonDrawableUtil.setButtonDrawable(mRadioAllowVideo, R.drawable.ls_alone_select_n, R.drawable.ls_alone_select_p);
        ButtonDrawableUtil.setButtonDrawable(mRadioNoAllowVideo, R.drawable.ls_alone_select_n, R.drawable.ls_alone_select_p);

        LayoutRadioButton.RadioGroupManager<Boolean> videoRecordRadioManager = new LayoutRadioButton.RadioGroupManager<>();
        videoRecordRadioManager.addOption(mRadioAllowVideo, true);
        videoRecordRadioManager.addOption(mRadioNoAllowVideo, false);

        // Selects the radio matching needRecord before the listener is attached, so the initial
        // selection does not go through setNeedRecord.
        videoRecordRadioManager.select(needRecord);
        videoRecordRadioManager.setOnChangeListener(tag -> setNeedRecord(tag));


        initResolution();

        View layoutVideoResolutionLayout = findView(R.id.schedule_video_resolution_layout);
        View layoutClassRoom = findView(R.id.schedule_class_room);
        // Not every layout variant contains these rows, hence the null checks; live classes show
        // resolution and other classes show the classroom picker.
        if (layoutVideoResolutionLayout != null) {
            layoutVideoResolutionLayout.setVisibility(isLiveClass() ? View.VISIBLE : View.GONE);
        }

        if (layoutClassRoom != null) {
            layoutClassRoom.setVisibility(!isLiveClass() ? View.VISIBLE : View.GONE);
        }

        // The classroom name view and picker button are looked up only when the row exists, so
        // classRoomNameText stays null in layouts without it.
        if (layoutClassRoom != null) {
            classRoomNameText = (TextView) findView(R.id.schedule_class_room_name);

            ColorFiltButton selectClassRoom = (ColorFiltButton) findView(R.id.schedule_class_room_iv);

            View.OnClickListener listener = v -> onClassRoomClick(v);
            classRoomNameText.setOnClickListener(listener);
            selectClassRoom.setOnClickListener(listener);
        }

        //直播课堂显示课堂颜色选择
        AutoLinearLayout classColorContainer = (AutoLinearLayout) findView(R.id.schedule_course_class_color_container);
        // INVISIBLE rather than GONE keeps the colour cell's space in its row for non-live
        // classes.
        int classColorContainerVisibility = (isLiveClass()) ? View.VISIBLE : View.INVISIBLE;
        classColorContainer.setVisibility(classColorContainerVisibility);

        // For a non-live class on the plain Regular _vr layout the whole row holding the colour
        // cell is removed instead of leaving an empty gap.
        if (!isLiveClass() && (getLayoutId(lectureType, scheduleType, isSmartClassroom) == R.layout.activity_schedule_course_to_class_vr)) {
            ViewParent parent = classColorContainer.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).setVisibility(View.GONE);
            }
        }
        final TextView classColorName = (TextView) findView(R.id.schedule_lesson_room_color_tv);
        classColorName.setText(g.c(CourseUtils.getNameRes(this.classColorType)));

        // Rebinds the local to the clickable parent row, so both the row and its arrow button open
        // the colour picker.
        classColorContainer = (AutoLinearLayout) findView(R.id.schedule_course_class_color_parent);
        classColorContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickClassColor(classColorName);
            }
        });

        ((ColorFiltButton) findView(R.id.schedule_lesson_room_color_iv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickClassColor(classColorName);
            }
        });
        ((ColorFiltImageView) findView(R.id.schedule_lesson_room_color_help)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The layout option is offered only to one-to-many live among live types; other live types
        // keep the cell INVISIBLE and non-live types hide the style row.
        if (lectureType != eLectureType.one_to_one_live) {
            AutoLinearLayout classLayoutContainer = (AutoLinearLayout) findView(R.id.schedule_course_room_layout_container);
            if (isLiveClass()) {
                int classLayoutContainerVisibility = (lectureType != eLectureType.one_to_many_live) ? View.INVISIBLE : View.VISIBLE;
                classLayoutContainer.setVisibility(classLayoutContainerVisibility);

                final TextView classLayoutName = (TextView) findView(R.id.schedule_lesson_room_model);
                classLayoutName.setText(g.c(CourseUtils.getNameRes(this.classLayoutType)));

                classLayoutContainer = (AutoLinearLayout) findView(R.id.schedule_course_room_layout_parent);
                classLayoutContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickClassLayout(classLayoutName);
                    }
                });

                ((ColorFiltButton) findView(R.id.schedule_lesson_room_model_iv)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickClassLayout(classLayoutName);
                    }
                });
                ((ColorFiltImageView) findView(R.id.schedule_lesson_room_model_help)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else {
                ((AutoLinearLayout) findView(R.id.schedule_room_style_layout)).setVisibility(View.GONE);
                classLayoutContainer.setVisibility(View.INVISIBLE);
            }
        }

        // After all children have their visibility, the style row is hidden if none of them ended
        // up VISIBLE.
        AutoLinearLayout roomStyleLayout = (AutoLinearLayout) findView(R.id.schedule_room_style_layout);
        if (roomStyleLayout != null) {
            updateGroupVisibility(roomStyleLayout);
        }

        initTimePicker();
    }

    private void setEditCourseAllowed(Boolean tag) {
        editCourseAllowed = tag;
    }

    private void setNeedRecord(Boolean tag) {
        needRecord = tag;
    }

    private void onClassRoomClick(View v) {
        showClassRoomMenu();
    }

    /**
     * With no classroom chosen a tap goes straight to the picker; otherwise an option dialog
     * offers delete or change, reusing one lazily created dialog.
     */
    private void showClassRoomMenu() {
        if (TextUtils.isEmpty(classRoomNameText.getText())) {
            selectClassRoom();
            return;
        }
        if (actionDialog == null) {
            actionDialog = new OptionDialog(getActivity());
        }
        actionDialog.setMessageText(g.c(R.string.message_please_select_operation));
        actionDialog.setFirstOptionRes(R.string.description_delete_classroom);
        actionDialog.setSecondOptionRes(R.string.description_change_classroom);
        actionDialog.setOptionTextSize(ViewUtils.getDimension(getActivity(), com.quanevan.tyty.common.R.dimen.font_text_t5));
        actionDialog.setFirstOptionListener(v -> onDeleteClassRoom(v));
        actionDialog.setSecondOptionListener(v -> onChangeClassRoom(v));
        actionDialog.show();
    }

    private void onDeleteClassRoom(View v) {
        clearClassRoom();
        actionDialog.dismiss();
    }

    private void onChangeClassRoom(View v) {
        selectClassRoom();
        actionDialog.dismiss();
    }

    private void selectClassRoom() {
        // The picker reports the chosen room through the callback; setClassRoom ignores a null
        // bean, so cancelling keeps the previous classroom.
        SelectClassRoomActivity.start(getActivity(), bean -> {
            setClassRoom(bean);
        });
    }

    private void setClassRoom(ClassRoomResponse.ClassRoomBean classRoomBean) {
        if (classRoomBean == null) return;
        classroomId = classRoomBean.id;
        classRoomNameText.setText(classRoomBean.title);
    }

    /**
     * A null classroomId is copied as-is into the request by arrangeCourse.
     */
    private void clearClassRoom() {
        classroomId = null;
        classRoomNameText.setText("");
    }

    /**
     * Shows the group only if at least one child is VISIBLE; INVISIBLE children count as hidden.
     * Example: children INVISIBLE and GONE give GONE, and a group with no children is also GONE.
     */
    private void updateGroupVisibility(ViewGroup root) {
        int count = root.getChildCount();
        boolean contentShow = false;
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                View child = root.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE) {
                    contentShow = true;
                    break;
                }
            }
        }
        root.setVisibility(contentShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Highlights the count inside the formatted text, starting at the third character and spanning
     * as many characters as the count has digits. Example: 12 selected times give a span over
     * characters 2 to 4. The "look" link appears only when at least one time is selected.
     */
    private void updateSelectedCount() {
        int count = calendarTimes.size();
        int countLen = SystemUtils.digitCount(count);
        SpannableString spannableString = new SpannableString(String.format(g.c(R.string.description_course_selected_count), count));
        spannableString.setSpan(new ForegroundColorSpan(g.a(R.color.ls_color_theme)), 2, countLen + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        selectCourseText.setText(spannableString);

        lookCourseText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * With show true the dialog is pure help and no listeners are attached, so radioGroupManager
     * may be null. With show false it confirms an HD choice: confirm keeps HD, cancel clears the
     * flag and switches the radio back to SD.
     */
    private void showResolutionTip(boolean show, boolean isPublicCourse, boolean isChecked, LayoutRadioButton.RadioGroupManager<Boolean> radioGroupManager) {
        final ResolutionTipDialog tipDialog = new ResolutionTipDialog(getActivity(), show);
        tipDialog.show();

        tipDialog.setTitleText(g.c(R.string.description_tips_spgqhz));
        tipDialog.setMessageText(g.c(isPublicCourse ? R.string.description_tips_wlyq_dk : R.string.description_tips_wlyq));
        if (!show) {
            tipDialog.setNotShowAgain(isChecked);
            tipDialog.setOnNotShowAgainChanged((v, checked) -> {
                saveResolutionTip(v, checked);
            });
            tipDialog.setResultListener(new ResolutionTipDialog.ResultListener() {
                @Override
                public void onConfirm() {
                    isHighDefinition = true;
                }

                @Override
                public void onCancel() {
                    isHighDefinition = false;
                    radioGroupManager.select(false);
                }
            });

        }
    }

    /**
     * Persists the "do not show again" checkbox under the key that onResolutionChanged reads.
     */
    private static void saveResolutionTip(CompoundButton v, boolean isChecked) {
        AppInitializer.kidsSetting.saveByKey("selectResolutionNotShowAgain", isChecked);
    }

    //选择清晰度
    private void initResolution() {
        // The resolution radios are wired only when the institution has HD live and the lecture is
        // not offline; otherwise isHighDefinition stays false and SD is sent.
        if (AppInitializer.userSession.institution.instExtendConfig.hasLiveHD && eLectureType.offline != lectureType) {
            RadioButton mRadioHD = (RadioButton) findView(R.id.schedule_radio_hd);
            RadioButton mRadioSD = (RadioButton) findView(R.id.schedule_radio_sd);

            ButtonDrawableUtil.setButtonDrawable(mRadioHD, R.drawable.ls_alone_select_n, R.drawable.ls_alone_select_p);
            ButtonDrawableUtil.setButtonDrawable(mRadioSD, R.drawable.ls_alone_select_n, R.drawable.ls_alone_select_p);

            LayoutRadioButton.RadioGroupManager<Boolean> radioResolutionManager = new LayoutRadioButton.RadioGroupManager<>();
            radioResolutionManager.addOption(mRadioHD, true);
            radioResolutionManager.addOption(mRadioSD, false);
            radioResolutionManager.select(isHighDefinition);
            radioResolutionManager.setOnChangeListener(isHD -> onResolutionChanged(radioResolutionManager, isHD));

            ColorFiltImageView resolutionHelp = (ColorFiltImageView) findView(R.id.schdule_select_resolution_help);
            resolutionHelp.setOnClickListener(v -> onResolutionHelp(v));
        }
    }

    /**
     * Picking SD just records it. Picking HD records it and, unless the user has turned the tip
     * off, opens the confirmation whose cancel reverts to SD.
     */
    private void onResolutionChanged(LayoutRadioButton.RadioGroupManager<Boolean> radioGroupManager, Boolean isHD) {
        //选择清晰度弹框不再提示
        boolean selectResolutionNotShowAgain = AppInitializer.kidsSetting.getBooleanValueByKey("selectResolutionNotShowAgain");
        isHighDefinition = isHD;
        if (isHighDefinition && !selectResolutionNotShowAgain) {
            showResolutionTip(false, lectureType == eLectureType.public_course, selectResolutionNotShowAgain, radioGroupManager);
        }

    }

    /**
     * Help opens the tip in information mode, with the checkbox state and radio group not used.
     */
    private void onResolutionHelp(View v) {
        showResolutionTip(true, lectureType == eLectureType.public_course, false, null);
    }

    //******************************************* 智慧教室排课 *************************************************

    private void initLessonSelect() {
        // For smart classrooms the total lesson field is not typed into; it is filled from the
        // lessons picked through the icon shown here.
        if (!isSmartClassroom) return;
        lessonTotalEdit.setFocusableInTouchMode(false);
        selectLessonIcon = (ImageView) findView(R.id.iv_select_lesson);
        selectLessonIcon.setVisibility(View.VISIBLE);
        selectLessonIcon.setOnClickListener(v -> onSelectLesson(v));
    }

    /**
     * The course book is loaded on the first tap only; later taps open the lesson picker directly
     * from the cached book.
     */
    private void onSelectLesson(View v) {
        if (courseBook == null) {
            loadCourseBook(isSuccess -> onLessonsLoaded(isSuccess));
        } else {
            openArrangeByLesson();
        }
    }

    /**
     * A failed load, or a book with no units, resets the total to "0"; the reset is posted to the
     * UI thread because the callback arrives from the request.
     */
    private void onLessonsLoaded(boolean isSuccess) {
        if (isSuccess) {
            openArrangeByLesson();
        } else {
            getActivity().runOnUiThread(() -> clearLessonTotal());
        }
    }

    private void clearLessonTotal() {
        lessonTotalEdit.setText("0");
    }

    /**
     * For whole-school or free public courses the per-lesson field is locked and a tap explains
     * why. The existing count prefills the total: 0 becomes "1", a positive count is shown as-is,
     * and a negative one leaves the field unchanged.
     */
    private void initLessonInputs() {
        if (isSchedule2AllSchool || (isPublic && hasGratis)) {
            lessonPerEdit.setFocusable(false);
            lessonPerEdit.setFocusableInTouchMode(false);
            lessonPerEdit.setOnClickListener(v -> onLessonPerClick(v));
        }
        InputFilters.limitInput(getActivity(), lessonPerEdit, 10000, true);
        InputFilters.limitInput(getActivity(), lessonTotalEdit, 1000, false);
        if (Integer.parseInt(lectureCount) == 0) {
            lessonTotalEdit.setText("1");
        } else if (Integer.parseInt(lectureCount) > 0) {
            lessonTotalEdit.setText(lectureCount);
        }
    }

    private void onLessonPerClick(View v) {
        ToastUtils.showToastShort(getActivity(), g.c(R.string.message_tst_arrage_course_edit_class_period));
    }

    /**
     * The class line depends on the target. A whole-school public course shows a fixed text. One
     * group shows that group's title. Several groups show a highlighted sentence with the first
     * title and the group count. Otherwise the class name is shown, or nothing when it is empty.
     */
    private void updateTitles() {
        if (isPublic) {
            if (isSchedule2AllSchool) {
                classNameText.setText(g.c(R.string.description_yxzqxsyr));
            } else {
                if (groupInfos != null && groupInfos.size() > 0) {
                    String hasManyClass = g.c(R.string.button_has_classes_learn_course_enq_s);
                    String class0 = groupInfos.get(0).title;

                    CharSequence spanned = HighlightText.highlight(String.format(hasManyClass, class0,
                            groupInfos.size()), g.a(R.color.text_stress_color), new String[]{class0, String.valueOf(groupInfos.size())});
                    CharSequence text = groupInfos.size() == 1 ? groupInfos.get(0).title : spanned;
                    classNameText.setText(text);
                } else {
                    String text = (!TextUtils.isEmpty(className) ? className : "");
                    classNameText.setText(text);
                }
            }
        } else {
            String text = (!TextUtils.isEmpty(className) ? className : "");
            classNameText.setText(text);
        }
        String text = (!TextUtils.isEmpty(courseName) ? courseName : "");
        courseNameText.setText(text);
    }

    /**
     * Calendar mode shows the calendar picker area and hides the weekly slot grid; Regular mode
     * does the reverse.
     */
    private void updateScheduleMode() {
        if (scheduleType == eScheduleCourseType.Calendar) {
            calendarTimeLayout.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.GONE);

            // In non-smart Calendar mode the lesson-count row is hidden except for one-to-one
            // live, since the count there follows the picked times.
            if (lectureType != eLectureType.one_to_one_live && !isSmartClassroom) {
                View dateCount = findView(R.id.schedule_date_count_layout);
                dateCount.setVisibility(View.GONE);
            }

            addButton.setOnClickListener(v -> showLessonDialog(v));
            lookCourseText.setOnClickListener(v -> showTimeListDialog(v));
            updateSelectedCount();
        } else {
            calendarTimeLayout.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Two-step selection: the date dialog hands its dates to the time dialog, whose result is
     * appended to calendarTimes. Both dialogs are created once and reused, so each pass adds to
     * the earlier selection rather than replacing it. The time dialog is shown before its dates
     * are set.
     */
    private void showLessonDialog(View v) {
        if (lessonDialog == null) {
            lessonDialog = new DatePickerDialog(getActivity());

            lessonDialog.setListener(new DatePickerDialog.OnDatesSelectedListener() {
                @Override
                public void onDatesSelected(HashSet<String> dates) {
                    lessonDialog.dismiss();
                    if (timeDialog == null) {
                        timeDialog = new ArrangeTimePickerDialog(getActivity(), g.c(R.string.title_xzsksj));
                        timeDialog.setCallback(new FinishCallback2() {
                            @Override
                            public void onFinish(Object result) {
                                onTimesPicked((List<ArrangeTime>) result);
                            }

                            public void onTimesPicked(List<ArrangeTime> result) {
                                calendarTimes.addAll(result);
                                updateSelectedCount();
                            }
                        });
                    }
                    timeDialog.show();
                    timeDialog.setDates(dates);
                }

                @Override
                public void onCancel() {

                }
            });
        }

        lessonDialog.show();
    }

    /**
     * The list dialog edits the current calendarTimes, and its selection listener replaces the
     * whole list with the result and refreshes the count.
     */
    private void showTimeListDialog(View v) {
        if (timeListDialog == null) {
            timeListDialog = new ArrangeTimeListDialog(getActivity());
        }
        timeListDialog.show();

        timeListDialog.setSelectionListener(list -> setCalendarTimes(list));
        timeListDialog.setArrangeTimes(calendarTimes);
    }

    /**
     * Replaces the list reference rather than copying items, so calendarTimes becomes whatever
     * list the dialog returned.
     */
    private void setCalendarTimes(List list) {
        calendarTimes = list;
        updateSelectedCount();
    }

    /**
     * The current lesson ids are passed along so the picker opens with the present selection.
     */
    private void openArrangeByLesson() {
        ArrangeByLessonActivity.UnitsParam param = new ArrangeByLessonActivity.UnitsParam();
        param.response = courseBook;
        param.lectureIds = lectureIdsList;
        ArrangeByLessonActivity.start(getActivity(), param, (resultCode, data) -> onLessonsPicked(resultCode, data));
    }

    /**
     * Only an OK result with data replaces the selection and the total; cancelling keeps the
     * previous ids.
     */
    private void onLessonsPicked(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            List<String> list = data.getStringArrayListExtra("lectureIds");
            lectureIdsList = new String[list.size()];
            list.toArray(lectureIdsList);
            refreshLessonCount();
        }
    }

    /**
     * Shows the loading indicator and requests the course book with 0 for both numeric arguments;
     * onCourseBookLoaded hides it on every path.
     */
    private void loadCourseBook(FinishCallback finishCallback) {
        getActivity().showLoading();
        ServiceLocator.CourseApi.getCourseBookList(courseId, 0, 0, (response, exception) -> onCourseBookLoaded(finishCallback, response, exception));
    }

    /**
     * On success the book is cached before checking its units, and every lesson of every unit is
     * collected in order as the default selection. Example: units with 3 and 2 lessons give 5 ids
     * and a total of 5. An empty unit list or a failed request reports false to the callback.
     */
    private void onCourseBookLoaded(FinishCallback finishCallback, CourseBookListResponse response, Exception exception) {
        boolean isSuccess = ResponseChecker.isSuccess(getActivity(), response, exception);
        if (isSuccess) {
            getActivity().hideLoading();

            courseBook = response;
            ArrayList<String> lectureIds = new ArrayList<>();
            if (courseBook.getUnits() == null || courseBook.getUnits().size() == 0) {
                finishCallback.onFinish(false);
                return;
            }

            for (CourseBookListResponse.Units units : courseBook.getUnits()) {
                List<CourseBookListResponse.Units.CourseLesson> courseLessons = units.getCourseLessons();

                for (CourseBookListResponse.Units.CourseLesson lesson : courseLessons) {
                    lectureIds.add(lesson.getId());
                }
            }

            lectureIdsList = new String[lectureIds.size()];
            lectureIds.toArray(lectureIdsList);
            finishCallback.onFinish(true);
        } else {
            getActivity().hideLoading();
            finishCallback.onFinish(false);
        }
    }

    /**
     * Posts the update to the UI thread, since it can be reached from request callbacks.
     */
    public void refreshLessonCount() {
        getActivity().runOnUiThread(() -> updateLessonCountText());
    }

    /**
     * The total shown always equals the number of selected lesson ids.
     */
    private void updateLessonCountText() {
        if (lessonTotalEdit != null) {
            lessonTotalEdit.setText(String.valueOf(lectureIdsList.length));
        }
    }

    //*********************************** end zhjx *******************************************************


    private void pickClassColor(final TextView classColorName) {
        SelectRoomLayoutActivity.startForColor(getActivity(), classColorType, new ActivityResultHost.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                if (data == null) return;
                classColorType = (eClassColorType) data.getSerializableExtra(SelectRoomLayoutActivity.EXTRA_CLASS_COLOR);
                AppInitializer.kidsSetting.classColorType = classColorType;
                AppInitializer.kidsSetting.save();

                classColorName.setText(g.c(CourseUtils.getNameRes(classColorType)));
            }
        });
    }

    //选择课堂布局
    private void pickClassLayout(final TextView classLayoutName) {
        SelectRoomLayoutActivity.startForLayout(getActivity(), classLayoutType, new ActivityResultHost.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                if (data != null) {
                    classLayoutType = (eClassLayoutType) data.getSerializableExtra(SelectRoomLayoutActivity.EXTRA_CLASS_LAYOUT);
                    AppInitializer.kidsSetting.classLayoutType = classLayoutType;
                    AppInitializer.kidsSetting.save();
                    classLayoutName.setText(g.c(CourseUtils.getNameRes(classLayoutType)));
                }
            }
        });
    }

    /**
     * Presets the picker for the first slot. nowTimes is minutes since midnight, and the loop
     * picks the first start slot whose value exceeds it, or the last slot if none does. When slot
     * values are the minute counts they were built from, 09:02 (542) selects 09:05 at index 61.
     * The duration index 5 is 30 minutes.
     */
    private void showDefaultTimePicker() {

        int nowTimes = DateUtils.getCurrentHour() * 60 + DateUtils.getCurrentMinute();
        int startTimeIndex = 0;

        for (int i = 0; i < timeSlots.size(); i++) {
            if (i == timeSlots.size() - 1) {
                startTimeIndex = timeSlots.size() - 1;
            } else if (nowTimes < timeSlots.get(i).getValue()) {
                startTimeIndex = i;
                break;
            }
        }

        // Falls back to today when no start date is chosen, so the weekday column opens on the
        // weekday the course would start.
        String dateStr = !TextUtils.isEmpty(startDate) ? startDate : DateUtils.formatter.today();
        int index = -1;
        if (!TextUtils.isEmpty(dateStr)) {
            index = DateUtils.getWeekIndex(DateUtils.formatter.parse(dateStr));
        }

        timePicker.setSelection(toWeekday(index), startTimeIndex, 5);
        timePicker.show(true);
    }

    /**
     * Converts the week index into a picker row: index i from 1 to 6 lands on the row whose
     * weekday value is i, and index 0 on the row with value 7. Example: index 3 returns row 5,
     * which holds ofWeekday(3). Anything else, including -1, selects row 0, the every-day entry.
     */
    private int toWeekday(int index) {
        switch (index) {
            case 1:
                return 7;
            case 2:
                return 6;
            case 3:
                return 5;
            case 4:
                return 4;
            case 5:
                return 3;
            case 6:
                return 2;
            case 0:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Validates the form in order: main teacher, total lessons, then mode-specific times and start
     * date. Afterwards it either warns about a reduced lesson count or proceeds to arrangeCourse.
     * isCheck is passed through; when true, arrangeCourse first creates a new group.
     */
    public void onSubmit(final boolean isCheck) {

        if (teacherUser == null) {
            ToastUtils.makeToast(getActivity(), g.c(R.string.message_tst_please_add_main_teacher), Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        lessonsPerPeriod = lessonPerEdit.getText().toString();

        // Regular and smart Calendar mode take the typed or derived total, and an empty value or
        // "0" stops the submit; plain Calendar mode counts the picked times instead.
        if (scheduleType == eScheduleCourseType.Regular || (scheduleType == eScheduleCourseType.Calendar && isSmartClassroom)) {
            lessonNumber = lessonTotalEdit.getText().toString();

            if (TextUtils.isEmpty(lessonNumber) || "0".equals(lessonNumber)) {
                ToastUtils.makeToast(getActivity(), g.c(R.string.message_tst_total_lessons_limit), Toast.LENGTH_SHORT)
                        .show();

                return;
            }
        } else {
            lessonNumber = String.valueOf(calendarTimes.size());
        }

        if (eScheduleCourseType.Calendar == scheduleType) {
            if (calendarTimes == null || calendarTimes.size() == 0) {
                ToastUtils.makeToast(getActivity(), g.c(R.string.message_tst_please_select_lesson_start_time), Toast.LENGTH_SHORT)
                        .show();
                return;
            }

            // Smart classrooms must pick exactly one time per lesson. Example: 10 lessons with 8
            // picked times gives "8" versus "10", so a dialog is shown and nothing is sent; for
            // plain Calendar mode both values come from the same list and always match.
            if (!String.valueOf(calendarTimes.size()).equals(lessonNumber)) {
                ConfirmDialog dialog = new ConfirmDialog(getActivity());
                dialog.setTitle(R.string.title_t_shi);
                dialog.setMessageRes(R.string.message_tst_can_submit_smartclassroom);
                dialog.setMessageGravity(Gravity.CENTER);

                dialog.setCancelRes(R.string.button_zdl);
                dialog.show();

                return;
            }
        } else {
            if (TextUtils.isEmpty(startDate)) {
                ToastUtils.makeToast(getActivity(), g.c(R.string.message_tst_please_select_start_date), Toast.LENGTH_SHORT)
                        .show();

                return;
            }

            if (weeklyTimes == null || weeklyTimes.size() == 0) {
                ToastUtils.makeToast(getActivity(), g.c(R.string.message_tst_please_select_lesson_start_time), Toast.LENGTH_SHORT)
                        .show();

                return;
            }
        }

        // Lowering the lesson count below the existing lectureCount needs confirmation. Example:
        // lectureCount "12" with a new total of "10" gives 2 > 0 and shows the warning, and only
        // its confirm button calls arrangeCourse.
        if (Integer.parseInt(lectureCount) - Integer.parseInt(lessonNumber) > 0) {
            ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
            confirmDialog.setMessageText(String.format(g.c(R.string.description_changed_lecture_count_warning), lectureCount, String.valueOf(lessonTotalEdit.getText())));
            confirmDialog.setCancelText(g.c(R.string.button_q_xiao));
            confirmDialog.setConfirm(g.c(R.string.button_q_ding), new ConfirmDialog.DialogClickListener() {
                @Override
                public void onClick(View v) {
                    arrangeCourse(isCheck);
                }
            });
            confirmDialog.show();
        } else {
            // A smart classroom with no lesson selection loads the course book first, so all of
            // its lessons are sent; a failed load stops the submit.
            if (isSmartClassroom && (lectureIdsList == null)) {
                loadCourseBook(isSuccess -> checkLessonLimit(isCheck, isSuccess));
            } else {
                arrangeCourse(isCheck);
            }
        }
    }

    /**
     * On failure the total is reset to "0" on the UI thread and the lesson-limit toast is shown
     * instead of submitting.
     */
    private void checkLessonLimit(boolean isCheck, boolean isSuccess) {
        if (isSuccess) {
            arrangeCourse(isCheck);
        } else {
            getActivity().runOnUiThread(() -> resetLessonTotal());
            ToastUtils.makeToast(getActivity(), g.c(R.string.message_tst_total_lessons_limit), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    private void resetLessonTotal() {
        lessonTotalEdit.setText("0");
    }

    /**
     * Builds the request from the form. For Regular mode it decides between a daily and a weekly
     * cycle and sends the weekly slots. For Calendar mode it sends the picked times directly.
     * Live-only options, resolution and classroom are added next. The target is then set from the
     * existing group or groups, or a new group is created first when isCheck is true.
     */
    private void arrangeCourse(final boolean isCheck) {
        final SCourseArrangeArgu argu = new SCourseArrangeArgu();
        argu.lectureType = lectureType;

        argu.teacherId = teacherUser.userId;

        if (assistantUser != null) {
            argu.assistantId = assistantUser.userId;
            // The same person cannot be both main teacher and assistant; the request is abandoned
            // with a toast.
            if (argu.assistantId.equals(argu.teacherId)) {
                ToastUtils.showToast(getActivity(), g.c(R.string.message_teacher_assistant_can_not_be_one), Toast.LENGTH_SHORT);
                return;
            }
        }

        if (scheduleType == eScheduleCourseType.Calendar) {
            argu.arrangeTimeType = eArrangeTimeType.calendar;
            argu.arrangeTimes = calendarTimes.toArray(new ArrangeTime[0]);
        } else {
            argu.startDate = startDate;

            //转换 日时间
            boolean isDay = true;
            // isDay stays true only if every weekly slot has weekday -7, meaning all slots are
            // every-day slots; the first other weekday ends the scan.
            for (ArrangeTime at : weeklyTimes) {
                if (at.weekday == -7) {
                    isDay = true;
                } else {
                    isDay = false;
                    break;
                }
            }

            // In a mix of every-day and specific-weekday slots, each -7 slot is expanded into
            // seven slots with weekdays 1 to 7 and the same times. Example: [-7 09:00, 3 14:00]
            // becomes 8 entries sent as cycle_week, while [-7 09:00] alone stays one entry sent as
            // cycle_day.
            List<ArrangeTime> ats = new ArrayList<>();
            for (int i = 0; i < weeklyTimes.size(); i++) {
                if (!isDay && weeklyTimes.get(i).weekday == -7) {
                    for (int j = 0; j < 7; j++) {
                        ats.add(new ArrangeTime(j + 1, weeklyTimes.get(i).startTime, weeklyTimes.get(i).endTime, weeklyTimes.get(i).duration));
                    }
                } else {
                    ats.add(weeklyTimes.get(i));
                }
            }

            argu.arrangeTimes = new ArrangeTime[ats.size()];
            ats.toArray(argu.arrangeTimes);

            argu.arrangeTimeType = isDay ? eArrangeTimeType.cycle_day : eArrangeTimeType.cycle_week;
        }

        // Lesson ids are only sent for smart classrooms; other courses leave the field unset.
        if (isSmartClassroom) {
            argu.lectureIds = lectureIdsList;
        }

        if (TextUtils.isEmpty(lessonsPerPeriod)) {
            lessonsPerPeriod = "0";
        }
        // Classroom colour is sent for every live type, the classroom layout only for one-to-many
        // live.
        if (isLiveClass()) {
            argu.classColorType = classColorType;

            // 一对多
            if (lectureType == eLectureType.one_to_many_live) {
                argu.classLayoutType = classLayoutType;
            }
        }

        argu.hasEditCourse = editCourseAllowed;
        argu.needRecord = needRecord;                       //是否需要保存视频
        argu.number = lessonNumber;
        argu.classPeriod = lessonsPerPeriod;
        // Group assignment is the default; the public-course branches below may switch it to the
        // institution.
        argu.assignType = eAssignType.group;
        argu.courseId = courseId;

        if (isHighDefinition) {
            argu.resolution = eResolution.HD;
        } else {
            argu.resolution = eResolution.SD;
        }

        argu.classroomId = classroomId;

        // Without a new group, a public course clears destId and sends either the chosen groups'
        // ids or, for the whole school, the institution assignment. A private course sends the
        // existing group as destId.
        if (!isCheck) {
            if (isPublic) {
                groupId = null;
                if (!isSchedule2AllSchool) {
                    List<String> groupIdList = new ArrayList<>();
                    for (SGroupInfo groupInfo : groupInfos) {
                        groupIdList.add(groupInfo.id);
                    }
                    argu.groupIds = new String[groupIdList.size()];
                    groupIdList.toArray(argu.groupIds);
                }
                argu.assignType = isSchedule2AllSchool ? eAssignType.inst : eAssignType.group;
            }
            argu.destId = groupId;
            submitArrange(argu, true);
        } else {
            showWaiting();
            // The class name is passed as both the group's name arguments along with the
            // institution code; the flow continues in onGroupCreated.
            ServiceLocator.socialNoteService.createGroup(className, className, AppInitializer.userSession.institution.code, null, (getGroupResponse, e) -> onGroupCreated(argu, getGroupResponse, e));
        }
    }

    /**
     * On success the new group becomes the target: the only entry of groupIds for public courses,
     * or destId otherwise. The class name is then taken from the server. The students are added
     * one by one; only after the last answer is the schedule submitted. Failed additions are
     * collected in failedUsers. A failed group creation only shows a toast.
     */
    private void onGroupCreated(SCourseArrangeArgu argu, GetGroupResponse getGroupResponse, Exception e) {
        hideWaiting();
        final boolean result = ResponseChecker.check(getActivity(), getGroupResponse, e, g.c(R.string.message_tst_create_class));

        if (result) {
            AppInitializer.commonAppConfig.messenger.send(38, null);
            groupId = getGroupResponse.groupId;
            if (isPublic) {
                String[] groupIds = new String[]{getGroupResponse.groupId};
                argu.groupIds = groupIds;
                argu.assignType = isSchedule2AllSchool ? eAssignType.inst : eAssignType.group;
            } else {
                argu.destId = getGroupResponse.groupId;
            }
            className = getGroupResponse.group.title;

            // Iterates over a copy of the student list, so the sequence of add requests is fixed
            // when group creation succeeds.
            Iterator<SUser> students = new ArrayList<>(groupUsers).iterator();
            addStudents(getGroupResponse.groupId, students, new UserAddCallback() {
                @Override
                public void onUserAdded(boolean isSuccess, SUser user) {
                    if (!isSuccess) failedUsers.add(user);
                }

                @Override
                public void onAllAdded(boolean isSuccess) {
                    if (isSuccess) {
                        submitArrange(argu, false);
                    }
                }
            });

        } else {
            ToastUtils.makeToast(activity, g.c(R.string.message_tst_arrange_course_fail),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Ordinary-course builds call arrangeCourse; all others add the free-trial flag and call
     * scheduleCourse. Both show the waiting indicator, which their result handlers hide.
     */
    public void submitArrange(SCourseArrangeArgu argu, boolean isCheck) {
        if (!AppInitializer.isOrdinaryCourseVersion()) {
            argu.hasGratis = hasGratis;

            showWaiting();
            ServiceLocator.CourseApi.scheduleCourse(argu, (response, e) -> onCalendarArranged(argu, response, e));
        } else {
            showWaiting();
            ServiceLocator.CourseApi.arrangeCourse(argu, (response, e) -> onCourseArranged(response, e));
        }
    }

    /**
     * On success the activity returns result code 171, closes, and posts message 40 after a
     * one-second delay. If any student could not be added, an extra toast reports it even though
     * scheduling succeeded.
     */
    private void onCourseArranged(ArrangedCourseResponse response, Exception e) {
        hideWaiting();

        boolean hasFailed = failedUsers != null && failedUsers.size() > 0;
        boolean result = ResponseChecker.checkWithOptions(getActivity(), response, e, g.c(R.string.message_tst_schedule_course), !hasFailed, true);
        if (result) {
            getActivity().setResult(171);
            getActivity().finish();
            AppInitializer.appRuntime.messageBus.sendDelayed(40, null, 1000);
            if (hasFailed) {
                ToastUtils.makeToast(activity, g.c(R.string.message_tst_arrange_course_class_success_add_student_fail), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same success handling as onCourseArranged, plus message 42 with true after two seconds when
     * the request's start date is today.
     */
    private void onCalendarArranged(SCourseArrangeArgu argu, ArrangedCourseResponse response, Exception e) {
        hideWaiting();
        boolean hasFailed = failedUsers != null && failedUsers.size() > 0;
        boolean result = ResponseChecker.checkWithOptions(getActivity(), response, e, g.c(R.string.message_tst_schedule_course), true, true);
        if (result) {
            getActivity().setResult(171);
            getActivity().finish();
            AppInitializer.appRuntime.messageBus.sendDelayed(40, null, 1000);
            if (DateUtils.formatter.isToday(argu.startDate)) {
                AppInitializer.appRuntime.messageBus.sendDelayed(42, true, 2000);
            }
            if (hasFailed) {
                ToastUtils.makeToast(activity, g.c(R.string.message_tst_arrange_course_class_success_add_student_fail), Toast.LENGTH_SHORT).show();
            }
        }
    }

    //添加学生到新建班级
    public void addStudents(String newGroupId, final Iterator<SUser> students, final UserAddCallback callback) {
        boolean hasNextStudent = students.hasNext();
        if (hasNextStudent) {
            getActivity().showLoading();
            final SUser student = students.next();
            userIdHolder[0] = student.userId;
            UserIdsArgu userIdsArguAdd = new UserIdsArgu(newGroupId, userIdHolder);
            // onFinish casts the generic result to ServiceResult and hands it to onAdded.
            ServiceLocator.socialNoteService.addGroupMembers(userIdsArguAdd, new ServiceCallback() {
                public void onAdded(ServiceResult response, Exception exception) {
                    getActivity().hideLoading();
                    callback.onUserAdded(response != null && response.isSucess(), student);
                    //添加下一个学生
                    addStudents(newGroupId, students, callback);
                }

                @Override
                public void onFinish(Object result, Exception exception) {
                    onAdded((ServiceResult) result, exception);
                }
            });
        } else {
            callback.onAllAdded(!hasNextStudent);
        }
    }

    /**
     * Prefers the view's groupId; when it is empty and exactly one group is targeted, that group's
     * id is used. A fixed group sends no group id. All teachers are listed when there is no group
     * id or the user is not a group teacher.
     */
    private void showTeacherPicker() {
        Intent intent = new Intent(getActivity().getContext(), AddTeachersActivity.class);
        String groupID = TextUtils.isEmpty(groupId) &&
                (groupInfos != null && groupInfos.size() == 1) ? groupInfos.get(0).id : groupId;
        intent.putExtra("groupId", isFixedGroup ? null : groupID);
        intent.putExtra("show_all_teacher", groupID == null || AppInitializer.userSession.user.role != eGroupRole.groupTeacher);
        getActivity().startForResult(intent, new ActivityResultHost.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                // The picked teacher is used only when resultCode is RESULT_TEACHER_PICKED and data is present. The
                // text colour changes from the placeholder style.
                if (resultCode == AddTeacherPage.RESULT_TEACHER_PICKED && data != null) {
                    teacherUser = IntentExtras.getObject(data, SUser.class);
                    teacherNameText.setText(teacherUser.nickname);
                    teacherNameText.setTextColor(g.a(R.color.ls_color_gray));
                }
            }
        });
    }

    /**
     * Same group and teacher-list rules as the main-teacher picker; the picked user becomes the
     * assistant and only the name text changes.
     */
    private void showAssistantPicker() {
        Intent intent = new Intent(getActivity().getContext(), AddTeachersActivity.class);
        String groupID = TextUtils.isEmpty(groupId) && (groupInfos != null && groupInfos.size() == 1) ? groupInfos.get(0).id : groupId;
        intent.putExtra("groupId", isFixedGroup ? null : groupID);
        intent.putExtra("show_all_teacher", groupID == null || AppInitializer.userSession.user.role != eGroupRole.groupTeacher);
        getActivity().startForResult(intent, new ActivityResultHost.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                if (resultCode == AddTeacherPage.RESULT_TEACHER_PICKED && data != null) {
                    assistantUser = IntentExtras.getObject(data, SUser.class);
                    assistantTeacherText.setText(assistantUser.nickname);
                }
            }
        });
    }

    /**
     * An empty assistant name goes straight to the picker; otherwise a new option dialog offers
     * removing the assistant or picking another.
     */
    private void onAssistantClick() {
        if (TextUtils.isEmpty(assistantTeacherText.getText())) {
            showAssistantPicker();
        } else {
            OptionDialog actionMenu = new OptionDialog(getActivity());

            actionMenu.setMessageText(g.c(R.string.message_please_select_operation));

            actionMenu.setFirstOptionRes(R.string.button_delete_assistant);
            actionMenu.setSecondOptionRes(R.string.button_modify_assistant);
            actionMenu.setOptionTextSize(ViewUtils.getDimension(getActivity(), com.quanevan.tyty.common.R.dimen.font_text_t5));

            actionMenu.setFirstOptionListener(new ConfirmDialog.DialogClickListener() {
                @Override
                public void onClick(View v) {
                    assistantUser = null;
                    assistantTeacherText.setText("");
                    actionMenu.dismiss();
                }
            });

            actionMenu.setSecondOptionListener(new ConfirmDialog.DialogClickListener() {
                @Override
                public void onClick(View v) {
                    showAssistantPicker();
                    actionMenu.dismiss();
                }
            });

            actionMenu.show();
        }
    }

    /**
     * Turns one picker selection into a slot. The label has the form weekday, start and end time,
     * and the ArrangeTime gets the weekday, start, end and a duration measured as the difference
     * of the two minutes of day. Both lists grow together so their indexes stay aligned. At 8
     * slots the add footer is disabled.
     */
    private void addTimeSlot(PickScheduleCourseTime weekday, PickScheduleCourseTime startTime, PickScheduleCourseTime duration) {
        int endTime = startTime.getValue() + duration.getValue();
        String timeTitle = String.format("%s %s-%s", weekday.getLabel(), startTime.getLabel(), PickScheduleCourseTime.formatClock(endTime));
        lessonLabels.add(timeTitle);

        ArrangeTime arrangeTime = new ArrangeTime();
        arrangeTime.weekday = weekday.getValue();
        arrangeTime.startTime = PickScheduleCourseTime.toTimeString(startTime.getValue());
        arrangeTime.endTime = PickScheduleCourseTime.toTimeString(startTime.getValue() + duration.getValue());
        arrangeTime.duration = PickScheduleCourseTime.toMinuteOfDay(startTime.getValue() + duration.getValue()) - PickScheduleCourseTime.toMinuteOfDay(startTime.getValue());
        weeklyTimes.add(arrangeTime);
        timeAdapter.refresh();

        //在添加完时间之后，需要在选择时间的入口上加一个限制.
        if (timeAdapter.getCount() >= 8) {
            //当所选择的添加条目达到 8个的时候，添加入口不可点击
            timeAdapter.setFooterEnabled(false);
        }
    }


    /**
     * Builds a picker with three independent, non-cyclic columns: weekday, start time and
     * duration. The default selection (0, 0, 5) is the every-day row, the first start time and 30
     * minutes.
     */
    private void initTimePicker() {
        timePicker = new ThreeColumnPicker.Builder<PickScheduleCourseTime, PickScheduleCourseTime, PickScheduleCourseTime>(getActivity(),
                ((first, second, third, view) -> onTimeSlotPicked(first, second, third, view)))
                .setLinkage(false)
                .setContentSize(ViewUtils.getDimension(getActivity(), R.dimen.text_content_normal_font))
                .setCyclic(false, false, false)
                .setTitleSize(R.dimen.text_button_normal_font)
                .setTitleColor(ViewUtils.getColor(getActivity(), R.color.ls_color_black))
                .setTitle(g.c(R.string.title_xzsj) + DateUtils.getTitleSuffix())
                .setSelection(0, 0, 5)
                .build();

        //week
        List<PickScheduleCourseTime> weekList = new ArrayList<>();
        // Row 0 is the every-day entry with value -7, followed by values 7 down to 1; toWeekday
        // depends on this order.
        weekList.add(PickScheduleCourseTime.ofWeekday(-7, g.c(R.string.description_mt_tian)));
        weekList.add(PickScheduleCourseTime.ofWeekday(7, g.c(R.string.description_mzr)));
        weekList.add(PickScheduleCourseTime.ofWeekday(6, g.c(R.string.description_mzl)));
        weekList.add(PickScheduleCourseTime.ofWeekday(5, g.c(R.string.description_mzw)));
        weekList.add(PickScheduleCourseTime.ofWeekday(4, g.c(R.string.description_mz_si)));
        weekList.add(PickScheduleCourseTime.ofWeekday(3, g.c(R.string.description_mz_san)));
        weekList.add(PickScheduleCourseTime.ofWeekday(2, g.c(R.string.description_mze)));
        weekList.add(PickScheduleCourseTime.ofWeekday(1, g.c(R.string.description_mzy)));

        //startTime
        timeSlots = new ArrayList<>();
        // i is an int compared with the double 1410.0, so the last start time is exactly endHour,
        // 23:30.
        for (int i = startHour * 60; i <= endHour * 60; i += timeStep) {
            timeSlots.add(PickScheduleCourseTime.ofStartTime(i));
        }

        //duration
        List<PickScheduleCourseTime> durationList = new ArrayList<>();
        // Durations from 5 to 240 minutes in 5-minute steps, 48 entries; index 5 is 30 minutes.
        for (int i = 5; i <= 240; i += 5) {
            durationList.add(PickScheduleCourseTime.ofDuration(i));
        }

        timePicker.setItems(weekList, timeSlots, durationList);
    }

    private void onTimeSlotPicked(PickScheduleCourseTime first, PickScheduleCourseTime second, PickScheduleCourseTime duration, View view) {
        addTimeSlot(first, second, duration);
    }

    /**
     * Stores the date as "yyyy-MM-dd" for the request and shows it as "yyyy/MM/dd (weekday)". The
     * text colour changes from the placeholder grey set in updateTextSizes to black.
     */
    private void showDatePicker() {
        TimePickerDialog.show(getActivity(), g.c(R.string.title_xzkkrq) + DateUtils.getTitleSuffix(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                startDate = DateUtils.formatter.format(date, "yyyy-MM-dd");

                startDateText.setText(DateUtils.formatter.format(date, "yyyy/MM/dd") + " (" + DateUtils.getWeekdayName(date) + ")");
                startDateText.setTextColor(getActivity().getResources().getColor(R.color.ls_color_black));
            }
        });
    }

    /**
     * Only views tagged with a TimeItemHolder are bound; the delete button captures the row index,
     * which the refresh after each removal rebinds.
     */
    @Override
    public void bindView(int index, View view, String data) {
        if (view.getTag() instanceof TimeItemHolder) {
            final TimeItemHolder holder = (TimeItemHolder) view.getTag();
            holder.bind(index, data, false);
            holder.titleText.setText(data);
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDeleteTime(index);
                }
            });
        }
    }

    /**
     * Returns the whole label list on every request regardless of page, so the grid always shows
     * all slots as one page.
     */
    @Override
    public void onRequesterData(int page, int pageSize, ArrayReceiver<String> callback) {
        callback.receiveArray(lessonLabels, null);
    }

    @Override
    public View createView(ViewGroup parent) {
        return TimeItemHolder.create(getInflater(), parent);
    }

    @Override
    public Class<?> getViewHolderClass() {
        return TimeItemHolder.class;
    }

    /**
     * Deletes the slot and its label at the same index to keep both lists aligned, re-enables the
     * add footer, and refreshes the grid.
     */
    private void confirmDeleteTime(final int index) {
        new ConfirmDialog(getActivity())
                .setTitleText(g.c(R.string.title_t_shi))
                .setMessageText(String.format(g.c(R.string.message_dig_delete_enq_s), lessonLabels.get(index)))
                .setCancelRes(R.string.button_q_xiao)
                .setConfirmRes(R.string.button_q_ding, new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        weeklyTimes.remove(index);
                        lessonLabels.remove(index);

                        if (timeAdapter.getCount() <= 8) {
                            timeAdapter.setFooterEnabled(true);
                        }
                        timeAdapter.refresh();
                    }
                })
                .show();


    }

    /**
     * Sets label texts and sizes every label for the current language: the title size for Chinese,
     * the small content size otherwise. It also writes placeholder texts into the teacher and
     * start-date fields, and the teacher placeholder is then replaced by the nickname set later in
     * initView.
     */
    private void updateTextSizes() {
        courseNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getActivity(), (AppInitializer.kidsSetting.language == eLan.ch) ? R.dimen.text_content_title_font : R.dimen.text_content_small_font));
        classNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getActivity(), (AppInitializer.kidsSetting.language == eLan.ch) ? R.dimen.text_content_title_font : R.dimen.text_content_small_font));

        TextView courseNameDescText = (TextView) findView(R.id.schedule_course_name_desc);
        setTextRes(courseNameDescText, R.string.description_kcmc_sub);
        courseNameDescText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getActivity(), (AppInitializer.kidsSetting.language == eLan.ch) ? R.dimen.text_content_title_font : R.dimen.text_content_small_font));

        classNameDescText = (TextView) findView(R.id.schedule_class_name_desc);
        // The class label switches to the range wording for a whole-school course or more than one
        // group, and uses the class-name wording otherwise.
        setTextRes(classNameDescText, isSchedule2AllSchool ? R.string.description_skfw_sub : (groupInfos != null && groupInfos.size() > 1) ? R.string.description_skfw_sub : R.string.description_bjmc_sub);
        classNameDescText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getActivity(), (AppInitializer.kidsSetting.language == eLan.ch) ? R.dimen.text_content_title_font : R.dimen.text_content_small_font));

        TextView courseTeacherNameDesc = (TextView) findView(R.id.schedule_course_teacher_desc);
        setTextRes(courseTeacherNameDesc, R.string.description_zjls_sub);
        courseTeacherNameDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getActivity(), (AppInitializer.kidsSetting.language == eLan.ch) ? R.dimen.text_content_title_font : R.dimen.text_content_small_font));

        setTextRes(teacherNameText, R.string.title_bx_qxzls);
        teacherNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getActivity(), (AppInitializer.kidsSetting.language == eLan.ch) ? R.dimen.text_content_title_font : R.dimen.text_content_small_font));

        TextView courseDateDescText = (TextView) findView(R.id.schedule_course_date_desc);
        setTextRes(courseDateDescText, R.string.description_kkrq_sub);
        courseDateDescText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getActivity(), (AppInitializer.kidsSetting.language == eLan.ch) ? R.dimen.text_content_title_font : R.dimen.text_content_small_font));


        TextView perLessionTimeDescText = (TextView) findView(R.id.schedule_lesson_per_desc);
        setTextRes(perLessionTimeDescText, R.string.descriptin_mjkk_sub);
        perLessionTimeDescText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getActivity(), (AppInitializer.kidsSetting.language == eLan.ch) ? R.dimen.text_content_title_font : R.dimen.text_content_small_font));


        TextView hourDescText = (TextView) findView(R.id.schedule_lesson_hour);
        setTextRes(hourDescText, R.string.description_k_shi);
        hourDescText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getActivity(), (AppInitializer.kidsSetting.language == eLan.ch) ? R.dimen.text_content_title_font : R.dimen.text_content_small_font));

        TextView lessonNumberDescText = (TextView) findView(R.id.schedule_course_lesson_total_desc);
        // Smart classrooms label the total as selected lessons, since it comes from the lesson
        // picker.
        setTextRes(lessonNumberDescText, isSmartClassroom ? R.string.description_xzkj_sub : R.string.description_zkjs_sub);
        lessonNumberDescText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getActivity(), (AppInitializer.kidsSetting.language == eLan.ch) ? R.dimen.text_content_title_font : R.dimen.text_content_small_font));


        TextView lessonStartTimeDescText = (TextView) findView(R.id.schedule_course_start_time_desc);
        setTextRes(lessonStartTimeDescText, R.string.description_sksj_sub);
        lessonStartTimeDescText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getActivity(), (AppInitializer.kidsSetting.language == eLan.ch) ? R.dimen.text_content_title_font : R.dimen.text_content_small_font));

        // Calendar mode gives the start-time label extra top padding.
        if (scheduleType == eScheduleCourseType.Calendar)
            lessonStartTimeDescText.setPadding(0, com.zhy.autolayout.c.b_2.d(10), 0, 0);


        setTextRes(startDateText, R.string.title_bx_qxzkkrq);
        startDateText.setTextColor(getActivity().getResources().getColor(R.color.colorTextG2));
        startDateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getActivity(), (AppInitializer.kidsSetting.language == eLan.ch) ? R.dimen.text_content_title_font : R.dimen.text_content_small_font));

        TextView titleDesc = (TextView) findView(R.id.schedule_lesson_num_desc);
        setTextRes(titleDesc, R.string.description_jie);
        titleDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getActivity(), (AppInitializer.kidsSetting.language == eLan.ch) ? R.dimen.text_content_title_font : R.dimen.text_content_small_font));

        // The assistant labels are sized only for the layouts where the assistant row is wired,
        // matching initView.
        if (lectureType != eLectureType.one_to_one_live) {
            TextView assistantDescText = (TextView) findView(R.id.schedule_assistant_teacher_desc);
            setTextRes(assistantDescText, R.string.description_assistteacher_sub);
            assistantDescText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getActivity(), (AppInitializer.kidsSetting.language == eLan.ch) ? R.dimen.text_content_title_font : R.dimen.text_content_small_font));

            assistantTeacherText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getActivity(), (AppInitializer.kidsSetting.language == eLan.ch) ? R.dimen.text_content_title_font : R.dimen.text_content_small_font));
        }


        TextView cloudRecordDesc = (TextView) findView(R.id.schedule_lesson_video_desc);
        setTextRes(cloudRecordDesc, R.string.description_lzhf_sub);
        cloudRecordDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getActivity(), (AppInitializer.kidsSetting.language == eLan.ch) ? R.dimen.text_content_title_font : R.dimen.text_content_small_font));


    }

    /**
     * The four live lecture types count as live; a null type counts as not live.
     */
    public boolean isLiveClass() {
        return lectureType != null && (lectureType == eLectureType.live || lectureType == eLectureType.public_course || lectureType == eLectureType.one_to_one_live || lectureType == eLectureType.one_to_many_live);
    }

    /**
     * Releases the picker, adapter and grid, and dismisses the classroom option dialog if it is
     * still showing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        timePicker = null;
        timeAdapter = null;
        timeGrid = null;

        if (actionDialog != null && actionDialog.isShowing()) {
            actionDialog.dismiss();
            actionDialog = null;
        }
    }

    @Override
    public void onItemSelected(View view, boolean selected) {
    }

    /**
     * addStudents calls onUserAdded once per student and onAllAdded once after the last answer.
     */
    public interface UserAddCallback {
        void onUserAdded(boolean isSuccess, SUser user);

        void onAllAdded(boolean isSuccess);
    }

}
