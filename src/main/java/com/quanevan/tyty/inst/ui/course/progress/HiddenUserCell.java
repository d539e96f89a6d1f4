/*
 * Builds and fills one list row for a student hidden from a lecture: createView makes a fresh cell
 * with three text columns and stores it as the row view's tag, and bindData on that tagged cell
 * writes the student's formatted name, the lecture title given to the constructor and the
 * student's attendance status.
 */
package com.quanevan.tyty.inst.ui.course.progress;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.SUserLecture;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseStudentCell;
import com.quanevan.tyty.inst.ui.adapter.cell.CellBuilder;

/**
 * Row of a student hidden from a lecture's roll (over the course's hours this month): name, the
 * lecture and the student's attendance there.
 */
public class HiddenUserCell extends BaseStudentCell {
    private final BaseActivity activity;
    private final String lectureTitle;
    public TextView nameView;
    public TextView lectureView;
    public TextView statusView;

    /**
     * The activity and lecture title are passed on to every cell that createView makes, so every
     * row built from this cell shows the same lecture title.
     */
    public HiddenUserCell(BaseActivity activity, String lectureTitle) {
        super(R.drawable.ls_head);
        this.activity = activity;
        this.lectureTitle = lectureTitle;
    }

    /** The row's view (createView), as the hidden-users screen asks for it. */
    public View inflateView(LayoutInflater layoutInflater, ViewGroup parent) {
        return createView(layoutInflater, parent);
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup parent) {
        CellBuilder builder = new CellBuilder(parent.getContext());
        // The views are set on this new cell, not on the one called, so bindData works only when
        // it is called on the cell found through the row view's getTag().
        HiddenUserCell cell = new HiddenUserCell(activity, lectureTitle);
        cell.nameView = builder.addTextView(1f);
        cell.lectureView = builder.addTextView(1f, 2);
        cell.statusView = builder.addTextView(1f);
        builder.getView().setTag(cell);
        return builder.getView();
    }

    @Override
    public void bindData(int position, Object data, boolean selected) {
        // Data that is not an SUserLecture leaves the row's texts as they were; a missing
        // attendance status shows as an empty text.
        if (!(data instanceof SUserLecture)) return;
        SUserLecture userLecture = (SUserLecture) data;
        nameView.setText(UserNameFormatter.format(userLecture.user));
        lectureView.setText(lectureTitle);
        statusView.setText(userLecture.lectureStatus == null ? "" : userLecture.lectureStatus.getStatusString());
    }
}
