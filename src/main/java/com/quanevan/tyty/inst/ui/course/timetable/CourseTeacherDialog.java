/*
 * Full-screen dialog for choosing a teacher or assistant for a course, or for confirming a
 * removal, with a choice between two radio options. Callers use showDialog, which fills the mode
 * fields and then shows the dialog. This order matters because onCreate reads assistantMode,
 * deleteMode and selectedUser to build the title, the radio labels and the current-teacher text.
 * The picker button opens AddTeachersActivity and stores the returned user in selectedUser. The
 * confirm button passes that user and mainTeacherRadio's checked state to the
 * TeacherSelectCallback.
 */
package com.quanevan.tyty.inst.ui.course.timetable;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.BaseDialog2;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.customView.LayoutRadioButton.CustomLayoutRadioButton;
import com.quanevan.tyty.common.customView.LayoutRadioButton.RadioGroupManager;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.group.addUser.AddTeacherPage;
import com.quanevan.tyty.inst.ui.group.addUser.AddTeachersActivity;
import com.zhy.autolayout.AutoLinearLayout;

public class CourseTeacherDialog extends BaseDialog2 {
    private CustomLayoutRadioButton lessonTeacherRadio;
    private CustomLayoutRadioButton mainTeacherRadio;
    private AutoLinearLayout teacherContainer;
    private TextView selectedTeacherTv;
    private ImageView selectTeacherBtn;
    private RadioGroupManager radioGroup;
    private TextView descTv;

    /**
     * Current pick: it starts as the caller's user and is replaced by pickTeacher's result. In
     * delete mode it may stay null and is then passed to the callback as is.
     */
    private SUser selectedUser;
    private boolean assistantMode;
    private String groupId;
    private eLectureType lectureType;
    private boolean deleteMode;
    private TeacherSelectCallback callback;
    private ConfirmDialog.DialogClickListener dismissListener;

    public CourseTeacherDialog(BaseActivity context) {
        super(context);
    }


    /**
     * Every setter runs before show(). Android calls onCreate on the first show(), and onCreate
     * reads these fields, so values set later would not reach the title or labels.
     */
    public static void showDialog(BaseActivity context, boolean assistantMode, SUser selectedUser, boolean deleteMode, String groupId, eLectureType lectureType, TeacherSelectCallback callback, ConfirmDialog.DialogClickListener dismissListener) {
        CourseTeacherDialog dialog = new CourseTeacherDialog(context);
        dialog.setGroupId(groupId);
        dialog.setAssistantMode(assistantMode);
        dialog.setSelectedUser(selectedUser);
        dialog.setDeleteMode(deleteMode);
        dialog.setLectureType(lectureType);
        dialog.setCallback(callback);
        dialog.setDismissListener(dismissListener);
        dialog.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(true);
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.dialog_select_course_public_teacher);
        // There are three title cases: removing an assistant, selecting an assistant, and
        // otherwise selecting a main teacher, where deleteMode does not change the title.
        if (assistantMode) {
            if (deleteMode) {
                setDialogTitle(solid.ren.skinlibrary.b.g.c(R.string.title_delete_assistant));
            } else {
                setDialogTitle(solid.ren.skinlibrary.b.g.c(R.string.description_select_assistteacher));
            }
        } else {
            setDialogTitle(solid.ren.skinlibrary.b.g.c(R.string.description_select_zjls));
        }

        setCloseVisible(false);

        teacherContainer = findView(R.id.course_public_teacher_container);
        descTv = findView(R.id.course_public_teacher_des);
        selectedTeacherTv = findView(R.id.course_public_teacher);
        selectTeacherBtn = findView(R.id.select_course_public_teacher);

        mainTeacherRadio = findView(R.id.set_course_main_teacher);
        lessonTeacherRadio = findView(R.id.set_course_lesson_teacher);
        if (assistantMode) {
            if (deleteMode) {
                this.lessonTeacherRadio.setText(solid.ren.skinlibrary.b.g.c(R.string.button_jscbjzj));
                this.mainTeacherRadio.setText(solid.ren.skinlibrary.b.g.c(R.string.button_scckczj));
            } else {
                this.lessonTeacherRadio.setText(solid.ren.skinlibrary.b.g.c(R.string.description_jswbjzjls_assistant));
                this.mainTeacherRadio.setText(solid.ren.skinlibrary.b.g.c(R.string.description_swckczjls_all_assistant));
            }
        } else {
            this.lessonTeacherRadio.setText(solid.ren.skinlibrary.b.g.c(R.string.description_jswbjzjls_teacher));
            this.mainTeacherRadio.setText(solid.ren.skinlibrary.b.g.c(R.string.button_swkczjls));
        }
        // Both radios are registered with one RadioGroupManager under their own view ids. Only
        // mainTeacherRadio is read on confirm, so isMainTeacher is false whenever that radio is
        // not checked.
        radioGroup = new RadioGroupManager();
        radioGroup.register(lessonTeacherRadio, lessonTeacherRadio.getId());
        radioGroup.register(mainTeacherRadio, mainTeacherRadio.getId());

        if (assistantMode) {
            descTv.setText(solid.ren.skinlibrary.b.g.c(R.string.description_assistteacher_sub));
            // With no user yet, the label shows the same prompt string used for the title instead
            // of a name.
            selectedTeacherTv.setText(selectedUser == null ? solid.ren.skinlibrary.b.g.c(R.string.description_select_assistteacher) : UserNameFormatter.format(selectedUser));
        } else {
            descTv.setText(solid.ren.skinlibrary.b.g.c(R.string.description_zjls_sub));
            selectedTeacherTv.setText(selectedUser == null ? solid.ren.skinlibrary.b.g.c(R.string.description_select_zjls) : UserNameFormatter.format(selectedUser));
        }
        selectTeacherBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickTeacher();
            }
        });

        // Cancel dismisses first and then notifies dismissListener if one was given; the confirm
        // path never calls dismissListener.
        setNegativeButton(solid.ren.skinlibrary.b.g.c(R.string.button_q_xiao), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dismissListener != null) {
                    dismissListener.onClick(v);
                }
            }
        });

        setPositiveButton(solid.ren.skinlibrary.b.g.c(R.string.button_q_ding), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside delete mode a teacher is required: with none picked, a toast is shown
                // and the dialog stays open. In delete mode the check is skipped, so the callback
                // may receive a null user.
                if (!deleteMode && (selectedUser == null)) {
                    String message = solid.ren.skinlibrary.b.g.c(R.string.button_qxzls);
                    ToastUtils.makeToast(getBaseActivity(), message, Toast.LENGTH_SHORT).show();
                    return;
                }

                callback.onTeacherSelected(selectedUser, mainTeacherRadio.isChecked());
                dismiss();
            }
        });

        // In delete mode the picker row is hidden, so only the radio choice remains and
        // selectedUser stays as passed in.
        teacherContainer.setVisibility(deleteMode ? View.GONE : View.VISIBLE);
    }

    /**
     * 选择老师。
     */
    private void pickTeacher() {
        Intent intent = new Intent(getBaseActivity(), AddTeachersActivity.class);
        // Public courses send a null groupId and other lecture types send this dialog's groupId;
        // for example, lectureType public_course with groupId "g1" sends null.
        intent.putExtra("groupId", lectureType != eLectureType.public_course ? groupId : null);
        // show_all_teacher is true for every role except groupTeacher.
        intent.putExtra("show_all_teacher", AppInitializer.userSession.currentUser.role != eGroupRole.groupTeacher);
        getBaseActivity().startForResult(intent, new ActivityResultHost.ActivityResultCallback() {

            @Override
            public void onActivityForResult(int resultCode, Intent paramIntent) {
                // Only a RESULT_TEACHER_PICKED result that carries data replaces the pick; any
                // other result keeps the previous user and label.
                if (resultCode == AddTeacherPage.RESULT_TEACHER_PICKED && paramIntent != null) {
                    selectedUser = IntentExtras.getObject(paramIntent, SUser.class);
                    selectedTeacherTv.setText(selectedUser.nickname);
                }
            }
        });
    }


    /**
     * Receives the confirmed user, which can be null in delete mode, and the checked state of
     * mainTeacherRadio.
     */
    public interface TeacherSelectCallback {
        void onTeacherSelected(SUser selectedUser, boolean isMainTeacher);
    }

    /**
     * These setters only store values, so they take effect only when called before show(), as
     * showDialog does.
     */
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setLectureType(eLectureType lectureType) {
        this.lectureType = lectureType;
    }

    public void setSelectedUser(SUser selectedUser) {
        this.selectedUser = selectedUser;
    }

    public void setAssistantMode(boolean assistantMode) {
        this.assistantMode = assistantMode;
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    public void setCallback(TeacherSelectCallback callback) {
        this.callback = callback;
    }

    public void setDismissListener(ConfirmDialog.DialogClickListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
