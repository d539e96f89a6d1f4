/*
 * Builds and starts an immediate live lesson from a dialog where the user enters a title, picks
 * who attends and optionally a lesson count. The chosen course kind sets how attendees are picked:
 * the whole school, one or more classes, one group, or a single student. Picked ids are kept in
 * fields until the positive button runs a chain of callbacks. That chain may first create a
 * one-member class, then creates the course, schedules one lesson starting at the next hour, and
 * enters the live room of its first lecture. Changing the course kind clears everything picked so
 * far.
 */
package com.quanevan.tyty.inst.ui.course.courselist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aliyun.vod.common.utils.ToastUtil;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback2;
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
import com.quanevan.service.user.model.UserIdsArgu;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.BaseDialog2;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.customView.LayoutRadioButton.CustomLayoutRadioButton;
import com.quanevan.tyty.common.customView.LayoutRadioButton.RadioGroupManager;
import com.quanevan.tyty.common.customView.LoadingDialog.LoadingDialog;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.InputFilters;
import com.quanevan.tyty.inst.nonfinance.course.NFLiveNowDialog;
import com.quanevan.tyty.inst.ui.course.SelectGroupScheduleCourse;
import com.quanevan.tyty.inst.ui.course.model.ScheduleCourseParam;
import com.quanevan.tyty.inst.ui.group.list.GroupListActivityNew;
import com.quanevan.tyty.inst.ui.live.helper.LiveRoomJoiner;
import com.quanevan.tyty.inst.ui.prize.teacher.StudentSelector;
import com.quanevan.tyty.inst.ui.select.user.SelectUserParameter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LiveNowDialog extends BaseDialog2 {

    /**
     * Shared by the whole network chain: shown before the first request and dismissed when a step
     * fails or after scheduling finishes. It is built in a field initializer, so it uses the
     * activity already passed to the superclass constructor.
     */
    LoadingDialog loadingDialog = new LoadingDialog(getActivity());
    private EditText titleEdit;
    private CustomLayoutRadioButton schoolRadio;
    private CustomLayoutRadioButton classRadio;
    private CustomLayoutRadioButton one2oneHeaderRadio;
    private CustomLayoutRadioButton one2oneRadio;
    private CustomLayoutRadioButton oneByManyRadio;
    private TextView stuNamesText;
    private ColorFiltImageView editStuImage;
    private EditText lessonNumberEdit;
    private String courseName;
    /**
     * Starts as null; setupViews sets it from the user's role, and onCourseTypeChanged replaces it
     * when another radio is checked.
     */
    private eCourseType courseType = null;
    private String groupId;
    /**
     * Built in createCourse before the course exists, then completed with the new course id in
     * onCourseCreated. It must hold a value between those two calls.
     */
    private SCourseArrangeArgu arrangeArgu = null;
    /**
     * One slot, overwritten with the selected student's id on each createClass call.
     */
    String[] userIds = new String[1];
    /**
     * Set only when the student selector returns a person rather than a group. Together with
     * className, it lets checkAndBegin create a new class for that student.
     */
    private SUser user;
    private String className;
    /**
     * Classes picked for the class kind, which may be several. The single-target kinds use groupId
     * instead.
     */
    private List<SGroupInfo> groupInfos;

    public LiveNowDialog(BaseActivity activity, String courseName) {
        super(activity);
        this.courseName = courseName;
    }

    /**
     * When the app runs as the ordinary-course variant, the separate NFLiveNowDialog is launched
     * instead, and this dialog is never built.
     */
    public static void launch(BaseActivity activity, String courseName) {
        if (AppInitializer.isOrdinaryCourseVersion()) {
            NFLiveNowDialog.launch(activity, courseName);
            return;
        }

        LiveNowDialog liveNowDialog = new LiveNowDialog(activity, courseName);
        liveNowDialog.show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(true);
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.dialog_live_now_course);
        ViewUtils.applyDialogStyle(this);
        setTitleText(solid.ren.skinlibrary.b.g.c(R.string.title_live_info));
        setShowCloseButton(false);

        setupViews();

    }

    private void setupViews() {
        // Managers and owners default to the whole-school kind and everyone else to the class
        // kind. The radio checked a few lines below must match this.
        courseType = (AppInitializer.userSession.isSchoolManager() || AppInitializer.userSession.isSchoolOwner()) ? eCourseType.school : eCourseType.sClass;

        titleEdit = ((EditText) findView(R.id.live_now_create_course_title));
        titleEdit.setText(courseName);

        schoolRadio = ((CustomLayoutRadioButton) findView(R.id.live_now_live_school));
        classRadio = ((CustomLayoutRadioButton) findView(R.id.live_now_course_class));
        one2oneHeaderRadio = ((CustomLayoutRadioButton) findView(R.id.live_now_course_one_2_one_header));
        one2oneRadio = ((CustomLayoutRadioButton) findView(R.id.live_now_course_one_2_one));
        oneByManyRadio = ((CustomLayoutRadioButton) findView(R.id.live_now_course_one_by_many));
        stuNamesText = ((TextView) findView(R.id.live_now_stu_names_tv));
        editStuImage = ((ColorFiltImageView) findView(R.id.live_now_edit_stu_iv));

        // Managers and owners see the school radio and the regular one-to-one radio. Other users
        // see the one-to-one header radio and the edit icon. So only one of the two one-to-one
        // radios is ever shown.
        schoolRadio.setVisibility(AppInitializer.userSession.isSchoolManager() || AppInitializer.userSession.isSchoolOwner() ? View.VISIBLE : View.GONE);
        one2oneHeaderRadio.setVisibility(AppInitializer.userSession.isSchoolManager() || AppInitializer.userSession.isSchoolOwner() ? View.GONE : View.VISIBLE);
        one2oneRadio.setVisibility(AppInitializer.userSession.isSchoolManager() || AppInitializer.userSession.isSchoolOwner() ? View.VISIBLE : View.GONE);
        editStuImage.setVisibility(AppInitializer.userSession.isSchoolManager() || AppInitializer.userSession.isSchoolOwner() ? View.GONE : View.VISIBLE);

        // Sets the starting label to match the default kind. For school it reads as already
        // chosen, in black; for class it is a prompt to pick, in the light colour.
        if (AppInitializer.userSession.isSchoolManager() || AppInitializer.userSession.isSchoolOwner()) {
            schoolRadio.setChecked(true);
            stuNamesText.setText(solid.ren.skinlibrary.b.g.c(R.string.description_all_school));
            stuNamesText.setTextColor(solid.ren.skinlibrary.b.g.a(R.color.ls_color_black));
        } else {
            classRadio.setChecked(true);
            stuNamesText.setText(solid.ren.skinlibrary.b.g.c(R.string.message_tst_pls_select_class));
            stuNamesText.setTextColor(solid.ren.skinlibrary.b.g.a(R.color.ls_color_light));
        }

        lessonNumberEdit = ((EditText) findView(R.id.live_now_course_lesson_number));
        lessonNumberEdit.setFilters(InputFilters.getNumberFilters(getContext()));

        solid.ren.skinlibrary.b.g.a((TextView) findView(R.id.live_now_create_course_name_desc), R.string.description_kcmc_sub);
        solid.ren.skinlibrary.b.g.a((TextView) findView(R.id.live_now_create_course_type), R.string.description_l_xing_sub);
        solid.ren.skinlibrary.b.g.a((TextView) findView(R.id.live_now_stu_desc), R.string.description_on_class_member_sub);
        solid.ren.skinlibrary.b.g.a((TextView) findView(R.id.live_now_course_lesson_desc), R.string.description_h_ke_sub);
        solid.ren.skinlibrary.b.g.a((TextView) findView(R.id.live_now_course_lesson_desc_desc), R.string.description_k_shi);

        // Joins the five radios so that checking one unchecks the others, and reports the enum
        // value bound to the checked radio.
        RadioGroupManager<eCourseType> radioGroupManager = new RadioGroupManager<>();
        radioGroupManager.add(schoolRadio, solid.ren.skinlibrary.b.g.c(R.string.button_live_school), eCourseType.school);
        radioGroupManager.add(classRadio, solid.ren.skinlibrary.b.g.c(R.string.button_live_class), eCourseType.sClass);
        radioGroupManager.add(one2oneRadio, solid.ren.skinlibrary.b.g.c(R.string.description_online_one_to_one), eCourseType.one2one);
        // Both one-to-one radios map to the same enum value, so whichever one is visible behaves
        // the same.
        radioGroupManager.add(one2oneHeaderRadio, solid.ren.skinlibrary.b.g.c(R.string.description_online_one_to_one), eCourseType.one2one);
        radioGroupManager.add(oneByManyRadio, solid.ren.skinlibrary.b.g.c(R.string.description_online_one_to_many), eCourseType.one2many);
        radioGroupManager.setOnCheckedListener(LiveNowDialog.this::onCourseTypeChanged);

        schoolRadio.setText(solid.ren.skinlibrary.b.g.c(R.string.button_live_school));
        classRadio.setText(solid.ren.skinlibrary.b.g.c(R.string.button_live_class));
        one2oneRadio.setText(solid.ren.skinlibrary.b.g.c(R.string.description_online_one_to_one));
        one2oneHeaderRadio.setText(solid.ren.skinlibrary.b.g.c(R.string.description_online_one_to_one));
        oneByManyRadio.setText(solid.ren.skinlibrary.b.g.c(R.string.description_online_one_to_many));

        stuNamesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectClassOrGroup();
            }
        });

        editStuImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectClassOrGroup();
            }
        });

        ((ColorFiltImageView) findView(R.id.live_now_create_course_type_help)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
                // The help text is formatted with the institution's live student upper limit from
                // the session.
                confirmDialog.withTitle(solid.ren.skinlibrary.b.g.c(R.string.title_t_shi))
                        .withMessage(String.format(solid.ren.skinlibrary.b.g.c(R.string.message_dig_online_course_type_help_note_enq_s), AppInitializer.userSession.instInfo.liveStudentUpperLimit))
                        .withMessageTextSize(R.dimen.text_content_small_font)
                        .withConfirmButton(solid.ren.skinlibrary.b.g.c(R.string.button_q_ding), new ConfirmDialog.DialogClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                            }
                        }).withMessageGravity(Gravity.LEFT);

                confirmDialog.show();
            }
        });

        ((ColorFiltImageView) findView(R.id.live_now_create_course_lesson_help)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog.showTip(getActivity(), solid.ren.skinlibrary.b.g.c(R.string.title_t_shi), solid.ren.skinlibrary.b.g.c(R.string.message_dig_course_lesson_desc), solid.ren.skinlibrary.b.g.c(R.string.button_q_ding), new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }, Gravity.LEFT, R.dimen.font_text_t4);
            }
        });

        setNegativeButton(solid.ren.skinlibrary.b.g.c(R.string.button_q_xiao), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setPositiveButton(solid.ren.skinlibrary.b.g.c(R.string.button_live_begin), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One-to-one goes through checkAndBegin, because its target may be a student with
                // no class yet. Every other kind goes straight to createCourse, which checks its
                // own selection.
                if (courseType == eCourseType.one2one) {
                    checkAndBegin();
                } else {
                    createCourse();
                }
            }
        });

    }

    /**
     * Opens the picker that fits the current kind. The school kind needs no selection, so nothing
     * happens for it.
     */
    private void selectClassOrGroup() {

        boolean isOneByMany = courseType == eCourseType.one2many;
        // Classes and one-to-many both use the group list. Only classes allow batch selection:
        // canBatchSelect is !isOneByMany, so it is true for sClass and false for one2many.
        boolean isSelectBySchool = isOneByMany || courseType == eCourseType.sClass;
        if (isSelectBySchool) {
            eLectureType lectureType = isOneByMany ? eLectureType.one_to_many_live : eLectureType.public_course;
            openGroupList(lectureType, !isOneByMany, (list) -> onGroupsSelected(isOneByMany, list));
        } else if (courseType == eCourseType.one2one) {

            // Training teachers pick an existing one-to-one group. Other users pick a student
            // through the student selector, which can return either a group or a person.
            if (AppInitializer.userSession.isTrainingTeacher()) {
                openGroupList(eLectureType.one_to_one_live, false, (list) -> onGroupSelected(list));
            } else {
                // Reads the current title first, because the selector takes it as a parameter.
                courseName = titleEdit.getText().toString();
                SelectUserParameter parameter = new SelectUserParameter(SelectUserParameter.eSelectorType.eSchduleCourseDelegate);
                parameter.setSelectClassParam(courseName, eLectureType.one_to_one_live, 1, true);
                StudentSelector studentSelector = new StudentSelector(getActivity(), parameter, null);
                studentSelector.select((resultCode, intent) -> onSelectGroupResult(resultCode, intent));
            }
        }
    }

    /**
     * A null list means the picker returned no groups, so the earlier selection and label stay as
     * they were.
     */
    private void onGroupsSelected(boolean isOneByMany, List<SGroupInfo> list) {
        if (list != null) {
            String groupName;
            if (isOneByMany) {
                // One-to-many keeps only the first group as the single destination. The class kind
                // keeps the whole list for buildArrangeArgu.
                groupName = list.get(0).title;
                groupId = list.get(0).id;
            } else {
                groupInfos = list;
                // With one class the label is its title. With several, the format string gets the
                // first title and the count, for example the first class and 3.
                groupName = groupInfos.size() == 1 ? groupInfos.get(0).title : String.format(solid.ren.skinlibrary.b.g.c(R.string.button_has_classes_learn_course_enq_s), groupInfos.get(0).title, groupInfos.size());
            }
            stuNamesText.setText(groupName);
            solid.ren.skinlibrary.b.g.b(stuNamesText, R.color.ls_color_black);
        }
    }

    /**
     * Used for training teachers in one-to-one mode. Only the first group is kept, as the
     * destination id.
     */
    private void onGroupSelected(List<SGroupInfo> list) {
        if (list != null) {
            groupId = list.get(0).id;
            stuNamesText.setText(list.get(0).title);
            solid.ren.skinlibrary.b.g.b(stuNamesText, R.color.ls_color_black);
        }
    }

    /**
     * Only result code 12 with a non-null intent is handled. Any other result leaves the selection
     * unchanged.
     */
    private void onSelectGroupResult(int resultCode, Intent intent) {
        if (resultCode == 12) {
            if (intent != null) {
                SelectGroupScheduleCourse.Groups result = IntentExtras.getObject(intent, SelectGroupScheduleCourse.Groups.class);
                // No groups came back, so a person was picked. groupId is cleared so that
                // checkAndBegin goes down the create-class path, using the returned user and the
                // class name passed in the extra.
                if (result == null || result.groupInfos == null || result.groupInfos.size() <= 0) {
                    groupId = null;
                    user = IntentExtras.getObject(intent, SUser.class);
                    className = intent.getStringExtra("kLiveNowDialogClassName");
                    stuNamesText.setText(className);
                } else {
                    groupId = result.groupInfos.get(0).id;
                    stuNamesText.setText(result.groupInfos.get(0).title);
                }
                solid.ren.skinlibrary.b.g.b(stuNamesText, R.color.ls_color_black);
            }
        }
    }

    /**
     * Opens the group list in live mode for the given lecture type. The raw activity result is
     * turned into a group list by dispatchGroupResult.
     */
    public void openGroupList(eLectureType eLectureType, boolean canBatchSelect, FinishCallback2<List<SGroupInfo>> finishCallback) {
        SCourseArgu argu = new SCourseArgu();
        argu.lectureType = eLectureType;
        argu.hasLiveBroadcast = true;
        argu.canBatchSelect = canBatchSelect;
        GroupListActivityNew.startLiveNow(getActivity(), argu, (resultCode, intent) -> dispatchGroupResult(finishCallback, resultCode, intent));
    }

    /**
     * 获取返回数据
     */
    private static void dispatchGroupResult(FinishCallback2<List<SGroupInfo>> finishCallback, int resultCode, Intent intent) {
        // When the result is not OK, or the intent is null, the callback is never called. An OK
        // result with no groups calls it with null, which the handlers ignore.
        if (resultCode == Activity.RESULT_OK && intent != null) {
            ScheduleCourseParam scheduleCourseParam = (ScheduleCourseParam) intent.getSerializableExtra("paramGetGroupList");
            if (scheduleCourseParam != null && scheduleCourseParam.mGroupInfoLists != null && scheduleCourseParam.mGroupInfoLists.size() > 0) {
                finishCallback.onFinish(scheduleCourseParam.mGroupInfoLists);
            } else {
                finishCallback.onFinish(null);
            }
        }
    }

    /**
     * An existing group id wins. Otherwise a picked student plus a class name leads to creating a
     * class first. With neither, the user is asked to select a class.
     */
    private void checkAndBegin() {
        if (!TextUtils.isEmpty(groupId)) {
            createCourse();
        } else if (user != null && !TextUtils.isEmpty(className)) {
            createClass(null);
        } else {
            ToastUtil.showToast(getActivity(), solid.ren.skinlibrary.b.g.c(R.string.message_tst_pls_select_class));
        }
    }

    /**
     * Creates a class, adds the selected student to it, then uses it as the one-to-one
     * destination. The class name is passed for two of the arguments.
     */
    public void createClass(Campuses campuses) {
        loadingDialog.show();

        // Callbacks are nested so that the members are added only after the server returns the new
        // group id.
        ServiceLocator.socialNoteService.createGroup(className, className, AppInitializer.userSession.instInfo.code, campuses, new ServiceCallback<GetGroupResponse>() {
            @Override
            public void onFinish(GetGroupResponse response, Exception e) {
                if (!ResponseChecker.check(getActivity(), response, e, solid.ren.skinlibrary.b.g.c(R.string.message_tst_create_class))) {
                    loadingDialog.dismiss();
                    return;
                }

                // 将所选用户加入班级
                userIds[0] = user.userId;
                UserIdsArgu userIdsArgu = new UserIdsArgu(response.groupId, userIds);
                ServiceLocator.socialNoteService.addGroupMembers(userIdsArgu, new ServiceCallback<ServiceResult>() {
                    @Override
                    public void onFinish(ServiceResult result, Exception e) {
                        // Dismissed before the result is checked. On success, createCourse shows
                        // the loading dialog again for the next requests.
                        loadingDialog.dismiss();
                        if (!ResponseChecker.check(getActivity(), result, e, "", false, true)) {
                            return;
                        }

                        // The new class becomes the destination, so buildArrangeArgu finds a
                        // non-empty groupId for the one-to-one kind.
                        groupId = response.groupId;
                        createCourse();
                    }
                });
            }
        });
    }

    /**
     * Clears every selection, so a group picked under one kind can never be submitted under
     * another.
     */
    private void onCourseTypeChanged(eCourseType courseType) {
        this.courseType = courseType;
        // Without this reset, a one-to-many group could be reused as a one-to-one destination
        // after switching kinds.
        this.groupId = null;
        this.groupInfos = null;
        this.className = null;
        this.user = null;

        editStuImage.setVisibility(courseType == eCourseType.school ? View.GONE : View.VISIBLE);
        stuNamesText.setText(solid.ren.skinlibrary.b.g.c(courseType == eCourseType.school ? R.string.description_all_school : R.string.message_tst_pls_select_class));
        stuNamesText.setTextColor(courseType == eCourseType.school ? solid.ren.skinlibrary.b.g.a(R.color.ls_color_black) : solid.ren.skinlibrary.b.g.a(R.color.ls_color_light));
    }

    /**
     * The course title is re-read from the edit box, so edits made after opening are used. An
     * empty title stops the flow before any request.
     */
    private void createCourse() {
        courseName = titleEdit.getText().toString();
        if (TextUtils.isEmpty(courseName)) {
            ToastUtils.showToastLong(getActivity(), solid.ren.skinlibrary.b.g.c(R.string.message_tst_please_input_course_name));
            return;
        }
        SCourseArgu argu = new SCourseArgu();
        argu.title = courseName;
        argu.hasLiveBroadcast = true;
        argu.hasGratis = true;
        // The school and class kinds both become public courses. They differ only in the targets
        // and assignType set by buildArrangeArgu.
        if (courseType == eCourseType.school || courseType == eCourseType.sClass) {
            argu.lectureType = eLectureType.public_course;

        } else if (courseType == eCourseType.one2one) {
            argu.lectureType = eLectureType.one_to_one_live;

        } else if (courseType == eCourseType.one2many) {
            argu.lectureType = eLectureType.one_to_many_live;
        }

        // Built before the course is created, so a missing selection shows its message and no
        // course is created.
        arrangeArgu = buildArrangeArgu(courseType, groupId, groupInfos);
        if (arrangeArgu == null) {
            return;
        }

        loadingDialog.show();
        // The loading dialog stays up from here until onCourseArranged, unless creation fails.
        ServiceLocator.socialEventService.createCourse(argu, (resp, e) -> onCourseCreated(resp, e));
    }


    /**
     * On failure the chain stops and the loading dialog is hidden. On success the course id is
     * copied into the saved arguments before scheduling.
     */
    private void onCourseCreated(CourseDetailResponse response, Exception e) {
        if (!ResponseChecker.check(getActivity(), response, e, solid.ren.skinlibrary.b.g.c(R.string.tst_c_jian))) {
            loadingDialog.dismiss();
            return;
        }
        // Scheduling needs this id, so arrangeCourse can only run after creation succeeds.
        arrangeArgu.courseId = response.courseDetail.id;
        arrangeCourse(arrangeArgu);
    }


    /**
     * Returns null after showing a message when the selection the kind needs is missing. The
     * school kind needs none and leaves both groupIds and destId null.
     */
    private SCourseArrangeArgu buildArrangeArgu(eCourseType courseType, String one2oneGroupId, List<SGroupInfo> selectGroupList) {
        SCourseArrangeArgu ret = new SCourseArrangeArgu();

        // check
        ret.groupIds = null;
        // Both targets start null, so each kind sets only the one it uses.
        ret.destId = null;

        // The class kind sends every picked class id as an array. For example, two picked classes
        // give a groupIds array of length two.
        if (courseType == eCourseType.sClass) {
            if (selectGroupList == null || selectGroupList.size() == 0) {
                ToastUtils.showToastLong(getActivity(), solid.ren.skinlibrary.b.g.c(R.string.message_tst_pls_select_class));
                return null;
            }

            List<String> groupIds = new ArrayList<>();
            for (SGroupInfo groupInfo : selectGroupList) {
                groupIds.add(groupInfo.id);
            }
            ret.groupIds = new String[groupIds.size()];
            groupIds.toArray(ret.groupIds);
        } else if ((courseType == eCourseType.one2one) || (eCourseType.one2many == courseType)) {
            if (TextUtils.isEmpty(one2oneGroupId)) {
                ToastUtils.showToastLong(getActivity(), solid.ren.skinlibrary.b.g.c(R.string.message_tst_pls_select_class));
                return null;
            }
            ret.destId = one2oneGroupId;
        }

        // Only one-to-many gets a class layout. It is the top layout when the subject config opens
        // the whiteboard by default, and the video layout otherwise.
        if (eCourseType.one2many == courseType) {
            if (AppInitializer.subjectModelConfig.isLiveOpenWhiteboardByDefault()) {
                ret.classLayoutType = eClassLayoutType.top;
            } else {
                ret.classLayoutType = eClassLayoutType.video;
            }
        }

        // 上课时间
        ret.startDate = DateUtils.getTodayDateString();
        // Stays 0 if parsing the current date throws. The stack trace is printed and the lesson is
        // still scheduled.
        int dayOfWeek = 0;
        try {
            Calendar calendar = DateUtils.calendarFormat.parseToCalendar(DateUtils.getNowDateString());
            dayOfWeek = DateUtils.calendarFormat.getDayOfWeek(calendar, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This value is the current time string, not a day, and it is passed as the second
        // ArrangeTime argument.
        String day = DateUtils.getNowTimeString();
        String startTime = getStartTime();
        // Every live-now lesson is booked for a fixed "60" and starts at the next hour, as built
        // by getStartTime; after 23:00 it stays within today, at hour 23.
        String lessonTime = "60";
        ArrangeTime arrangeTime = new ArrangeTime(dayOfWeek, day, startTime, lessonTime);
        ArrangeTime[] arrangeTimes = new ArrangeTime[]{arrangeTime};
        ret.arrangeTimes = arrangeTimes;

        // 单次循环
        ret.arrangeTimeType = eArrangeTimeType.cycle_week;
        // One repetition of the weekly cycle, so exactly one lesson is scheduled.
        ret.number = "1";

        // 公用字段
        ret.assignType = (courseType == eCourseType.school ? eAssignType.inst : eAssignType.group);
        ret.teacherId = AppInitializer.userSession.user.userId;

        String lessonNumberString = lessonNumberEdit.getText().toString();
        // An empty lesson count is sent as "0". Otherwise the text is sent as typed, limited by
        // the number input filters set in setupViews.
        ret.classPeriod = TextUtils.isEmpty(lessonNumberString) ? "0" : lessonNumberString;
        ret.hasGratis = true;
        ret.hasLiveBroadcast = true;

        return ret;
    }

    /**
     * The response is handled with the same arguments that were sent, so onCourseArranged can
     * check their start date.
     */
    public void arrangeCourse(SCourseArrangeArgu arrangeArgu) {
        ServiceLocator.socialEventService.arrangeCourse(arrangeArgu, (response, e) -> onCourseArranged(arrangeArgu, response, e));
    }

    /**
     * Runs at the end of the chain, so the loading dialog is dismissed before the response is
     * checked.
     */
    private void onCourseArranged(SCourseArrangeArgu arrangeArgu, ArrangedCourseResponse response, Exception e) {
        loadingDialog.dismiss();
        if (ResponseChecker.check(getActivity(), response, e, solid.ren.skinlibrary.b.g.c(R.string.message_tst_schedule_course), false, true)) {
            // The live room is entered only if the response has at least one lecture, and then
            // always the first one.
            if (response.course != null && response.course.lectures != null && response.course.lectures.size() > 0) {
                startLecture(response.course.lectures.get(0));
            }
            // The start date is always today's date, so on success event 42 with true is posted on
            // the app event bus.
            if ((DateUtils.dateChecker.isToday(arrangeArgu.startDate))) {
                AppInitializer.appRuntime.eventBus.post(42, true);
            }
        }
    }

    /*开始直播*/
    private void startLecture(SLecture lecture) {

        // Enters the live room, then closes this dialog straight away. Its selection state is no
        // longer needed.
        LiveRoomJoiner.enterLiveRoom(getActivity(), lecture, (resultCode, data) -> onLiveResult(resultCode, data));
        dismiss();
    }

    /**
     * 获取时间
     */
    private String getStartTime() {
        // Keeps everything from the first colon of the current time and replaces the hour part.
        // For example, "14:35" at hour 14 gives "15:35", and hour 8 becomes "09" through zero
        // padding.
        String time = DateUtils.getNowTimeString();
        int currentHour = DateUtils.getCurrentHour();
        // Capped at 23, so an hour of 23 gives 23 and not 24.
        int nextHour = Math.min(currentHour + 1, 23);
        String hour = nextHour < 10 ? "0" + nextHour : String.valueOf(nextHour);
        int startIndex = time.indexOf(":");
        return hour + time.substring(startIndex);
    }

    private static void onLiveResult(int resultCode, Intent data) {
    }

    /**
     * Course kinds picked by the radios. createCourse maps school and sClass to public courses,
     * one2one to one-to-one live, and one2many to one-to-many live.
     */
    public enum eCourseType {
        school,
        sClass,
        one2one,
        one2many,
    }
}
