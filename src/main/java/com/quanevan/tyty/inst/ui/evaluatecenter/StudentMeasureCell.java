/*
 * Builds and binds one student row of four columns: name, mobile number, a status block and an
 * evaluate button, each sized by getMargins so they line up with the list headers. buildView
 * stores the cell on the root view's tag, which is how the list finds the cell again when binding.
 * bindData fills name and mobile, then bindStatus shows the user type and a validity note.
 */
package com.quanevan.tyty.inst.ui.evaluatecenter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseStudentCell;
import com.quanevan.tyty.inst.ui.adapter.cell.CellBuilder;
import com.quanevan.tyty.inst.ui.manage.validily.ValidityFormatter;

import solid.ren.skinlibrary.b.g;

public class StudentMeasureCell extends BaseStudentCell {

    public TextView nameText;
    public TextView mobileText;
    public TextView statusText, validateText;
    public Button descButton;

    /**
     * A new array is returned on each call, with the widths in column order: name, mobile, status,
     * button.
     */
    public static float[] getMargins() {
        return new float[]{5, 4, 4, 4};
    }

    public StudentMeasureCell() {
        super(R.drawable.ls_book_default);
    }

    public static View buildView(LayoutInflater inflater, ViewGroup viewGroup) {
        CellBuilder builder = new CellBuilder(viewGroup.getContext(), false);
        StudentMeasureCell cell = new StudentMeasureCell();
        cell.nameText = builder.addTextView(getMargins()[0], 2);
        cell.mobileText = builder.addTextView(getMargins()[1]);

        // The status column is inflated from a layout holding two text views, the type text and
        // the validity note.
        View statusContainerView = builder.addLayout(getMargins()[2], R.layout.cell_student_measure_status_view);
        cell.statusText = statusContainerView.findViewById(R.id.cell_status_tv);
        cell.validateText = statusContainerView.findViewById(R.id.cell_validate_tv);

        cell.descButton = builder.addButton(getMargins()[3], R.string.description_qcp);

        builder.getRootView().setTag(cell);
        g.b(builder.getRootView(), R.drawable.bg_btn_press);
        return builder.getRootView();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        return buildView(inflater, viewGroup);
    }

    public void bindData(int position, SUser user, boolean selected) {
        nameText.setText(UserNameFormatter.formatName(user));
        // A dash stands in when the mobile number is null or empty.
        mobileText.setText(TextUtils.isEmpty(user.mobile) ? "-" : user.mobile);
        bindStatus(user);
    }

    @Override
    public void bindItem(int position, Object data, boolean selected) {
    }

    /**
     * The type text depends on isAudition. A user that is not validated gets the stressed note
     * whatever the end date. With a valid end date, left is the daysUntil result plus one:
     * daysUntil 6 gives left 7 and the within-week note in stress color, daysUntil -1 gives left 0
     * and the expired note, daysUntil 10 gives left 11 and the grey note. Without a valid end date
     * the same grey note is shown.
     */
    public void bindStatus(SUser user) {
        statusText.setText(g.c(user.isAudition() ? R.string.button_s_tin : R.string.flag_formal_user));
        if (!user.isvalidate) {
            validateText.setText(String.format("(%s)", g.c(R.string.description_wjh)));
            validateText.setTextColor(g.a(R.color.text_stress_color));
        } else if (ValidityFormatter.isValidDate(user.endDate)) {
            int left = DateUtils.instance.daysUntil(user.endDate) + 1;
            if (left > 0 && left <= 7) {
                validateText.setTextColor(g.a(R.color.text_stress_color));
                validateText.setText(String.format("(%s)", g.c(R.string.description_yzndq)));
            } else if (left <= 0) {
                validateText.setTextColor(g.a(R.color.text_stress_color));
                validateText.setText(String.format("(%s)", g.c(R.string.description_ygq)));
            } else if (user.isvalidate) {
                validateText.setTextColor(g.a(R.color.ls_color_gray));
                validateText.setText(String.format("(%s)", g.c(R.string.description_syz)));
            }
        } else {
            validateText.setTextColor(g.a(R.color.ls_color_gray));
            validateText.setText(String.format("(%s)", g.c(R.string.description_syz)));
        }
    }
}
