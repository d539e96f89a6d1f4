package com.quanevan.tyty.inst.ui.course.deal.way.view.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;

/**
 * The end date a line bought by month or by day runs to (computed, not edited).
 */
public class EndDateCell extends FrameLayout {
    private final TextView endDateTv;

    public EndDateCell(Context context) {
        this(context, null);
    }

    public EndDateCell(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EndDateCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.course_buy_end_time_element, this);
        endDateTv = findViewById(R.id.buy_course_course_end_time);
    }

    public void setText(String date) {
        endDateTv.setText(date);
    }

    public String getText() {
        return endDateTv.getText().toString();
    }
}
