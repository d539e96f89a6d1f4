/*
 * Shows one enrolled student as a three-column row: name, attendance text, and a summary of
 * remaining and exceeded periods and days. newCellView builds the columns and stores the cell as
 * the row tag. bindData fills the columns from an SUserCourse, and buildCourseInfo assembles the
 * summary text.
 */
package com.quanevan.tyty.inst.ui.course.progress;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.service.social.model.course.SUserCourse;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseStudentCell;
import com.quanevan.tyty.inst.ui.adapter.cell.CellBuilder;
import com.quanevan.tyty.inst.ui.course.deal.way.PriceFormatter;
import solid.ren.skinlibrary.b.g;

public class UserCourseCell extends BaseStudentCell {

    private TextView avatarView;
    private TextView attendanceView;
    private TextView periodView;

    public UserCourseCell() {
        super(R.drawable.ls_head);
    }

    public static View newCellView(LayoutInflater layoutInflater, ViewGroup parent) {
        CellBuilder builder = new CellBuilder(parent.getContext());
        UserCourseCell cell = new UserCourseCell();
        cell.avatarView = builder.addTextView(1.0f);
        cell.attendanceView = builder.addTextView(1.0f);
        cell.periodView = builder.addTextView(1.0f, 2);
        View view = builder.getView();
        view.setTag(cell);
        return view;
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup parent) {
        return newCellView(layoutInflater, parent);
    }

    @Override
    public void bindData(int position, Object data, boolean selected) {
        // Any other data type leaves the row's texts unchanged.
        if (data instanceof SUserCourse){
            SUserCourse course = (SUserCourse) data;
            UserNameFormatter.showUserName(avatarView, course.user);
            attendanceView.setText(course.attendance);
            periodView.setText(buildCourseInfo(course));
        }
    }

    // Describes the remaining and exceeded periods and days; "-" when none apply
    private String buildCourseInfo(SUserCourse course) {
        // A user for whom isAudition is true gets a single fixed string and no period or day
        // figures.
        if ( course.user != null && course.user.isAudition( )) {
            return g.c(R.string.description_stbkks);
        }

        StringBuilder textBuilder = new StringBuilder();

        // Remaining periods are classPeriod plus consuming. For example, classPeriod 10 and
        // consuming 2 give 12.
        double leftPeriod = course.classPeriod + course.consuming;
        double overPeriod = course.exceedPeriod;

        double leftDay = course.classDuration;
        double overDay = course.exceedPeriodDuration;

        // The left-period text is written even when leftPeriod is zero or less, as long as some
        // periods are exceeded. For example, left 0 and over 3 produce both the left text with 0
        // and the exceeded text with 3.
        if ( leftPeriod > 0 || overPeriod > 0 ){
            textBuilder.append( String.format(g.c(R.string.description_course_warn_left), PriceFormatter.Companion.formatNumber(leftPeriod) ) );
        }

        if ( overPeriod > 0) {
            textBuilder.append( String.format( g.c(R.string.description_chaoshang_x_keshi), PriceFormatter.Companion.formatNumber(overPeriod)));
        }

        if ( leftDay > 0 || overDay > 0){
            // A newline separates the day part only when the period part already added text.
            textBuilder.append( textBuilder.length() > 0 ? "\n" : "" );
            textBuilder.append(String.format(g.c(R.string.description_course_warn_left_day), PriceFormatter.Companion.formatNumber(leftDay)));
        }

        if ( overDay > 0){
            textBuilder.append( String.format( g.c(R.string.description_chaoshang_x_day), PriceFormatter.Companion.formatNumber(overDay) ) );
        }

        // With nothing appended, a course with hasCall still shows the left-period text, even when
        // leftPeriod is zero or less. Without hasCall the result is "-".
        if ( textBuilder.length() == 0) {
            return course.hasCall
                    ? String.format(g.c(R.string.description_course_warn_left), PriceFormatter.Companion.formatNumber(leftPeriod))
                    : "-";
        }

        return textBuilder.toString();
    }
}
