/*
 * Row holder and adapter callback for the course end-state list. createCellView builds a row of
 * seven weighted cells: a checkbox, five text columns and an underlined end-state link. It stores
 * a new holder in the row's tag. bindData then fills that holder from one SCourseInfoAndState and
 * wires the link to the listener.
 */
package com.quanevan.tyty.inst.ui.course.deal.way.finish;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quanevan.service.social.model.course.SCourseInfoAndState;
import com.quanevan.tyty.common.ui.adapter.listener.AdapterCallback;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.callback.ResultCallback;
import com.quanevan.tyty.inst.ui.adapter.cell.CellBuilder;

import solid.ren.skinlibrary.b.g;

public class FinishCourseCell implements AdapterCallback {

    /**
     * Relative widths of the seven cells, left to right: checkbox, title, group, teacher, status,
     * lecture count, end state. The list page uses the same array for its header columns so
     * headers and cells line up.
     */
    private static final int[] COLUMN_WIDTHS = new int[]{3, 8, 6, 6, 5, 3, 5};

    private CheckBox checkBox;
    private TextView titleView, groupView, teacherView, statusView, lectureCountView, endStateView;
    private ResultCallback<SCourseInfoAndState> listener;

    public static int[] getColumnWidths() {
        return COLUMN_WIDTHS;
    }

    public static View createCellView(Context context) {
        CellBuilder builder = new CellBuilder(context);
        FinishCourseCell holder = new FinishCourseCell();

        holder.checkBox = builder.addCheckBox(getColumnWidths()[0]);
        // The checkbox only mirrors the selection. Being neither clickable nor focusable, it lets
        // taps fall through to the row, whose click toggles the selection.
        holder.checkBox.setClickable(false);
        holder.checkBox.setFocusable(false);
        holder.checkBox.setFocusableInTouchMode(false);

        holder.titleView = builder.addTextView(getColumnWidths()[1], 2);
        holder.groupView = builder.addTextView(getColumnWidths()[2], 2);
        holder.teacherView = builder.addTextView(getColumnWidths()[3], 2);
        holder.statusView = builder.addTextView(getColumnWidths()[4], 2);
        holder.lectureCountView = builder.addTextView(getColumnWidths()[5], 2);
        holder.endStateView = builder.addLinkTextView(getColumnWidths()[6]);
        holder.endStateView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        holder.endStateView.setTextColor(g.a(R.color.ls_color_theme));

        // The holder travels in the view's tag, so whatever binds the row reads it back from
        // there.
        builder.getView().setTag(holder);

        g.b(builder.getView(), R.drawable.bg_btn_press);

        return builder.getView();
    }

    public void setListener(ResultCallback<SCourseInfoAndState> listener) {
        this.listener = listener;
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // createCellView makes its own fresh holder, so this instance's listener is copied onto
        // it.
        View view = createCellView(viewGroup.getContext());
        ((FinishCourseCell) view.getTag()).listener = listener;
        return view;
    }

    @Override
    public void bindData(int index, Object itemObject, boolean isSelected) {
        SCourseInfoAndState state = (SCourseInfoAndState) itemObject;

        checkBox.setChecked(isSelected);

        titleView.setText(state.title);

        // A missing group or teacher shows the no-value text instead of leaving the cell blank.
        groupView.setText(state.group != null ? state.group.title : g.c(R.string.description_wu));
        teacherView.setText(state.teacher != null ? state.teacher.nickname : g.c(R.string.description_wu));
        // A status other than these three leaves the text from this reused row's previous binding.
        switch (state.courseStatus) {
            case not_start:
                statusView.setText(g.c(R.string.description_wks));
                break;
            case done:
                statusView.setText(g.c(R.string.description_ywj));
                break;
            case doing:
                statusView.setText(g.c(R.string.description_jxz));
                break;
        }

        // Shows progress as done over total, for example 3/10.
        lectureCountView.setText(state.doneLectureCount +"/"+ state.lectureCount);
        endStateView.setText(g.c(state.isHasClassEnd() ? R.string.description_course_finished : R.string.description_course_non_finish));
        // Set again on every bind so the click reports the state now shown, not one from an
        // earlier use of the row.
        endStateView.setOnClickListener((v) -> {
            onEndStateClick(state, v);
        });
    }

    private void onEndStateClick(SCourseInfoAndState state, View v) {
        // With no listener set, the click is ignored.
        if (listener != null) {
            listener.onSuccess(state);
        }
    }

    @Override
    public void setEditMode(boolean b) {

    }
}
