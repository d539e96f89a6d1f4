/*
 * Builds and fills one row of the arranged-course warning table. onCreateView lays out five text
 * cells whose widths come from COLUMN_WIDTHS and keeps them in the public fields. bindCourse then
 * writes only warnCell, combining remaining, exceeded and day counts of an SArrangedCourse into
 * one text. bindCourse needs onCreateView to have run first, because warnCell is created there.
 */
package com.quanevan.tyty.inst.ui.mine;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.service.social.model.course.SArrangedCourse;
import com.quanevan.tyty.common.ui.HighlightText;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.adapter.base.AdapterCallback;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.CellBuilder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 预警课程
 */
public class ArrangedCourseWarnCell implements AdapterCallback {
    /**
     * Widths of the five cells, in the order onCreateView adds them: consume, remain, duration,
     * exceed, warn.
     */
    private static final int[] COLUMN_WIDTHS = {8, 8, 5, 4, 5};
    public TextView consumeCell, remainCell, durationCell, exceedCell;
    public TextView warnCell;

    public static int[] getColumnWidths() {
        return COLUMN_WIDTHS;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        CellBuilder builder = new CellBuilder(parent.getContext());
        consumeCell = builder.addTextCell(ArrangedCourseWarnCell.getColumnWidths()[0], 2);
        remainCell = builder.addTextCell(ArrangedCourseWarnCell.getColumnWidths()[1], 2);
        durationCell = builder.addTextCell(ArrangedCourseWarnCell.getColumnWidths()[2], 2);
        exceedCell = builder.addTextCell(ArrangedCourseWarnCell.getColumnWidths()[3], 2);
        warnCell = builder.addTextCell(ArrangedCourseWarnCell.getColumnWidths()[4], 2);
        warnCell.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(parent.getContext(), R.dimen.text_additional_desc_font));
        // Tagging the row with this cell lets code that holds only the row view get the cell back
        // through getTag().
        builder.getLayout().setTag(this);
        solid.ren.skinlibrary.b.g.a(builder.getLayout(), R.drawable.bg_btn_press);
        return builder.getLayout();
    }

    /**
     * A null course leaves the row unchanged. Null consuming, classPeriod, exceedPeriod and
     * exceedPeriodDuration are replaced by zero on the passed object itself, so the caller's model
     * is changed.
     */
    public void bindCourse(SArrangedCourse course) {
        if (course == null)
            return;
        // Collects the exceed numbers that are passed to HighlightText; the remaining-hours part
        // never goes into it.
        List<String> strings = new ArrayList<>();
        StringBuilder hourText = new StringBuilder();
        if (course.consuming == null)
            course.consuming = new BigDecimal("0");
        if (course.classPeriod == null)
            course.classPeriod = new BigDecimal("0");
        // Example: consuming 1.5 plus classPeriod 2.255 gives 3.755. setScale gives 3.76, and
        // stripTrailingZeros with toPlainString prints "3.76". A sum of 3.00 prints "3", and 10.00
        // prints "10", not "1E+1".
        BigDecimal period = course.consuming.add(course.classPeriod); // 课时／学时总和
        if (period.compareTo(BigDecimal.ZERO) > 0) {
            hourText.append(String.format(solid.ren.skinlibrary.b.g.c(com.quanevan.service.R.string.description_course_warn_left), period.setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString()));
        }
        if (course.classDuration != null && course.classDuration.intValue() > 0) {
            if (!TextUtils.isEmpty(hourText)) hourText.append("/");
            hourText.append(String.format(solid.ren.skinlibrary.b.g.c(com.quanevan.service.R.string.description_course_warn_left_day), course.classDuration));
        }

        if (course.exceedPeriod == null) course.exceedPeriod = new BigDecimal("0");
        if (course.exceedPeriodDuration == null) course.exceedPeriodDuration = new BigDecimal("0");
        // The exceed part starts on a new line when remaining text already exists. Example:
        // exceedPeriod 1.5 and exceedPeriodDuration 2 append the beyond_keshi text with "1.5",
        // then "/", then the warn_left_day text with "2".
        if (course.exceedPeriod.compareTo(BigDecimal.ZERO) > 0 || course.exceedPeriodDuration.compareTo(BigDecimal.ZERO) > 0) {
            if (!TextUtils.isEmpty(hourText)) {
                hourText.append("\r\n");
            }
            int unit;
            if (course.exceedPeriod.compareTo(BigDecimal.ZERO) > 0) {
                unit = com.quanevan.service.R.string.description_course_warn_left_day;
                String exceedPeriod = course.exceedPeriod.setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
                strings.add(exceedPeriod);
                hourText.append(String.format(solid.ren.skinlibrary.b.g.c(com.quanevan.service.R.string.description_course_beyond_keshi), exceedPeriod));
            } else {
                // With no exceeded period, the duration uses the beyond_day pattern and gets no
                // leading "/".
                unit = com.quanevan.service.R.string.description_course_beyond_day;
            }
            if (course.exceedPeriodDuration.compareTo(BigDecimal.ZERO) > 0) {
                if (unit == com.quanevan.service.R.string.description_course_warn_left_day)
                    hourText.append("/");
                String exceedPeriodDuration = course.exceedPeriodDuration.setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
                strings.add(exceedPeriodDuration);
                hourText.append(String.format(solid.ren.skinlibrary.b.g.c(unit), exceedPeriodDuration));
            }
        }

        // Empty text shows "0". Text without exceed numbers is set as is. Otherwise the collected
        // numbers are passed with ls_warning_number_color.
        if (TextUtils.isEmpty(hourText))
            warnCell.setText("0");
        else if (strings.size() <= 0)
            warnCell.setText(hourText);
        else
            warnCell.setText(HighlightText.highlight(hourText.toString(), solid.ren.skinlibrary.b.g.a(R.color.ls_warning_number_color),
                    strings.toArray(new String[strings.size()])));
    }

    @Override
    public void onScrollStateChanged(boolean isScrolling) {
    }

    @Override
    public void bindData(int position, Object item, boolean isScrolling) {
    }
}
