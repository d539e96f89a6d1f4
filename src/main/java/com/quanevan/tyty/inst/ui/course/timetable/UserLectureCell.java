/*
 * Builds and fills a row for one user's lecture: an avatar image followed by text columns for
 * title, status, period, score and remark. The cell tags the row with itself. bindData fills
 * status and consumed period when it is given an SUserLecture.
 */
package com.quanevan.tyty.inst.ui.course.timetable;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.service.social.model.course.SUserLecture;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseStudentCell;
import com.quanevan.tyty.inst.ui.adapter.cell.CellBuilder;
import com.quanevan.tyty.inst.ui.course.LectureStatusText;

public class UserLectureCell extends BaseStudentCell {
    /**
     * Six weights, one per column in the order added; index 0 is the avatar.
     */
    private static final int[] columnWidths = new int[]{2, 3, 2, 2, 2, 2};

    public static int[] getColumnWidths() {
        return columnWidths;
    }

    public TextView titleView, statusView, periodView, scoreView, remarkView;

    public UserLectureCell() {
        super(R.drawable.ls_head);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        CellBuilder builder = new CellBuilder(parent.getContext());
        // avatarView is inherited from BaseStudentCell and assigned here.
        avatarView = builder.addImage(getColumnWidths()[0]);
        titleView = builder.addText(getColumnWidths()[1]);
        statusView = builder.addText(getColumnWidths()[2]);
        periodView = builder.addText(getColumnWidths()[3]);
        scoreView = builder.addText(getColumnWidths()[4]);
        remarkView = builder.addText(getColumnWidths()[5]);
        // The row is tagged with this cell itself, so the cell that created a row also serves as
        // its holder.
        builder.getView().setTag(this);
        return builder.getView();
    }

    @Override
    public void bindData(int position, Object data, boolean selected) {
        // Any other data type leaves the row untouched. For an SUserLecture only status and period
        // are written, the period through String.valueOf, so 3 shows "3".
        if (data instanceof SUserLecture) {
            SUserLecture userLecture = (SUserLecture)data;
            statusView.setText(LectureStatusText.getText(userLecture.getLectureStatus()));
            periodView.setText(String.valueOf(userLecture.getConsumedPeriod()));
        }
    }
}
