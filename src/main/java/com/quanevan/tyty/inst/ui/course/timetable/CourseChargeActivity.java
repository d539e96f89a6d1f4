/*
 * Static information screen: it sets its own layout, wires the back button and fills a title and
 * two label-and-detail pairs with localized strings. Nothing is loaded or edited.
 */
package com.quanevan.tyty.inst.ui.course.timetable;

import android.os.Bundle;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;

public class CourseChargeActivity extends ViewBaseActivity {

    TextView titleView;
    TextView chargeNoteDescView;
    TextView chargeNoteView;
    TextView countTimeDescView;
    TextView countTimeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findView calls below, which look their views up inside
        // it.
        setContentView(R.layout.activity_course_charge);

        setupBackButton(R.id.back_iv);

        titleView = (TextView) findView(R.id.title_course_charge);
        setLocalizedText(titleView, R.string.title_live_charge);

        chargeNoteDescView = (TextView) findView(R.id.charge_note_desc_tv);
        chargeNoteView = (TextView) findView(R.id.charge_note_tv);
        countTimeDescView = (TextView) findView(R.id.count_time_desc_tv);
        countTimeView = (TextView) findView(R.id.count_time_tv);
        // Labels and details are set in pairs, charge first and then timing, each text view with
        // its own string id.
        setLocalizedText(chargeNoteDescView, R.string.description_charge_introduction);
        setLocalizedText(chargeNoteView, R.string.description_charge_introduction_detail);
        setLocalizedText(countTimeDescView, R.string.description_timing_introduction);
        setLocalizedText(countTimeView, R.string.description_timing_introduction_detail);
    }
}
