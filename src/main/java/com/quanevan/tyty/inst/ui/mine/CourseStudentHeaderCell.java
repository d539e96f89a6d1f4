/*
 * Header row for the general-hours entry of a student's course list. It shows the remaining hours
 * and the switch, drop, charge and reset buttons. onViewCreated finds the views and calls
 * buttonLayoutParams. setHours stores the value and redraws the buttons through refreshCharge, so
 * the hours can arrive before or after the views exist. Each click hands the stored hourValue to
 * HeaderListener.
 */
package com.quanevan.tyty.inst.ui.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.HeaderBar;

import java.math.BigDecimal;

public class CourseStudentHeaderCell extends HeaderBar implements View.OnClickListener {
    private final boolean showOperation;
    private final HeaderListener listener;
    public TextView remainTime;
    public TextView courseName;
    public TextView operationSwitch;
    public View divider;
    public TextView operationDrop;
    public TextView operationCharge;
    public TextView operationReset;
    public View operationLayout;
    /**
     * Kept so buttonLayoutParams can apply hours that were set before the views were found, and so
     * clicks can pass them on.
     */
    private String hourValue;

    public CourseStudentHeaderCell(boolean showOperation, HeaderListener listener) {
        super();
        this.showOperation = showOperation;
        this.listener = listener;
    }

    public void setHours(String hourValue) {
        // If this runs before onViewCreated, remainTime is still null. refreshCharge catches the
        // resulting exception, and buttonLayoutParams shows the stored value later.
        this.hourValue = hourValue;
        refreshCharge(hourValue);
    }

    @Override
    public void onViewCreated(View headerView) {
        super.onViewCreated(headerView);
        inflateHeader(R.layout.course_student_item_header);
        remainTime = findView(R.id.course_remain_time);
        courseName = findView(R.id.course_name);
        operationSwitch = findView(R.id.course_operation_switch);
        divider = findView(R.id.divider0);
        operationDrop = findView(R.id.course_operation_drop);
        operationCharge = findView(R.id.course_operation_charge);
        operationReset = findView(R.id.course_operation_reset);
        operationLayout = findView(R.id.course_operation_layout);

        buttonLayoutParams();
    }

    public void buttonLayoutParams() {
        this.courseName.setText(String.format(solid.ren.skinlibrary.b.g.c(R.string.course_title_label), solid.ren.skinlibrary.b.g.c(R.string.title_generalhour)));
        if (!TextUtils.isEmpty(hourValue)) {
            this.remainTime.setText(hourValue);
        }
        // Without showOperation the whole button layout is hidden, although refreshCharge from
        // setHours still switches the buttons inside it.
        if (showOperation) {
            this.operationLayout.setVisibility(View.VISIBLE);
            refreshCharge(hourValue);
        } else {
            this.operationLayout.setVisibility(View.GONE);
        }
        this.operationSwitch.setOnClickListener(this);
        this.operationDrop.setOnClickListener(this);
        this.operationCharge.setOnClickListener(this);
        this.operationReset.setOnClickListener(this);
    }

    // 剩余学时为负数时只显示充值按钮
    private void refreshCharge(String hours) {
        try {
            if (!TextUtils.isEmpty(hours)) {
                this.remainTime.setText(hours);
                // Example: "-1.5" is below zero, so only charge shows. "2" shows switch, divider
                // and drop and hides charge. A non-numeric string has already been set as text,
                // then throws here, so the button visibility stays unchanged. Reset is never
                // toggled by this method.
                BigDecimal hs = new BigDecimal(hours);
                if (hs.compareTo(new BigDecimal("0")) < 0) {
                    this.operationSwitch.setVisibility(View.GONE);
                    this.divider.setVisibility(View.GONE);
                    this.operationDrop.setVisibility(View.GONE);
                    this.operationCharge.setVisibility(View.VISIBLE);
                } else {
                    this.operationSwitch.setVisibility(View.VISIBLE);
                    this.divider.setVisibility(View.VISIBLE);
                    this.operationDrop.setVisibility(View.VISIBLE);
                    this.operationCharge.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The listener is called without a null check, so a header that receives clicks needs a
        // non-null listener. Each call gets hourValue, which is null if setHours was never called.
        int id = v.getId();
        if (id == R.id.course_operation_switch) {
            this.listener.onSwitch(hourValue);
        } else if (id == R.id.course_operation_drop) {
            listener.onDrop(hourValue);
        } else if (id == R.id.course_operation_charge) {
            listener.onCharge(hourValue);
        } else if (id == R.id.course_operation_reset) {
            listener.onReset(hourValue);
        }
    }

    public interface HeaderListener {

        void onSwitch(String hourValue);

        void onDrop(String hourValue);

        void onCharge(String hourValue);

        void onReset(String hourValue);
    }
}
