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
        setContentView(R.layout.activity_course_charge);

        findView(R.id.back_iv).setOnClickListener(v -> onBackPressed());

        titleView = (TextView) findView(R.id.title_course_charge);
        a(titleView, R.string.title_live_charge);

        chargeNoteDescView = (TextView) findView(R.id.charge_note_desc_tv);
        chargeNoteView = (TextView) findView(R.id.charge_note_tv);
        countTimeDescView = (TextView) findView(R.id.count_time_desc_tv);
        countTimeView = (TextView) findView(R.id.count_time_tv);
        a(chargeNoteDescView, R.string.description_charge_introduction);
        a(chargeNoteView, R.string.description_charge_introduction_detail);
        a(countTimeDescView, R.string.description_timing_introduction);
        a(countTimeView, R.string.description_timing_introduction_detail);
    }
}
