package com.quanevan.tyty.inst.ui.course.deal.way.view.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.deal.way.PriceFormatter;

/**
 * The total of a deal line, shown as "¥120".
 */
public class TotalMoneyCell extends FrameLayout {
    private final TextView moneyTv;
    private double money;

    public TotalMoneyCell(Context context) {
        this(context, null);
    }

    public TotalMoneyCell(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TotalMoneyCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.course_total_money_cell, this);
        moneyTv = findViewById(R.id.total_money_tv);
        setMoney(0);
    }

    public void setMoney(double money) {
        this.money = money;
        moneyTv.setText("¥" + PriceFormatter.Companion.format(money));
    }

    public double getMoney() {
        return money;
    }
}
