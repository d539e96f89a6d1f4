/*
 * Collects a lesson-hour change and hands it to a listener. onCreate builds the content:
 * add/reduce options (add checked first), an amount field and a note field. Confirm parses and
 * checks the amount, then calls the listener with the operation, amount, note and a callback; the
 * dialog only dismisses itself when that callback reports success, so a failed change leaves the
 * input in place for another try.
 */
package com.quanevan.tyty.inst.ui.group;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.social.model.course.eDataOper;
import com.quanevan.tyty.common.customView.BaseDialog2;
import com.quanevan.tyty.inst.R;

import java.math.BigDecimal;

import solid.ren.skinlibrary.b.g;

/**
 * Changes a student's lesson hours: add or take away an amount, with a note. Confirm hands the
 * change to the listener, which answers through the callback; the dialog closes when it succeeded.
 */
public class PeriodEditDialog extends BaseDialog2 {

    public interface OnConfirmListener {
        void onConfirm(eDataOper oper, BigDecimal amount, String description, FinishCallback finishCallback);
    }

    private final String title;
    private OnConfirmListener listener;

    public PeriodEditDialog(BaseActivity activity, String title) {
        super(activity);
        this.title = title;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDialogTitle(title);
        View content = setContentLayout(R.layout.dialog_period_edit);
        RadioButton addOption = (RadioButton) content.findViewById(R.id.rb_period_add);
        RadioButton reduceOption = (RadioButton) content.findViewById(R.id.rb_period_reduce);
        EditText amountEdit = (EditText) content.findViewById(R.id.et_period_amount);
        EditText descEdit = (EditText) content.findViewById(R.id.et_period_desc);
        addOption.setText(eDataOper.append.getName());
        reduceOption.setText(eDataOper.reduce.getName());
        addOption.setChecked(true);
        amountEdit.setHint(g.c(R.string.description_input_lesson_count));
        descEdit.setHint(g.c(R.string.description_b_zhu));
        setLeftButton(g.c(R.string.button_q_xiao), v -> dismiss());
        setRightButton(g.c(R.string.button_q_ding), v -> {
            BigDecimal amount;
            try {
                // Surrounding spaces are trimmed; "2.5" gives 2.5, while empty or non-numeric text
                // throws and is treated as zero below.
                amount = new BigDecimal(amountEdit.getText().toString().trim());
            } catch (NumberFormatException e) {
                amount = BigDecimal.ZERO;
            }
            // Zero, negative and unparsable amounts all show the input prompt and keep the dialog
            // open.
            if (amount.signum() <= 0) {
                getActivity().showToast(g.c(R.string.description_input_lesson_count));
                return;
            }
            String desc = descEdit.getText().toString().trim();
            // Reduce only when its option is checked; any other state sends append.
            eDataOper oper = reduceOption.isChecked() ? eDataOper.reduce : eDataOper.append;
            // Without a listener, confirm does nothing and the dialog stays open.
            if (listener != null) {
                // A blank note is passed as null, not as an empty string.
                listener.onConfirm(oper, amount, TextUtils.isEmpty(desc) ? null : desc, ok -> {
                    if (ok) {
                        dismiss();
                    }
                });
            }
        });
    }
}
