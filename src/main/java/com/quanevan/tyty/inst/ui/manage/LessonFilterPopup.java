/*
 * Builds its state chips from the search param. bindStates clears the layout and adds one text
 * view per allowed state, highlighting the current one, and each tap or reset writes to the param
 * and rebuilds. The param is held by reference, so taps change the caller's object directly, and
 * confirm dismisses the panel and passes that same object on.
 */
package com.quanevan.tyty.inst.ui.manage;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanevan.service.social.model.course.SPeriodSearchParam;
import com.quanevan.service.social.model.course.eLectureStatus;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * Side panel filtering a lesson record list by lecture status. A done list offers the attended,
 * absent, leave and make-up states; a not-started list only "all" and leave. Picking a state
 * marks it; reset clears the filters; confirm hands the param to the listener.
 */
public class LessonFilterPopup extends PopupWindow {

    public interface OnFilterListener {
        void onFilter(SPeriodSearchParam param);
    }

    /**
     * The array order is the order in which the chips appear.
     */
    private static final eLectureStatus[] DONE_STATES = {eLectureStatus.all, eLectureStatus.done, eLectureStatus.absent,
            eLectureStatus.leave, eLectureStatus.leave_extra_done, eLectureStatus.absent_extra_done};
    private static final eLectureStatus[] NOT_START_STATES = {eLectureStatus.all, eLectureStatus.leave};

    private final Activity activity;
    private final OnFilterListener listener;
    private final LinearLayout stateLayout;
    private SPeriodSearchParam param;

    public LessonFilterPopup(Activity activity, SPeriodSearchParam param, OnFilterListener listener) {
        // The content view is inflated with no root; the panel spans the full height, is only as
        // wide as its content, and is focusable.
        super(activity.getLayoutInflater().inflate(R.layout.pop_lesson_filter, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.activity = activity;
        this.listener = listener;
        View root = getContentView();
        ((TextView) root.findViewById(R.id.tv_lesson_filter_title)).setText(g.c(R.string.description_z_tai));
        stateLayout = (LinearLayout) root.findViewById(R.id.ll_lesson_filter_states);
        TextView reset = (TextView) root.findViewById(R.id.tv_reset);
        reset.setText(g.c(R.string.button_c_zhi));
        reset.setOnClickListener(v -> {
            // Uses this.param, the latest one set by updateParam, rather than the constructor
            // argument of the same name.
            this.param.resetSelf();
            bindStates();
        });
        TextView confirm = (TextView) root.findViewById(R.id.tv_filter);
        confirm.setText(g.c(R.string.button_q_ding));
        confirm.setOnClickListener(v -> {
            // Dismissing first means the listener runs with the panel already closed.
            dismiss();
            listener.onFilter(this.param);
        });
        // This runs last because bindStates needs stateLayout, which is assigned above.
        updateParam(param);
    }

    public void updateParam(SPeriodSearchParam param) {
        this.param = param;
        bindStates();
    }

    private void bindStates() {
        stateLayout.removeAllViews();
        // Only a call status equal to done gives the six-state list; any other value, null
        // included, gives just all and leave.
        eLectureStatus[] states = eLectureStatus.done.equals(param.getLectureCallStatus()) ? DONE_STATES : NOT_START_STATES;
        // A null status counts as all, so a param with no status highlights the all chip.
        eLectureStatus current = param.getLectureStatus() == null ? eLectureStatus.all : param.getLectureStatus();
        for (eLectureStatus state : states) {
            TextView item = new TextView(activity);
            item.setText(state.getStatusString());
            item.setGravity(Gravity.CENTER);
            item.setPadding(24, 16, 24, 16);
            boolean selected = state == current;
            item.setTextColor(g.a(selected ? R.color.ls_color_white : R.color.ls_color_gray));
            item.setBackgroundResource(selected ? R.drawable.bg_s_theme_color_c_25 : R.drawable.bg_edit_text_sex_land);
            item.setOnClickListener(v -> {
                // Picking all stores null, so the param carries no status filter; picking leave
                // stores leave, and the redraw moves the highlight to it.
                param.setLectureStatus(state == eLectureStatus.all ? null : state);
                bindStates();
            });
            stateLayout.addView(item);
        }
    }

    public void show(View anchor) {
        // The panel is pinned to the right edge of the anchor's window with no offset.
        showAtLocation(anchor, Gravity.RIGHT, 0, 0);
    }
}
