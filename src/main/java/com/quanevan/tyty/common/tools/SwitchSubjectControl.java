/*
 * Keeps one subject-switch control that several pages share. A page registers with init or attach,
 * adds title views that show the current course and open a picker when tapped, and clears its
 * registration with reset or detach when it leaves. Choosing a different subject updates
 * SubjectState and the app subject model. It then either refreshes the titles and tells the
 * registered listener, or, with no listener, restarts the page. The instance holds the page,
 * anchor, title views and campus list between calls, and release drops it so the next getInstance
 * starts over.
 */
package com.quanevan.tyty.common.tools;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.user.model.SCampus;
import com.quanevan.service.user.model.SSubject;
import com.quanevan.service.user.model.eSubjectType;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.app.subjectmodel.SubjectModelConfig;
import com.quanevan.tyty.common.ui.ClickFilter;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 *
 * @description    切换学科控制
 */

public class SwitchSubjectControl {
    /**
     * Created lazily on first use, without locking, and set back to null by release.
     */
    private static SwitchSubjectControl instance;
    /**
     * 当前页面触发切换学科功能
     */
    public enum eActionType {
        SchoolMoment,   // 校内圈
        MessageCenter,  // 消息中心
        RecordShow,     // 作品展示
        UserInfo        // 个人中心
    }

    /**
     * App subject config captured when the instance is built; reset puts the app back on its
     * subjectModel when a page leaves.
     */
    public SubjectModelConfig subjectModel;
    private eActionType actionType;
    private BaseActivity activity;
    private View anchorView;
    private SubjectPicker.SelectionListener listener;
    private final List<TextView> textViews = new ArrayList<TextView>();
    private final List<SCampus> campuses  = new ArrayList<SCampus>();
    private SSubject currentSubject;
    /**
     * Set when a subject choice restarts the page and cleared at the end of restartActivity; while
     * it is true, reset is ignored.
     */
    private boolean switching = false;

    private SwitchSubjectControl() {
        subjectModel = AppInitializer.subjectModelConfig;
    }

    public static SwitchSubjectControl getInstance() {
        if (instance == null) {
            instance = new SwitchSubjectControl();
        }
        return instance;
    }

    /**
     * Work-show pages take their current subject and list from the WithoutWorkShow provider calls,
     * other pages from the switchable ones. Each call appends a campus, so reset or a restart must
     * clear the list before the next init.
     */
    public SwitchSubjectControl init(BaseActivity activity, View anchorView, eActionType actionType) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.actionType = actionType;
        SCampus campus;
        if (actionType == eActionType.RecordShow) {
            currentSubject = AppInitializer.userSession.subjectProvider.getCurrentSubjectWithoutWorkShow();
            campus = new SCampus(activity, AppInitializer.userSession.subjectProvider.getSubjectsWithoutWorkShow());
        } else {
            currentSubject = AppInitializer.userSession.subjectProvider.getCurrentSubjectCanSwitch();
            campus = new SCampus(activity, AppInitializer.userSession.subjectProvider.getSubjectsCanSwitchForSale());
        }
        SubjectState.getInstance().setCurrentSubject(currentSubject);
        campuses.add(campus);
        return instance;
    }

    private void restartActivity() {
        if (this.activity != null) {
            // Starts a fresh copy of the same activity class and finishes the current one, so the
            // page rebuilds under the new subject. The lists are cleared because the new page
            // registers its own views.
            Intent intent = new Intent(activity, activity.getClass());
            activity.startActivity(intent);
            activity.finish();
        }
        textViews.clear();
        campuses.clear();
        switching = false;
    }

    public void addTextView(TextView textView) {
        updateTitle(textView);
        // The title is filled before the listener is set, so it shows the current course before
        // any tap.
        textView.setOnClickListener(v -> onControlClick(v));
        textViews.add(textView);
    }

    private void onControlClick(View v) {
        if (ClickFilter.canClick()) {
            showSubjectPicker();
        }
    }

    public void reset(eActionType actionType) {
        // Skipped while a restart is in progress and when the leaving page is not the type that
        // last registered, so one page closing does not wipe another page's state.
        if (switching || this.actionType != actionType) {
            return;
        }
        textViews.clear();
        campuses.clear();
        SubjectState.getInstance().reset();
        // 退出页面，将默认studyType还原。
        AppInitializer.setSubjectModel(this.subjectModel.subjectModel);
        currentSubject = AppInitializer.userSession.subjectProvider.getCurrentSubject();
        anchorView = null;
        activity = null;
        listener = null;
    }

    private void updateTitle(TextView textView) {
        // A null current subject shows an empty course name in the format.
        String displayText = String.format(g.c(R.string.button_current_subject),
                currentSubject == null ? "" : currentSubject.courseName);
        textView.setText(displayText);
    }

    private void refreshTitles() {
        for (TextView textView : textViews) {
            updateTitle(textView);
        }
    }

    public void showSubjectPicker() {
        // Needs a prior init, because the picker is built from the stored campuses and anchored to
        // the stored view. The window is dimmed to half opacity while the picker shows, and the
        // dismiss listener restores full opacity.
        SubjectPicker subjectPicker = new SubjectPicker(activity, campuses);
        subjectPicker.setSelectionListener(selectionItem -> onSubjectSelected(selectionItem));

        subjectPicker.showAtLocation(anchorView, Gravity.RIGHT, 0, 0);
        subjectPicker.setOnDismissListener(() -> onPickerDismissed());
        setWindowAlpha(0.5f);

    }

    private void onSubjectSelected(SubjectPicker.SelectionItem selectionItem) {
        SSubject subject = selectionItem.campus.getSubject(selectionItem.index);
        // Picking the subject already in use, matched by instId, does nothing.
        if (currentSubject != null && currentSubject.instId.equals(subject.instId)) return;

        currentSubject = subject;
        selectSubject(subject, actionType);

        // With a listener, the page stays and only its titles and the listener are updated;
        // without one, the page is restarted to load the new subject.
        if (this.listener != null) {
            refreshTitles();
            this.listener.onSelected(selectionItem);
        } else {
            switching = true;
            restartActivity();
        }
    }

    private void onPickerDismissed() {
        setWindowAlpha(1);
    }

    // 切换学科
    public void selectSubject(SSubject subject, eActionType actionType) {
        if (subject == null) return;
        this.actionType = actionType;
        // Stores the subject in SubjectState and switches the app's subject model to the type
        // named by its courseType.
        SubjectState.getInstance().setCurrentSubject(subject);
        AppInitializer.setSubjectModel(eSubjectType.valueOf(subject.courseType));
    }

    public void setSelectionListener(SubjectPicker.SelectionListener listener) {
        this.listener = listener;
    }

    private void setWindowAlpha(float alpha) {
        // Has no effect once reset has cleared the activity.
        if (activity != null) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = alpha;
            activity.getWindow().setAttributes(lp);
        }
    }

    public void release() {
        // After this, the next getInstance builds a new control, capturing whichever subject
        // config is current then.
        SubjectState.getInstance().release();
        instance = null;
    }

    /**
     * release under the name the logout calls it by.
     */
    public void reset() {
        release();
    }

    public SwitchSubjectControl attach(BaseActivity activity, View anchorView, eActionType actionType) {
        return init(activity, anchorView, actionType);
    }

    public void detach(eActionType actionType) {
        reset(actionType);
    }

    public void setTitleView(TextView textView) {
        addTextView(textView);
    }

    /**
     * Told of the subject picked in the list (see setSelectionListener).
     */
    public void setOnSubjectChangedListener(SubjectPicker.SelectionListener listener) {
        setSelectionListener(listener);
    }
}
