package com.quanevan.tyty.inst.ui.course.deal.way.view.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;

/**
 * The name row of a deal line: the course, or its price plan ("name (price / unit)").
 */
public class CourseNameCell extends FrameLayout {
    private final TextView titleTv;

    public CourseNameCell(Context context) {
        this(context, null);
    }

    public CourseNameCell(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CourseNameCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.course_name_cell, this);
        titleTv = findViewById(R.id.course_name_tv);
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public String getTitle() {
        return titleTv.getText().toString();
    }
}
