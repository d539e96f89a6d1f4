package com.quanevan.tyty.inst.ui.course;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.dialog.CreateClassDialog;

import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * Opens CreateClassDialog on a class: rename it, or bind a course to it (the given one or the ones
 * picked in the dialog). The callback gets the class as stored afterwards.
 */
public class SelectClassHelper {

    public enum eEditType {
        bindCourse,
        editName
    }

    public interface SelectClassListener {
        /** The dialog asks to bind these courses to the class. */
        void onResult(String groupId, List<SCourseArgu> courses);

        /** The class was changed and read back. */
        void onResult(eEditType type, SGroupInfo groupInfo);
    }

    private final BaseActivity activity;

    public SelectClassHelper(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Edits the class; a non-null course is the one to bind to it.
     */
    public void selectClass(SGroupInfo group, SCourseArgu course, FinishCallback2<SGroupInfo> callback) {
        CreateClassDialog dialog = CreateClassDialog.create(activity, g.c(R.string.title_bjxx), group, course);
        dialog.setSelectListener(new SelectClassListener() {
            @Override
            public void onResult(String groupId, List<SCourseArgu> courses) {
                dialog.submitEdit();
            }

            @Override
            public void onResult(eEditType type, SGroupInfo groupInfo) {
                if (callback != null) {
                    callback.onFinish(groupInfo);
                }
            }
        });
        dialog.show();
    }

    /**
     * Edits the class (no course to bind); the callback gets the class as stored afterwards.
     */
    public void select(SGroupInfo group, FinishCallback2<SGroupInfo> callback) {
        selectClass(group, null, callback);
    }

    /**
     * Edits the whole class (no course to bind); the callback gets the class as stored afterwards.
     */
    public void editClass(SGroupInfo group, FinishCallback2<SGroupInfo> callback) {
        selectClass(group, null, callback);
    }
}
