/*
 * Shows who a deal is for and what that student already holds. setUser fills the name,
 * updatePeriod lists the still-valid courses with their remaining periods, and updateAvailable
 * shows the general hours left, a line that setShowCourseOnly can hide. The user and the deal
 * controller are kept here for the screens that read them back through the getters.
 */
package com.quanevan.tyty.inst.ui.course.deal.way;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanevan.service.social.model.StuPeriodResponse;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.deal.CourseDealController;

/**
 * Head of a deal screen: the student and what the student has (general hours left and the
 * courses still valid).
 */
public class BuyCourseHeader extends FrameLayout {
    private final TextView nameTv;
    private final TextView availableTv;
    private final TextView coursesTv;
    private SUser user;
    private CourseDealController<?> presenter;
    private boolean showCourseOnly;

    public BuyCourseHeader(Context context) {
        this(context, null);
    }

    public BuyCourseHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BuyCourseHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.course_buy_header, this);
        nameTv = findViewById(R.id.buy_header_name);
        availableTv = findViewById(R.id.buy_header_available);
        coursesTv = findViewById(R.id.buy_header_courses);
    }

    public SUser getUser() {
        return user;
    }

    public void setUser(SUser user) {
        this.user = user;
        // A null user clears the name instead of formatting it.
        nameTv.setText(user == null ? "" : UserNameFormatter.format(user));
    }

    public CourseDealController<?> getPresenter() {
        return presenter;
    }

    public void setPresenter(CourseDealController<?> presenter) {
        this.presenter = presenter;
    }

    /** Only the courses, not the general hours (a transfer of a course's own hours). */
    public void setShowCourseOnly(boolean showCourseOnly) {
        this.showCourseOnly = showCourseOnly;
        // GONE takes the general-hours line out of the layout; passing false brings it back.
        availableTv.setVisibility(showCourseOnly ? View.GONE : View.VISIBLE);
    }

    public void updatePeriod(StuPeriodResponse response) {
        StringBuilder builder = new StringBuilder();
        // Any missing level (no response, no period, no course list) leaves the text empty, which
        // also clears courses shown before.
        if (response != null && response.studentPeriod != null && response.studentPeriod.vaildCourseList != null) {
            for (SCourseArgu course : response.studentPeriod.vaildCourseList) {
                // One course per line: the newline goes before every course but the first.
                if (builder.length() > 0) builder.append("\n");
                builder.append(course.title);
                // A course with no remaining period shows just its title; a course with 10 left
                // followed by one with none gives the first title, two spaces and 10 as formatted,
                // a newline, then the second title.
                if (course.avaiablePeriod != null) {
                    builder.append("  ").append(PriceFormatter.Companion.format(course.avaiablePeriod));
                }
            }
        }
        coursesTv.setText(builder.toString());
    }

    /** The student's general hours left (type CourseOrderInfo.current()). */
    public void updateAvailable(double available, int type) {
        // The label comes from the string resource, then one space, then the amount as
        // PriceFormatter writes it.
        availableTv.setText(getContext().getString(R.string.title_generalhour) + " " + PriceFormatter.Companion.format(available));
    }
}
