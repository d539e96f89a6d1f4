/*
 * Inflates one summary row, caches its text views and stores itself as the row's tag, then fills
 * the row from an SUserPeriod on each bind.
 */
package com.quanevan.tyty.inst.ui.manage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.service.social.model.course.SUserPeriod;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * A row of the per-student lesson-hour summary: the student, total, consumed and remaining
 * hours, and the button of the buy and record menu. The holder is the row's tag.
 */
public class ItemHolder {

    public TextView nameText, totalText, consumedText, leftText;
    public TextView buyButton;

    public View createView(Context context, ViewGroup parent) {
        // Passing the parent with false gives the row the parent's layout params without attaching
        // it, leaving attachment to the caller.
        View view = LayoutInflater.from(context).inflate(R.layout.item_student_lesson_collect, parent, false);
        nameText = (TextView) view.findViewById(R.id.tv_collect_name);
        totalText = (TextView) view.findViewById(R.id.tv_collect_total);
        consumedText = (TextView) view.findViewById(R.id.tv_collect_consumed);
        leftText = (TextView) view.findViewById(R.id.tv_collect_left);
        buyButton = (TextView) view.findViewById(R.id.btn_collect_buy);
        // The button only gets its label here; this class sets no click listener on it.
        buyButton.setText(g.c(R.string.description_c_zuo_cao));
        // Binding code can fetch this holder back from a recycled row through its tag.
        view.setTag(this);
        return view;
    }

    public void bind(SUserPeriod period) {
        // A period without a user shows a blank name.
        nameText.setText(period.user != null ? UserNameFormatter.format(period.user) : "");
        // The counts are printed as they are; for example, a total of 12 shows "12". No relation
        // between the three numbers is checked.
        totalText.setText(String.valueOf(period.total));
        consumedText.setText(String.valueOf(period.consuming));
        leftText.setText(String.valueOf(period.available));
    }
}
