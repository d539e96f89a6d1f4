/*
 * Collects a class name and optional course links, then creates a class group, renames one, or
 * binds a course to one through the group service. The constructor arguments choose the path: no
 * groupInfo runs submitCreate, a group with courses runs renameClass, and a preset course on a
 * course-less group goes straight to selectListener. Course picking opens RelatedCoursesActivity,
 * whose result is written into groupInfo and shown slash-joined. After a successful rename or
 * bind, the group is fetched again, given to selectListener and posted as groupChanged on the
 * event bus.
 */
package com.quanevan.tyty.inst.ui.course.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.social.model.CheckGroupResponse;
import com.quanevan.service.social.model.GetGroupResponse;
import com.quanevan.service.social.model.GroupsResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.BaseDialog2;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.model.event.EventKeys;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.SelectClassHelper;
import com.quanevan.tyty.inst.ui.group.RelatedCoursesActivity;
import com.quanevan.tyty.inst.ui.group.ShowOnlyOneDialog;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class CreateClassDialog extends BaseDialog2 {


    private View dialogView;
    private EditText classNameEdit;
    private TextView courseNameView;
    private ColorFiltImageView courseTipIcon;
    private AutoLinearLayout courseLayout;
    private ColorFiltImageView courseArrowIcon;
    private FinishCallback resultListener;
    /**
     * initViews reads this once, so it must be set before the dialog is created to have any effect
     * on the views.
     */
    private boolean readOnly;
    /**
     * When true, the dialog acts as if a course were required: the course hint changes, and saving
     * without a course is blocked with a toast, the same as when the subject config requires a
     * course.
     */
    private boolean allowNoCourse = false;
    String className;
    /**
     * Null means a new group is being created. Otherwise this is the group being edited, and its
     * course list is replaced whenever the course picker returns a result.
     */
    private SGroupInfo groupInfo;
    /**
     * A course fixed by the caller. When it is shown, the course row is made non-clickable and
     * displays only this title.
     */
    private SCourseArgu course;
    /**
     * Must be set before confirming on a course-less group that was given a preset course, because
     * that branch calls it directly.
     */
    SelectClassHelper.SelectClassListener selectListener;
    private ImageView titleIcon;

    public CreateClassDialog(BaseActivity activity, String className, SGroupInfo groupInfo, SCourseArgu course) {
        super(activity);
        this.className = className;
        this.groupInfo = groupInfo;
        this.course = course;
    }

    /**
     * Only wraps the constructor, so callers set the listeners and flags on the returned dialog
     * before showing it.
     */
    public static CreateClassDialog create(BaseActivity context, String className, SGroupInfo groupInfo, SCourseArgu course) {
        CreateClassDialog dialog = new CreateClassDialog(context, className, groupInfo, course);
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(className);
        // The back key cannot close this dialog, so it closes only through its buttons or after a
        // request finishes.
        setCancelable(false);
        dialogView = setContentLayout(R.layout.dialog_create_class_layout);

        setNegativeButton(solid.ren.skinlibrary.b.g.c(R.string.button_q_xiao), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setPositiveButton(solid.ren.skinlibrary.b.g.c(R.string.button_q_ding), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branches are tested in order, so a group that already has courses is renamed
                // even when a preset course was also passed in.
                if (groupInfo == null) {// 创建新校班
                    submitCreate();
                } else if (groupInfo.getCourses() != null && groupInfo.getCourses().size() > 0) {// 已绑定课程，修改校班名称
                    renameClass();
                } else if (course != null) {// 直接绑定课程
                    // Hands groupInfo.id and a one-element list to the listener. No request is
                    // sent here, and the dialog is not dismissed by this branch.
                    List<SCourseArgu> courseArgus = new ArrayList<>();
                    courseArgus.add(course);
                    selectListener.onResult(groupInfo.id, courseArgus);
                } else {// 校班没有绑定课程，修改校班名称
                    // If a course is required, a course-less group is not renamed, and the user is
                    // asked to pick a course instead.
                    if (AppInitializer.subjectModelConfig.createClassNeedCourse() || allowNoCourse) {
                        ToastUtils.showToastShort(getActivity(), solid.ren.skinlibrary.b.g.c(R.string.title_select_course_tip));
                    } else {
                        renameClass();
                    }
                }
            }
        });

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

        initViews();
    }


    private void initViews() {
        classNameEdit = dialogView.findViewById(R.id.dialog_edit_class);
        titleIcon = dialogView.findViewById(R.id.iv_edit_title_icon);
        courseNameView = dialogView.findViewById(R.id.dialog_edit_course);
        courseLayout = dialogView.findViewById(R.id.ll_dialog_edit_course);
        courseTipIcon = dialogView.findViewById(R.id.dialog_edit_course_tip);
        courseArrowIcon = dialogView.findViewById(R.id.dialog_edit_course_icon);

        // The hint uses the same flag pair as the save checks, so the wording matches whether a
        // course will be demanded.
        courseNameView.setHint(solid.ren.skinlibrary.b.g.c((AppInitializer.subjectModelConfig.createClassNeedCourse() || allowNoCourse) ? R.string.description_financial_selectcourse : R.string.title_financial_qxzkc));

        classNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows a warning once the text reaches 30 characters but does not trim it. The
                // save methods reject only names longer than 30, so a name of exactly 30 is
                // accepted.
                if (s.length() >= 30) {
                    ToastUtils.showToastShort(getActivity(), solid.ren.skinlibrary.b.g.c(R.string.description_bjmcgcqkzz));
                }
            }
        });
        courseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the course picker for this group. The result intent carries the chosen
                // courses as a serializable list under "related_courses".
                RelatedCoursesActivity.startForResult(getActivity().getResultHost(), groupInfo, new ActivityResultHost.ActivityResultCallback() {
                    @Override
                    public void onActivityForResult(int resultCode, Intent data) {

                        if (data != null) {
                            ArrayList<SCourseArgu> courses = (ArrayList<SCourseArgu>) data.getSerializableExtra("related_courses");
                            if (courses != null) {
                                // Storing the picked list in groupInfo means later confirm-button
                                // branches and submitEdit see the new courses. With no groupInfo,
                                // only the label changes.
                                if (groupInfo != null) groupInfo.setCourses(courses);

                                StringBuilder sb = new StringBuilder();
                                for (SCourseArgu c : courses) {
                                    // A separator is added before every title except the first, so
                                    // courses titled Math and Art show as "Math/Art".
                                    if (!TextUtils.isEmpty(sb)) {
                                        sb.append("/");
                                    }
                                    sb.append(c.title);
                                }
                                courseNameView.setText(sb.toString());
                            }
                        }

                    }
                });
            }
        });
        if (groupInfo != null) {
            classNameEdit.setText(groupInfo.title);
            // Places the cursor at the end of the existing title.
            if (groupInfo.title != null) classNameEdit.setSelection(groupInfo.title.length());
            if (groupInfo.getCourses() != null && groupInfo.getCourses().size() > 0) {
                StringBuilder sb = new StringBuilder();
                int size = groupInfo.getCourses().size();
                for (int i = 0; i < size; i++) {
                    sb.append(groupInfo.getCourses().get(i).title);
                    if (i != size - 1)
                        sb.append("/");
                }
                courseNameView.setText(sb.toString());
                courseArrowIcon.setVisibility(View.VISIBLE);
            } else {
                // A course-less group with a preset course shows that course as fixed, the same
                // way as the create case below.
                if (course != null) {
                    courseNameView.setText(course.title);
                    courseLayout.setClickable(false);
                    courseArrowIcon.setVisibility(View.GONE);
                }
            }
        } else {
            if (course != null) {
                courseNameView.setText(course.title);
                courseLayout.setClickable(false);
                courseArrowIcon.setVisibility(View.GONE);
            }
        }

        courseTipIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowOnlyOneDialog dialog = new ShowOnlyOneDialog(getActivity());
                dialog.setMessage(solid.ren.skinlibrary.b.g.c(R.string.description_related_course_tip));
                dialog.setCloseText(solid.ren.skinlibrary.b.g.c(R.string.button_zdl));
                // The confirm callback is empty, so this dialog only shows the tip text.
                dialog.setConfirmListener(new ShowOnlyOneDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {

                    }
                });
                dialog.show();
                dialog.setCheckBoxVisible(false);
            }
        });
        // Read-only mode locks the name field and hides its icon, but course picking stays active.
        if (readOnly) {
            titleIcon.setVisibility(View.GONE);
            classNameEdit.setEnabled(false);
        }
    }


    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /**
     * Checks run in this order: empty name, name longer than 30, then course. A set course is
     * created with the group in one request. Otherwise, a required course stops with a toast, and
     * if no course is required, the name is checked for duplicates before createClass runs.
     */
    private void submitCreate() {

        final String name = classNameEdit.getText().toString().trim();
        String courseName = courseNameView.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToastShort(getContext(), solid.ren.skinlibrary.b.g.c(R.string.description_qsrbjmc));
            return;
        }
        if (name.length() > 30) {
            ToastUtils.showToastShort(getContext(), solid.ren.skinlibrary.b.g.c(R.string.description_bjmcgcqkzz));
            return;
        }
        // courseName is read from the label, so courses picked through the picker while course is
        // null do not take this branch.
        if (!TextUtils.isEmpty(courseName) && course != null) {
            getActivity().showLoading();
            // The same name is sent for both name arguments. The loading indicator shown above is
            // hidden in the callback whatever the outcome.
            ServiceLocator.groupService.createGroupWithCourse(name, name, course.id, AppInitializer.userSession.campusInfo.code, new ServiceCallback<GetGroupResponse>() {
                @Override
                public void onFinish(GetGroupResponse result, Exception e) {
                    getActivity().hideLoading();
                    boolean success = ResponseChecker.checkResponse(getActivity(), result, e, solid.ren.skinlibrary.b.g.c(R.string.message_tst_create_class), true, true);

                    if (success) {
                        if (resultListener != null)
                            resultListener.onFinish(success);
                        dismiss();
                    }
                }
            });
        } else if (AppInitializer.subjectModelConfig.createClassNeedCourse() || allowNoCourse) {
            ToastUtils.showToastShort(getContext(), solid.ren.skinlibrary.b.g.c(R.string.description_bind_course_name));
        } else {
            getActivity().showLoading();
            ServiceLocator.groupService.checkGroupName(name, new ServiceCallback<CheckGroupResponse>() {
                @Override
                public void onFinish(CheckGroupResponse result, Exception e) {
                    // On a failed check the loading indicator is hidden here. On success it stays
                    // visible until either the duplicate branch or createClass's callback hides
                    // it.
                    if (!ResponseChecker.checkResponse(getActivity(), result, e, solid.ren.skinlibrary.b.g.c(R.string.message_tst_create_class), false, true)) {
                        getActivity().hideLoading();
                        return;
                    } else {// 请求成功
                        if (result.data) {// 已存在同名校班
                            // The server's own message is shown unchanged to explain the conflict.
                            ToastUtils.showToastShort(getContext(), result.message);
                            getActivity().hideLoading();
                        } else {// 创建校班
                            createClass(name);
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs only after checkGroupName reported no duplicate. It relies on submitCreate having shown
     * the loading indicator and hides it when the response arrives.
     */
    private void createClass(String name) {

        ServiceLocator.groupService.createGroup(name, name, AppInitializer.userSession.campusInfo.code, null, new ServiceCallback<GetGroupResponse>() {
            @Override
            public void onFinish(GetGroupResponse result, Exception e) {
                getActivity().hideLoading();
                boolean success = ResponseChecker.checkResponse(getActivity(), result, e, solid.ren.skinlibrary.b.g.c(R.string.message_tst_create_class), true, true);

                if (success) {
                    // resultListener gets true only from the create paths. Rename and bind report
                    // through selectListener instead.
                    if (resultListener != null)
                        resultListener.onFinish(success);
                    dismiss();
                }

            }
        });
    }

    /**
     * Binds the group's first course if it has any, otherwise the preset course, otherwise null.
     * Only the length is checked here, so an empty name is sent as is.
     */
    public void submitEdit() {
        String name = classNameEdit.getText().toString().trim();
        String courseId = null;
        if (groupInfo != null && groupInfo.getCourses() != null && groupInfo.getCourses().size() > 0) {
            courseId = groupInfo.getCourses().get(0).id;
        } else if (course != null) {
            courseId = course.id;
        }

        if (name.length() > 30) {
            ToastUtils.showToastShort(getContext(), solid.ren.skinlibrary.b.g.c(R.string.description_bjmcgcqkzz));

            return;
        }
        // The loading indicator shown here is hidden by onUpdateResult on failure, or by
        // onGroupBound after the refresh.
        getActivity().showLoading();

        requestUpdateGroup(name, courseId);
    }

    private void requestUpdateGroup(String name, String courseId) {

        // When isRegularSession() is true, only the course binding is sent and the name is not
        // used. Otherwise the name and course are updated together.
        if (AppInitializer.userSession.isRegularSession()) {
            ServiceLocator.groupService.bindCourse(groupInfo.id, courseId, (result, e) -> onUpdateResult(result, e));
        } else {
            ServiceLocator.groupService.updateGroup(AppInitializer.userSession.campusInfo.code, groupInfo.id,
                    name, name, courseId, (result, e) -> onUpdateResult(result, e));
        }
    }

    private void onUpdateResult(ServiceResult result, Exception e) {
        if (ResponseChecker.checkResponse(getActivity(), result, e, solid.ren.skinlibrary.b.g.c(R.string.description_glkc), true)) {
            // The dialog is dismissed before the refresh query. The loading indicator stays until
            // onGroupBound runs.
            dismiss();
            // groupInfo.id is passed as the query text, and the first group returned is treated as
            // the refreshed one.
            queryGroupByName(groupInfo.id, (SGroupInfo info) -> onGroupBound(info));
        } else {
            getActivity().hideLoading();
        }
    }

    private void onGroupBound(SGroupInfo refreshedGroup) {
        getActivity().hideLoading();
        // A null result, from a failed or empty query, ends here without notifying the listener or
        // the event bus.
        if (refreshedGroup == null)
            return;
        if (selectListener != null) {
            selectListener.onResult(SelectClassHelper.eEditType.bindCourse, refreshedGroup);
        }
        AppInitializer.appRuntime.eventBus.post(EventKeys.groupChanged, refreshedGroup);


    }


    /**
     * An unchanged title closes the dialog without any request, and names over 30 characters are
     * rejected. On success the group is queried again, the dialog closes, and the listener and
     * event bus get the refreshed group with editName.
     */
    public void renameClass() {

        String name = classNameEdit.getText().toString().trim();

        // With groupInfo null, this check is skipped, and createGroupWithCallback then reads
        // groupInfo directly.
        if (groupInfo != null && TextUtils.equals(groupInfo.title, name)) {
            dismiss();
            return;
        }
        if (name.length() > 30) {
            ToastUtils.showToastShort(getContext(), solid.ren.skinlibrary.b.g.c(R.string.description_bjmcgcqkzz));
            return;
        }
        createGroupWithCallback(name, new ServiceCallback<GetGroupResponse>() {
            @Override
            public void onFinish(GetGroupResponse result, Exception e) {
                boolean success = ResponseChecker.checkResponse(getActivity(), result, e, solid.ren.skinlibrary.b.g.c(R.string.button_xgmc), true);
                if (success) {
                    queryGroupByName(groupInfo.id, new FinishCallback2<SGroupInfo>() {
                        @Override
                        public void onFinish(SGroupInfo refreshedGroup) {
                            // The dialog closes even when the refresh query returns null.
                            dismiss();
                            if (refreshedGroup == null) return;
                            if (selectListener != null) {
                                selectListener.onResult(SelectClassHelper.eEditType.editName, refreshedGroup);
                            }
                            AppInitializer.appRuntime.eventBus.post(EventKeys.groupChanged, refreshedGroup);
                        }
                    });
                }
            }
        });
    }

    private void createGroupWithCallback(String name, ServiceCallback<GetGroupResponse> callback) {
        // A group with courses is renamed through updateGroup with a null course id. A course-less
        // group goes through a duplicate-name check and then renameGroup.
        List<SCourseArgu> courses = groupInfo.getCourses();
        if (courses != null && courses.size() > 0) {
            ServiceLocator.groupService.updateGroup(AppInitializer.userSession.campusInfo.code, groupInfo.id,
                    name, name, null, new ServiceCallback<GetGroupResponse>() {
                        @Override
                        public void onFinish(GetGroupResponse result, Exception e) {
                            if (callback != null) callback.onFinish(result, e);
                        }
                    });
        } else {
            // When the config requires a course, nothing is sent and callback is never invoked, so
            // renameClass's success handling does not run.
            if (AppInitializer.subjectModelConfig.createClassNeedCourse()) {
                return;
            }
            ServiceLocator.groupService.checkGroupName(name, new ServiceCallback<CheckGroupResponse>() {
                @Override
                public void onFinish(CheckGroupResponse result, Exception e) {
                    if (!ResponseChecker.checkResponse(getActivity(), result, e, solid.ren.skinlibrary.b.g.c(R.string.message_tst_create_class), false, true)) {
                        getActivity().hideLoading();
                        return;
                    } else {// 请求成功
                        // As in submitCreate, a name already in use shows the server message and
                        // stops without renaming.
                        if (result.data) {// 已存在同名校班
                            ToastUtils.showToastShort(getContext(), result.message);
                            getActivity().hideLoading();
                        } else {
                            updateGroupName(name, callback);
                        }
                    }
                }
            });
        }
    }

    private void updateGroupName(String name, ServiceCallback<GetGroupResponse> callback) {
        // The same name is sent for both name arguments, and the result is passed unchanged to the
        // caller's callback.
        ServiceLocator.groupService.renameGroup(groupInfo.id, name, name, new ServiceCallback<GetGroupResponse>() {
            @Override
            public void onFinish(GetGroupResponse result, Exception e) {
                if (callback != null) callback.onFinish(result, e);
            }
        });
    }

    /**
     * Sends name to queryGroups and reports the first group found. It reports null when the
     * response fails the check or contains no groups, so callback runs exactly once per call.
     */
    private void queryGroupByName(String name, final FinishCallback2<SGroupInfo> callback) {
        ServiceLocator.groupService.queryGroups(name, new ServiceCallback<GroupsResponse>() {
            @Override
            public void onFinish(GroupsResponse result, Exception e) {
                if (!ResponseChecker.checkResponse(getActivity(), result, e, solid.ren.skinlibrary.b.g.c(R.string.description_b_ding))) {
                    callback.onFinish(null);
                    return;
                }
                if (result.groups != null && result.groups.size() > 0) {
                    callback.onFinish(result.groups.get(0));
                } else {
                    callback.onFinish(null);
                }
            }
        });
    }

    /**
     * Called with true after a successful create, through either submitCreate or createClass.
     */
    public void setResultListener(FinishCallback resultListener) {
        this.resultListener = resultListener;
    }

    public void setSelectListener(SelectClassHelper.SelectClassListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Works the same way as a config that requires a course. Set it before creation so the hint
     * matches, though the save checks read it at click time.
     */
    public void setAllowNoCourse(boolean allowNoCourse) {
        this.allowNoCourse = allowNoCourse;
    }
}
