/*
 * Shows a fixed list of courses in a pull-to-refresh list and lets the user open the price setting
 * of each one. The dialog is its own DataRequester, so every request the adapter makes is answered
 * with the whole list given at construction. Tapping a row starts the price screen and also
 * reports the course through OnCourseSelectListener. Each of the two bottom buttons dismisses the
 * dialog before calling onBack or onFinished.
 */
package com.quanevan.tyty.inst.ui.course.dialog;

import android.os.Bundle;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.tyty.common.customView.BaseDialog2;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.ui.base.ListAdapter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.courselist.ChargeModeSettingActivity;

import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * The courses a student is to buy, when some have no price yet: a course without a price opens
 * its price setting; back returns to the buy prompt, finish closes the flow.
 */
public class CourseSelectDialog extends BaseDialog2 implements DataRequester<SCourseArgu> {

    public interface OnCourseSelectListener {
        void onSelectCourse(SCourseArgu courseArgu);

        void onBack();

        void onFinished();
    }

    private final List<SCourseArgu> courses;
    private final boolean allowBatch;
    private final OnCourseSelectListener listener;
    /**
     * Read only in onCreate to choose the right button's text, so it must be set before the dialog
     * is first shown.
     */
    private boolean joinGroupMode;
    private ListAdapter<SCourseArgu, ListView, CourseCellHolder> adapter;

    public CourseSelectDialog(BaseActivity activity, List<SCourseArgu> courses, boolean allowBatch, OnCourseSelectListener listener) {
        super(activity);
        this.courses = courses;
        this.allowBatch = allowBatch;
        this.listener = listener;
    }

    public void setJoinGroupMode(boolean joinGroupMode) {
        this.joinGroupMode = joinGroupMode;
    }

    public boolean isAllowBatch() {
        return allowBatch;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDialogTitle(g.c(R.string.title_select_course_tip));
        showCloseButton(false);
        setContentLayout(R.layout.dialog_buy_course_list);
        findViewById(R.id.cb_do_not_show_again).setVisibility(android.view.View.GONE);
        ((android.widget.TextView) findViewById(R.id.message_tv)).setText(g.c(R.string.message_the_course_not_have_priord_please_set));
        PullToRefreshListView listView = findViewById(R.id.lv_course_list);
        adapter = new ListAdapter<>(getActivity(), this, CourseCellHolder.getFactory(), listView, -1);
        // The price screen's callback reloads the rows only when it reports a change. A refresh
        // calls onRequesterData again, which hands back the same list.
        adapter.setOnItemClickListener((position, course) -> {
            ChargeModeSettingActivity.start(getActivity(), course, changed -> {
                if (changed) {
                    adapter.refresh();
                }
            });
            // Called right after the price screen is started, without waiting for its result.
            listener.onSelectCourse(course);
            return true;
        });
        adapter.refresh();
        setLeftButton(g.c(R.string.button_back), v -> {
            dismiss();
            listener.onBack();
        });
        // In join-group mode the button gets the buy text instead of the confirm text.
        setRightButton(g.c(joinGroupMode ? R.string.description_buy : R.string.button_q_ding), v -> {
            dismiss();
            listener.onFinished();
        });
    }

    @Override
    public void onRequesterData(int start, int count, ArrayReceiver<SCourseArgu> receiver) {
        // Hands over the full list with no error on every call, whatever start and count are.
        receiver.receiveArray(courses, null);
    }
}
