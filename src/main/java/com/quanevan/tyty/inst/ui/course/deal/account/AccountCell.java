/*
 * A pay-way cell pairs a fixed icon and title with two pieces of state, the View's own selected
 * flag and canMultiSelect, and updateState turns them into what shows: the check flag when
 * selected, and the amount field only when selected and several ways may share the payment.
 * Amounts go in through setMoney and come out as text through getMoney or as a number through
 * getResult, both going through PriceFormatter.
 */
package com.quanevan.tyty.inst.ui.course.deal.account;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.order.model.ePayType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.deal.way.PriceFormatter;

/**
 * One way of paying (WeChat, cash, Alipay, e-bank, POS): selected or not and, when several ways
 * share a payment, the amount paid this way.
 */
public class AccountCell extends FrameLayout {
    private final ImageView iconView;
    private final TextView titleView;
    private final EditText moneyEdit;
    private final View selectFlag;
    private ePayType type;
    /**
     * Starts true, so a selected cell shows its amount field until single choice is set.
     */
    private boolean canMultiSelect = true;

    public AccountCell(Context context) {
        this(context, null);
    }

    public AccountCell(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.account_cell, this);
        iconView = findViewById(R.id.account_cell_icon);
        titleView = findViewById(R.id.account_cell_title);
        moneyEdit = findViewById(R.id.account_cell_money);
        selectFlag = findViewById(R.id.account_cell_flag);
        // Applies the starting state: not selected, so the flag is invisible and the amount field
        // gone.
        updateState();
    }

    public void setView(ePayType type, int iconRes, String title) {
        this.type = type;
        iconView.setImageResource(iconRes);
        titleView.setText(title);
    }

    public ePayType getType() {
        return type;
    }

    public boolean getCanMultiSelect() {
        return canMultiSelect;
    }

    public void setCanMultiSelect(boolean canMultiSelect) {
        this.canMultiSelect = canMultiSelect;
        updateState();
    }

    public void toggleSelected() {
        // Flips the View's selected state and then redraws; calling setSelected alone leaves the
        // flag and field as they were until the next updateState.
        setSelected(!isSelected());
        updateState();
    }

    /** Single choice: no amount field. */
    public void updateSingleSelect() {
        updateState();
    }

    public void setMoney(double money) {
        moneyEdit.setText(PriceFormatter.Companion.format(money));
    }

    /** The amount paid this way as entered ("0" when empty). */
    public String getMoney() {
        // Blank or spaces-only input reads as "0", so getResult always has text to parse; " 12.5 "
        // comes back as "12.5".
        String text = moneyEdit.getText().toString().trim();
        return text.isEmpty() ? "0" : text;
    }

    public double getResult() {
        return PriceFormatter.Companion.parseNumber(getMoney()).doubleValue();
    }

    private void updateState() {
        selectFlag.setVisibility(isSelected() ? View.VISIBLE : View.INVISIBLE);
        // INVISIBLE keeps the flag's space in the layout while GONE removes the field from it; a
        // selected cell with canMultiSelect false shows the flag but no field.
        moneyEdit.setVisibility(canMultiSelect && isSelected() ? View.VISIBLE : View.GONE);
    }
}
