/*
 * Creates a course and starts a live lesson for it straight away, from one dialog. The user's role
 * picks the default audience type; principals and managers start on the whole school and everyone
 * else starts on a class. Picking a radio button switches the type and clears any earlier
 * selection, and the selectors store either target groups or a user plus a class name. The start
 * button runs a chain of asynchronous calls: for one-to-one with only a user picked, it first
 * creates a group holding that user, then creates the course, then arranges it, then enters the
 * first lecture's live room. One loading dialog stays visible across the chain and is dismissed on
 * each failure and at the end.
 */
package com.quanevan.tyty.inst.nonfinance.course;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aliyun.vod.common.utils.ToastUtil;
import com.quanevan.common.UI.activity.ActivityResultHost.ActivityResultCallback;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.social.model.Campuses;
import com.quanevan.service.social.model.GetGroupResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.ArrangeTime;
import com.quanevan.service.social.model.course.ArrangedCourseResponse;
import com.quanevan.service.social.model.course.CourseDetailResponse;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.social.model.course.SCourseArrangeArgu;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.eArrangeTimeType;
import com.quanevan.service.social.model.course.eAssignType;
import com.quanevan.service.social.model.course.eClassLayoutType;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.BaseDialog2;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.customView.LayoutRadioButton.CustomLayoutRadioButton;
import com.quanevan.tyty.common.customView.LayoutRadioButton.RadioGroupManager;
import com.quanevan.tyty.common.customView.LoadingDialog.LoadingProgressDialog;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.InputFilters;
import com.quanevan.tyty.inst.nonfinance.grouplist.NFSelectMyClassActivity;
import com.quanevan.tyty.inst.ui.course.SelectGroupScheduleCourse;
import com.quanevan.tyty.inst.ui.live.helper.LiveRoomJoiner;
import com.quanevan.tyty.inst.ui.prize.teacher.SelectUserLauncher;
import com.quanevan.tyty.inst.ui.select.user.SelectUserParameter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * Dialog shown through launch; every field below is filled by initViews or by the selector
 * callbacks, and the start button reads them all.
 */
public class NFLiveNowDialog extends BaseDialog2 {

    private  EditText titleEdit ;
    private CustomLayoutRadioButton schoolRadio,classRadio,one2oneHeaderRadio,one2oneRadio,one2manyRadio;
    private TextView stuNamesTv ;
    private ColorFiltImageView editStuIv;
    private EditText lessonNumberEdit;

    /**
     * Single target group for one-to-one and one-to-many; set by a selector callback or by
     * createClass after it makes a new group, and sent as destId.
     */
    private String destGroupId ;
    /**
     * Groups picked for a class course; buildArrangeArgu turns them into groupIds.
     */
    private List<SGroupInfo> selectedGroups ;
    /**
     * Name for the group that createClass builds when the one-to-one selector returns a user
     * instead of a group.
     */
    private String className ;
    /**
     * User returned by the one-to-one selector; startLive needs both this and className before it
     * calls createClass.
     */
    private SUser selectedUser ;
    /**
     * Shared by createClass, createCourse and arrangeCourse; each failure path dismisses it, and
     * arrangeCourse dismisses it on every result.
     */
    LoadingProgressDialog loadingDialog = new LoadingProgressDialog(getBaseActivity());
    /**
     * createCourse maps school and sClass to public_course, one2one to one_to_one_live and
     * one2many to one_to_many_live.
     */
    public enum eCourseType{school,sClass,one2one, one2many} ;

    /**
     * Null until initViews sets it from the user's role; after that the radio group updates it
     * through setCourseType.
     */
    private eCourseType courseType = null ;

    /**
     * Kept as a field so the createCourse callback can add the server's course id before
     * arranging.
     */
    private SCourseArrangeArgu arrangeArgu = null ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAdjustForInput(true);
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.dialog_live_now_course_nf);
        ViewUtils.adjustDialog(this);
        setTitleText(g.c(R.string.title_live_info) );
        setCloseVisible(false);
        initViews();
    }

    /**
     * Starts as the caller's title and is later overwritten from titleEdit by createCourse and by
     * the one-to-one user selector.
     */
    private String courseName;

    public NFLiveNowDialog(BaseActivity activity,String courseName) {
        super(activity);
        this.courseName=courseName;
    }

    public static void launch(BaseActivity activity, String courseName) {
        new NFLiveNowDialog(activity,courseName).show();
    }

    /**
     * Wires the views and sets role-based defaults; the radio buttons, selectors and help icons
     * only act through the listeners attached here.
     */
    private void initViews()
    {
        courseType = (AppInitializer.userSession.isPrincipal() || AppInitializer.userSession.isManager())?eCourseType.school:eCourseType.sClass;
        titleEdit = (EditText) findView(R.id.live_now_create_course_title);

        titleEdit.setText(courseName);
        schoolRadio = (CustomLayoutRadioButton) findView(R.id.live_now_live_school);
        classRadio = (CustomLayoutRadioButton) findView(R.id.live_now_course_class);
        one2oneHeaderRadio = (CustomLayoutRadioButton) findView(R.id.live_now_course_one_2_one_header);
        one2oneRadio = (CustomLayoutRadioButton) findView(R.id.live_now_course_one_2_one);
        one2manyRadio = (CustomLayoutRadioButton) findView(R.id.live_now_course_one_by_many);
        stuNamesTv = (TextView) findView(R.id.live_now_stu_names_tv);
        editStuIv = (ColorFiltImageView) findView(R.id.live_now_edit_stu_iv);

        // Principals and managers see the school button and one2oneRadio; other users see
        // one2oneHeaderRadio instead. The edit icon is hidden for the first group because their
        // default, school, needs no target.
        schoolRadio.setVisibility((AppInitializer.userSession.isPrincipal() || AppInitializer.userSession.isManager())?View.VISIBLE :View.GONE);
        one2oneHeaderRadio.setVisibility((AppInitializer.userSession.isPrincipal() || AppInitializer.userSession.isManager())?View.GONE:View.VISIBLE);
        one2oneRadio.setVisibility((AppInitializer.userSession.isPrincipal() || AppInitializer.userSession.isManager())?View.VISIBLE:View.GONE);
        editStuIv.setVisibility((AppInitializer.userSession.isPrincipal() || AppInitializer.userSession.isManager())?View.GONE:View.VISIBLE);

        // The starting text must match the default type: school shows the all-school text in
        // black, while class shows a prompt in the lighter colour until a class is picked.
        if (AppInitializer.userSession.isPrincipal() || AppInitializer.userSession.isManager()) {
            schoolRadio.setChecked(true);
            stuNamesTv.setText(g.c(R.string.description_all_school));
            stuNamesTv.setTextColor(g.a(R.color.ls_color_black));
        } else {
            classRadio.setChecked(true);
            stuNamesTv.setText(g.c(R.string.message_tst_pls_select_class));
            stuNamesTv.setTextColor(g.a(R.color.ls_color_light));
        }

        lessonNumberEdit = (EditText) findView(R.id.live_now_course_lesson_number);
        lessonNumberEdit.setFilters(InputFilters.create(getContext()));

        TextView name_desc = (TextView) findView(R.id.live_now_create_course_name_desc);
        g.a(name_desc,R.string.description_kcmc_sub);

        TextView type_desc = (TextView) findView(R.id.live_now_create_course_type);
        g.a(type_desc,R.string.description_l_xing_sub);

        TextView stu_desc = (TextView) findView(R.id.live_now_stu_desc);
        g.a(stu_desc,R.string.description_on_class_member_sub);

        TextView lesson_desc = (TextView) findView(R.id.live_now_course_lesson_desc);
        g.a(lesson_desc,R.string.description_h_ke_sub);

        TextView lesson_desc_desc = (TextView) findView(R.id.live_now_course_lesson_desc_desc);
        g.a(lesson_desc_desc,R.string.description_k_shi);

        // Both one-to-one buttons map to the same value, and only one of them is visible for a
        // given role.
        RadioGroupManager radioGroupManager = new RadioGroupManager<>();
        radioGroupManager.addButton(schoolRadio, g.c(R.string.button_live_school),eCourseType.school);
        radioGroupManager.addButton(classRadio, g.c(R.string.button_live_class),eCourseType.sClass);
        radioGroupManager.addButton(one2oneRadio, g.c(R.string.description_online_one_to_one),eCourseType.one2one);
        radioGroupManager.addButton(one2oneHeaderRadio, g.c(R.string.description_online_one_to_one),eCourseType.one2one);
        radioGroupManager.addButton(one2manyRadio, g.c(R.string.description_online_one_to_many),eCourseType.one2many);

        // Each change goes through setCourseType, so any selection made under the previous type is
        // dropped.
        radioGroupManager.setOnChangeListener(new RadioGroupManager.ChangeListener<NFLiveNowDialog.eCourseType>() {
            @Override
            public void onCheckedChanged(eCourseType checkedValue) {
                setCourseType(checkedValue);
            }
        });

        schoolRadio.setText(g.c(R.string.button_live_school));
        classRadio.setText(g.c(R.string.button_live_class));
        one2oneRadio.setText(g.c(R.string.description_online_one_to_one));
        one2oneHeaderRadio.setText(g.c(R.string.description_online_one_to_one));
        one2manyRadio.setText(g.c(R.string.description_online_one_to_many));

        // Both the names text and the edit icon open selectTarget, which does nothing while the
        // type is school.
        stuNamesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTarget();
            }
        });

        editStuIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTarget();
            }
        });

        ColorFiltImageView course_type_help = (ColorFiltImageView) findView(R.id.live_now_create_course_type_help);
        course_type_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog dialog = new ConfirmDialog(getBaseActivity());
                // The help message gets the institution's live student upper limit, turned into a
                // string for the format.
                dialog.title(g.c(R.string.title_t_shi))
                        .message(String.format(g.c(R.string.message_dig_online_course_type_help_note_enq_s), String.valueOf(AppInitializer.userSession.institution.liveStudentUpperLimit)))
                        .messageSize(R.dimen.text_content_small_font).button(g.c(R.string.button_q_ding), new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                }).messageGravity(3);
                dialog.show();
            }
        });

        ColorFiltImageView course_lesson_help = (ColorFiltImageView) findView(R.id.live_now_create_course_lesson_help);
        course_lesson_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog.showMessage(getBaseActivity(), g.c(R.string.title_t_shi), g.c(R.string.message_dig_course_lesson_desc), g.c(R.string.button_q_ding), new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }, 3, R.dimen.font_text_t4);


            }
        });


        setNegativeButton(g.c(R.string.button_q_xiao), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // One-to-one goes through startLive because its target may be a user who needs a new group
        // first. Every other type goes straight to createCourse, where buildArrangeArgu checks
        // that a target was picked.
        setPositiveButton(g.c(R.string.button_live_begin), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(courseType== NFLiveNowDialog.eCourseType.one2one){
                    startLive();
                } else {
                    createCourse();
                }
            }
        });
    }

    /**
     * Handles class and one-to-many through NFSelectMyClassActivity and one-to-one through a
     * different path depending on the institution. For the school type no branch matches, so
     * nothing opens.
     */
    private void selectTarget(){
        boolean oneToMany = (courseType== eCourseType.one2many);
        // Only class courses allow picking several groups; one-to-many is passed false, so it
        // opens in single-select mode.
        boolean batchSelectEnable = (courseType== eCourseType.sClass || oneToMany ) ;
        if (batchSelectEnable) {
            eLectureType lectureType = oneToMany ? eLectureType.one_to_many_live : eLectureType.public_course;
            startSelectActivity(lectureType, !oneToMany, new ActivityResultCallback() {
                @Override
                public void onActivityForResult(int resultCode, Intent data) {
                    if (resultCode == SelectGroupScheduleCourse.RESULT_GROUPS && data != null) {
                        SelectGroupScheduleCourse.Groups groups = IntentExtras.getExtra(data, SelectGroupScheduleCourse.Groups.class);
                        if (groups != null && groups.groupInfos != null && groups.groupInfos.size() > 0) {
                            String title ;
                            // One-to-many keeps only the first returned group, as its destination
                            // id.
                            if(oneToMany){
                                title = groups.groupInfos.get(0).title;
                                destGroupId = groups.groupInfos.get(0).id;
                            }else {
                                selectedGroups = groups.groupInfos;
                                // For example, one group shows its own title, while three groups
                                // show the formatted string built from the first group's title and
                                // the count 3.
                                title = selectedGroups.size() == 1 ?
                                        selectedGroups.get(0).title :
                                        String.format(g.c(R.string.button_has_classes_learn_course_enq_s),selectedGroups.get(0).title, selectedGroups.size());
                            }
                            stuNamesTv.setText(title);
                            g.b(stuNamesTv, R.color.ls_color_black);
                        }
                    }
                }
            });
        } else if (courseType == eCourseType.one2one) {
            // 一对一选班级或者学生

            // 机构校一对一
            if (AppInitializer.userSession.isInstitutionSchool()) {
                // The institution-school path gets a group back, and its first entry becomes the
                // destination.
                startSelectActivity(eLectureType.one_to_one_live,false, new ActivityResultCallback() {
                    @Override
                    public void onActivityForResult(int resultCode, Intent data) {
                        if (resultCode == SelectGroupScheduleCourse.RESULT_GROUPS && data != null) {
                            SelectGroupScheduleCourse.Groups groups = IntentExtras.getExtra(data, SelectGroupScheduleCourse.Groups.class);
                            if (groups != null && groups.groupInfos != null && groups.groupInfos.size() > 0) {
                                destGroupId = groups.groupInfos.get(0).id;
                                stuNamesTv.setText(groups.groupInfos.get(0).title);
                                g.b(stuNamesTv, R.color.ls_color_black);
                            }
                        }
                    }
                });
            } else {
                // The current title is read first so the user selector gets the name typed so far.
                courseName = titleEdit.getText().toString();
                SelectUserParameter parameter = new SelectUserParameter(SelectUserParameter.eSelectorType.eSchduleCourseDelegate);
                parameter.setSelectClassParam(courseName, eLectureType.one_to_one_live, 1,true);

                SelectUserLauncher dlg = new SelectUserLauncher(getBaseActivity(),parameter, null);
                dlg.launch(new ActivityResultCallback() {
                    @Override
                    public void onActivityForResult(int resultCode, Intent resultIntent) {
                        // The selector returns either a group or a user. A group sets destGroupId
                        // directly. A user clears destGroupId and keeps the user and class name,
                        // so startLive can build the class later.
                        if (resultCode == 12 && resultIntent != null)
                        {
                            SelectGroupScheduleCourse.Groups groups = IntentExtras.getExtra(resultIntent,SelectGroupScheduleCourse.Groups.class);
                            if (groups != null && groups.groupInfos != null && groups.groupInfos.size() > 0) {
                                destGroupId = groups.groupInfos.get(0).id;
                                stuNamesTv.setText(groups.groupInfos.get(0).title);
                            } else {
                                destGroupId = null;
                                // Leaving destGroupId null here makes startLive take the
                                // createClass path with this user and className.
                                selectedUser = IntentExtras.getExtra(resultIntent,SUser.class);
                                className = resultIntent.getStringExtra("kLiveNowDialogClassName");
                                stuNamesTv.setText(className);
                            }
                            g.b(stuNamesTv, R.color.ls_color_black);
                        }
                    }
                });
            }
        }
    }

    /**
     * Opens the class picker with a listener creator for the given lecture type and the batch
     * flag, then passes the result to callback if one was given.
     */
    public void startSelectActivity(eLectureType lectureType, boolean canBatchSelect, ActivityResultCallback callback) {
        Intent intent = new Intent(getBaseActivity(), NFSelectMyClassActivity.class);
        intent.putExtra("kActivityLisstenerCreator", SelectGroupScheduleCourse.createListenerCreator(lectureType, 1));
        intent.putExtra("kCanBatchSelect", canBatchSelect);
        getBaseActivity().startForResult(intent, new ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                if (callback != null) {
                    callback.onActivityForResult(resultCode, data);
                }
            }
        });
    }

    /**
     * Checks the targets in a fixed order: a group id goes straight to createCourse; a user with a
     * class name first builds a group; anything else only shows a toast.
     */
    private void startLive(){
        // 立即开课
        if (!TextUtils.isEmpty(destGroupId)) {
            createCourse();
        } else if (selectedUser != null && !TextUtils.isEmpty(className)) {
            createClass((Campuses)null);
        } else {
            ToastUtil.showToast(this.getBaseActivity(), g.c(R.string.message_tst_pls_select_class));
        }
    }

    /**
     * Creates a group named className, adds selectedUser to it and then creates the course for
     * that group. The loading dialog is dismissed on either failure, and after the add step
     * whatever its outcome.
     */
    public void createClass(Campuses campuses){
        loadingDialog.show();
        ServiceLocator.socialNoteService.createGroup(className, className, AppInitializer.userSession.institution.code, campuses, new ServiceCallback<GetGroupResponse>() {
            @Override
            public void onFinish(GetGroupResponse response, Exception exception) {
                if (ResponseChecker.check(getBaseActivity(), response, exception, g.c(R.string.message_tst_create_class))) {
                    // Runs only after the group exists, because the new group id from the response
                    // is needed to add the user.
                    ServiceLocator.socialNoteService.addUserToGroup(response.groupId, selectedUser.userId, new ServiceCallback<ServiceResult>() {
                        @Override
                        public void onFinish(ServiceResult postResult, Exception exception) {
                            loadingDialog.dismiss();
                            if (ResponseChecker.checkWithFlags(getBaseActivity(), postResult, exception, "", false, true)) {
                                // Setting destGroupId before createCourse lets buildArrangeArgu
                                // pass the new group as destId.
                                destGroupId = response.groupId;
                                createCourse();
                            }
                        }
                    });
                } else {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Clears all four target fields so a selection made under one type can never be sent with
     * another.
     */
    private void setCourseType(eCourseType checkedValue)
    {
        this.courseType = checkedValue ;
        this.destGroupId = null ;
        this.selectedGroups = null ;
        this.className = null ;
        this.selectedUser = null ;
        // Example: choosing school hides the edit icon and shows the all-school text in black; any
        // other type shows the edit icon and the lighter prompt.
        editStuIv.setVisibility(checkedValue==eCourseType.school?View.GONE:View.VISIBLE);
        stuNamesTv.setText(g.c(checkedValue==eCourseType.school?R.string.description_all_school:R.string.message_tst_pls_select_class));
        stuNamesTv.setTextColor(g.a(checkedValue==eCourseType.school?R.color.ls_color_black:R.color.ls_color_light));
    }

    /**
     * The name and the arrangement arguments are both checked before any network call, so bad
     * input stops here without creating a course.
     */
    private void createCourse(){
        courseName = titleEdit.getText().toString();
        if (TextUtils.isEmpty(courseName)) {
            ToastUtils.showToastLong(getBaseActivity(), g.c(R.string.message_tst_please_input_course_name));
            return;
        }

        SCourseArgu argu = new SCourseArgu();
        argu.title = courseName;
        if((courseType== eCourseType.school) ||(courseType== eCourseType.sClass))
        {
            argu.lectureType = eLectureType.public_course;
        }
        else if(courseType== eCourseType.one2one)
        {
            argu.lectureType = eLectureType.one_to_one_live;
        }
        else if(courseType== eCourseType.one2many)
        {
            argu.lectureType = eLectureType.one_to_many_live;
        }

        // 构造排班参数
        arrangeArgu = buildArrangeArgu(this.courseType,destGroupId,selectedGroups);
        // Null means buildArrangeArgu has already shown a toast about a missing target.
        if(arrangeArgu==null){
            return ;
        }

        loadingDialog.show();
        ServiceLocator.socialEventService.createCourse(argu, new ServiceCallback<CourseDetailResponse>() {

            @Override
            public void onFinish(CourseDetailResponse response, Exception exception) {
                if (ResponseChecker.check(getBaseActivity(), response, exception, g.c(R.string.tst_c_jian))) {
                    // The arrangement needs the id of the course that was just created, so
                    // arranging can only start inside this callback.
                    arrangeArgu.courseId = response.courseDetail.id;
                    arrangeCourse(arrangeArgu);
                } else {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Returns null after a toast when a class or one-to-one/one-to-many course has no target;
     * school needs no target and is assigned to the institution. The raw groups list is read as
     * SGroupInfo items.
     */
    private SCourseArrangeArgu buildArrangeArgu(eCourseType courseType,String destId,List groups){

        SCourseArrangeArgu argu = new SCourseArrangeArgu();

        // Both are cleared so that each type sets at most one of them: groupIds for class, destId
        // for one-to-one and one-to-many.
        argu.groupIds = null;
        argu.destId = null;

        if(courseType== eCourseType.sClass){
            if(groups == null || groups.size()==0){
                ToastUtils.showToastLong(getBaseActivity(), g.c(R.string.message_tst_pls_select_class));
                return  null;
            }

            List<String> groupIds = new ArrayList<>();
            for (Object info : groups) {
                SGroupInfo groupInfo = (SGroupInfo) info;
                groupIds.add(groupInfo.id);
            }
            argu.groupIds = new String[groupIds.size()];
            groupIds.toArray(argu.groupIds);
        } else if(courseType== eCourseType.one2one || eCourseType.one2many==courseType){
            if (TextUtils.isEmpty(destId)) {
                ToastUtils.showToastLong(getBaseActivity(), g.c(R.string.message_tst_pls_select_class));
                return  null;
            }
            argu.destId = destId;
        }

        // Only one-to-many gets a layout, and the choice follows the subject model's whiteboard
        // setting.
        if(eCourseType.one2many==courseType){
            if(AppInitializer.subjectModelConfig.isLiveOpenWhiteboardByDefault()){
                argu.classLayoutType = eClassLayoutType.top;
            }else{
                argu.classLayoutType = eClassLayoutType.video;
            }
        }

        argu.startDate = DateUtils.getTodayDate();

        // If the calendar conversion throws, the day of week stays at 0 and the build still goes
        // on.
        int time = 0;
        try {
            Calendar calendar;
            calendar = DateUtils.calendarHelper.toCalendar(DateUtils.getNow());
            time = DateUtils.calendarHelper.getDayOfWeek(calendar, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A single slot built from today's day of week, the current time, the time one hour ahead
        // from getWeekTime and the string "60"; the type is weekly cycle.
        ArrangeTime arrangeTime = new ArrangeTime(time, DateUtils.getCurrentTime(), getWeekTime(), "60");
        argu.arrangeTimes = new ArrangeTime[]{arrangeTime};
        argu.arrangeTimeType = eArrangeTimeType.cycle_week;
        argu.number = "1";

        // School courses are assigned to the institution and every other type to groups, with the
        // current user as teacher.
        argu.assignType = courseType== eCourseType.school?eAssignType.inst:eAssignType.group;
        argu.teacherId = AppInitializer.userSession.user.userId;

        //课时
        String classPeriod = lessonNumberEdit.getText().toString();
        // An empty lesson-count field is sent as "0" rather than as an empty string.
        if (TextUtils.isEmpty(classPeriod)) {
            classPeriod = "0";

        }
        argu.classPeriod = classPeriod;

        return argu;
    }

    /**
     * Dismisses the loading dialog whatever the result. Only a successful response with at least
     * one lecture opens a live room; otherwise this dialog stays open.
     */
    public void arrangeCourse(SCourseArrangeArgu argu){

        ServiceLocator.socialEventService.arrangeCourse(argu, new ServiceCallback<ArrangedCourseResponse>() {
            @Override
            public void onFinish(ArrangedCourseResponse arrangedCourseResponse, Exception e) {
                loadingDialog.dismiss();
                if (ResponseChecker.checkWithFlags(getBaseActivity(), arrangedCourseResponse, e, g.c(R.string.message_tst_schedule_course),false,true)) {
                    if (arrangedCourseResponse.course != null && arrangedCourseResponse.course.lectures != null
                            && arrangedCourseResponse.course.lectures.size() > 0) {
                        // 新建课程立即开课只有一节课
                        SLecture lecture = arrangedCourseResponse.course.lectures.get(0);
                        enterLiveRoom(lecture);
                    }
                }
            }
        });
    }

    private void enterLiveRoom(SLecture lecture) {
        // This dialog is dismissed right after the join request is handed to LiveRoomJoiner.
        LiveRoomJoiner.enterLiveRoom(getBaseActivity(), lecture, (resultCode, data) -> handleLiveResult(resultCode, data));
        dismiss();
    }

    private static void handleLiveResult(int resultCode, Intent data) {

    }

    // Current time with the hour moved one hour ahead
    private String getWeekTime(){
        // Example: at 14:30 the hour 14 becomes 15 and the part from the first colon is appended,
        // giving "15:30".
        String timePoint = DateUtils.getCurrentTime();
        // The hour comes from getCurrentHour and only the rest comes from the time string. The
        // hour wraps past midnight, so hour 23 becomes "00".
        int day = (DateUtils.getCurrentHour() + 1) % 24 ;
        // Hours below 10 are padded to two digits, so hour 8 becomes 9 and is written as "09".
        String time = (day < 10)?( "0" + day):String.valueOf(day) ;
        // Everything from the first colon on is copied from the time string, so only the hour part
        // is replaced.
        time += timePoint.substring(timePoint.indexOf(":"),timePoint.length());
        return  time ;
    }
}
