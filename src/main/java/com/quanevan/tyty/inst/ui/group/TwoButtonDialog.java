/*
 * Offers two options, each an int value with a label and description, and reports which value is
 * chosen. The constructor fixes the values and labels and preselects the first value; descriptions
 * and button listeners are stored by setters and only read in onCreate, so they must be set before
 * the dialog is created. Each option's click goes through check, which keeps the remembered value
 * and both radio buttons in step. Both buttons dismiss first and then call their listener, which
 * can still read getCheckedOption.
 */
package com.quanevan.tyty.inst.ui.group;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.BaseDialog2;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * A choice between two options, each with a label and a description, then cancel or confirm.
 * The first option is checked when the dialog opens; getCheckedOption returns the value given
 * for the checked one.
 */
public class TwoButtonDialog extends BaseDialog2 {

    /**
     * These are what getCheckedOption returns, not positions. If both values are equal, check
     * marks both options at once.
     */
    private final int firstValue, secondValue;
    private final String firstLabel, secondLabel;
    private String firstDescription, secondDescription;
    private View.OnClickListener cancelListener, confirmListener;
    private RadioButton firstOption, secondOption;
    /**
     * Starts as firstValue, so a caller reading it with no tap gets the first option.
     */
    private int checked;

    public TwoButtonDialog(BaseActivity activity, int firstValue, String firstLabel, int secondValue, String secondLabel) {
        super(activity);
        this.firstValue = firstValue;
        this.firstLabel = firstLabel;
        this.secondValue = secondValue;
        this.secondLabel = secondLabel;
        this.checked = firstValue;
    }

    /**
     * Only read in onCreate; setting them after the dialog has been created does not change the
     * shown text.
     */
    public void setOptionDescriptions(String first, String second) {
        firstDescription = first;
        secondDescription = second;
    }

    /**
     * setOptionDescriptions under the name the non-finance edition calls it.
     */
    public void setMessages(String first, String second) {
        setOptionDescriptions(first, second);
    }

    public void setOnCancelClickListener(View.OnClickListener listener) {
        cancelListener = listener;
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    public int getCheckedOption() {
        return checked;
    }

    /**
     * getCheckedOption under the name the non-finance edition calls it.
     */
    public int getSelected() {
        return getCheckedOption();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_two_button);
        firstOption = (RadioButton) findView(R.id.dialog_option_first);
        secondOption = (RadioButton) findView(R.id.dialog_option_second);
        firstOption.setText(firstLabel);
        secondOption.setText(secondLabel);
        ((TextView) findView(R.id.dialog_option_first_desc)).setText(firstDescription);
        ((TextView) findView(R.id.dialog_option_second_desc)).setText(secondDescription);
        // The buttons are set by hand in check rather than left to toggle themselves, so the field
        // and the display never disagree.
        firstOption.setOnClickListener(v -> check(firstValue));
        secondOption.setOnClickListener(v -> check(secondValue));
        // Reapplies the remembered choice so the first option appears checked when the dialog
        // opens.
        check(checked);

        Button cancel = (Button) findView(R.id.dialog_cancel_btn);
        cancel.setText(g.c(R.string.button_q_xiao));
        cancel.setOnClickListener(v -> {
            dismiss();
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
        });
        Button confirm = (Button) findView(R.id.dialog_confirm_btn);
        confirm.setText(g.c(R.string.button_q_ding));
        confirm.setOnClickListener(v -> {
            // Dismissing before the listener runs means the listener works with the dialog already
            // closed; checked still holds the choice.
            dismiss();
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
        });
    }

    /**
     * Records the value and checks exactly the option whose value matches it.
     */
    private void check(int value) {
        checked = value;
        firstOption.setChecked(value == firstValue);
        secondOption.setChecked(value == secondValue);
    }
}
